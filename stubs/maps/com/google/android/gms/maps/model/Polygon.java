// Stand-in for Google Play services' Polygon, kept by the GoogleMap stand-in until removed.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Offers only remove(); Play services' Polygon also gets and sets points, holes and fill.
 */
public final class Polygon extends MapObject {
    public Polygon(List<Object> map) {
        super(map);
    }
}
