// Stand-in for Google Play services' Polyline, kept by the GoogleMap stand-in until removed.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Offers only remove(); Play services' Polyline also gets and sets points, width and colour.
 */
public final class Polyline extends MapObject {
    public Polyline(List<Object> map) {
        super(map);
    }
}
