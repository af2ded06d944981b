// Stand-in for Google Play services' Projection: the visible region of the GoogleMap stand-in,
// a map of its size in pixels centred on its camera's target, on a Web-Mercator world of
// 256 * 2^zoom pixels.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.worldSize = 256 * Math.pow(2, camera.zoom);
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        this.centerX = (camera.target.longitude + 180) / 360 * worldSize;
        this.centerY = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        this.width = width;
        this.height = height;
    }

    private LatLng fromScreen(double x, double y) {
        double worldX = centerX - width / 2.0 + x;
        double worldY = centerY - height / 2.0 + y;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / worldSize))));
        // Longitude is not wrapped here, so a view that crosses the antimeridian gives values past
        // ±180, which Play services would normalise.
        return new LatLng(latitude, worldX / worldSize * 360 - 180);
    }

    /**
     * Always a flat, north-up rectangle, because this stub has no tilt or bearing; Play services
     * returns a trapezoid when the camera is tilted.
     */
    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreen(0, height);
        LatLng farRight = fromScreen(width, 0);
        return new VisibleRegion(nearLeft, fromScreen(width, height), fromScreen(0, 0), farRight,
                new LatLngBounds(nearLeft, farRight));
    }
}
