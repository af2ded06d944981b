// Stand-in for Google Play services' TileOverlayOptions: empty, as the GoogleMap stand-in draws nothing.
package com.google.android.gms.maps.model;

/**
 * Empty here, while Play services' TileOverlayOptions sets the tile provider.
 */
public final class TileOverlayOptions {
}
