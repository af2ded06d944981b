// Stand-in for Google Play services' GroundOverlayOptions: empty, as the GoogleMap stand-in draws nothing.
package com.google.android.gms.maps.model;

/**
 * Empty here, while Play services' GroundOverlayOptions sets image, position and bearing.
 */
public final class GroundOverlayOptions {
}
