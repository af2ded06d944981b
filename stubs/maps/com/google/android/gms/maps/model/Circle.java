// Stand-in for Google Play services' Circle, kept by the GoogleMap stand-in until removed.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Offers only remove(); Play services' Circle also gets and sets center, radius and styling.
 */
public final class Circle extends MapObject {
    public Circle(List<Object> map) {
        super(map);
    }
}
