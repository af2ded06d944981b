// Stand-in for Google Play services' GroundOverlay, kept by the GoogleMap stand-in until removed.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Offers only remove(); Play services' GroundOverlay also sets position, bearing and transparency.
 */
public final class GroundOverlay extends MapObject {
    public GroundOverlay(List<Object> map) {
        super(map);
    }
}
