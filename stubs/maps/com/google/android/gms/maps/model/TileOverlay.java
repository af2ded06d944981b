// Stand-in for Google Play services' TileOverlay, kept by the GoogleMap stand-in until removed.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Offers only remove(); Play services' TileOverlay also clears its tile cache and sets visibility.
 */
public final class TileOverlay extends MapObject {
    public TileOverlay(List<Object> map) {
        super(map);
    }
}
