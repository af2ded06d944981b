/*
 * Converts map bounds to Web-Mercator world pixels and rounds them outwards to tile edges. The
 * result comes back either as LatLngBounds or as an EPSG:3857 box in metres with a size in pixels.
 * Both public methods share getRoundedPixels, whose array order is left, top, right, bottom.
 */
package com.bradanor.velocityweather.Utilities;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Aligns map regions to whole Web-Mercator tiles, whose world is 256 * 2^zoom pixels wide.
 */
public final class MapHelper {
    private static final int TILE_SIZE = 256;
    /**
     * Half the world's width in EPSG:3857 metres: pi times the earth's radius there.
     */
    private static final double HALF_WORLD_METERS = Math.PI * 6378137;

    /**
     * A tile-aligned rectangle as a WMS GetMap request needs it.
     */
    public static class WMSMapRect {
        /**
         * The EPSG:3857 bounding box, in metres.
         */
        public final double minX;
        public final double minY;
        public final double maxX;
        public final double maxY;
        /**
         * The size in pixels.
         */
        public final int width;
        public final int height;

        WMSMapRect(double minX, double minY, double maxX, double maxY, int width, int height) {
            this.minX = minX;
            this.minY = minY;
            this.maxX = maxX;
            this.maxY = maxY;
            this.width = width;
            this.height = height;
        }
    }

    private MapHelper() {

    }

    /**
     * The bounds widened outwards to whole tiles at the zoom.
     */
    public static LatLngBounds getRoundedVisibleRegion(LatLngBounds bounds, int zoom) {
        // At zoom 3 the world is 256 · 8 = 2048 pixels wide.
        double worldSize = TILE_SIZE * Math.pow(2, zoom);
        double[] pixels = getRoundedPixels(bounds, worldSize);
        // Pixel y grows southwards, so the bottom edge gives the southwest latitude and the top
        // edge the northeast one.
        return new LatLngBounds(toLatLng(pixels[0], pixels[3], worldSize), toLatLng(pixels[2], pixels[1], worldSize));
    }

    /**
     * The projection's visible region widened outwards to whole tiles at the zoom.
     */
    public static WMSMapRect getRoundedVisibleWMSMapRect(Projection projection, int zoom) {
        double worldSize = TILE_SIZE * Math.pow(2, zoom);
        double[] pixels = getRoundedPixels(projection.getVisibleRegion().latLngBounds, worldSize);
        // At zoom 0 one pixel is 2π·6378137 / 256 ≈ 156543 m.
        double metersPerPixel = 2 * HALF_WORLD_METERS / worldSize;
        // Moves the origin from the top-left pixel to the map centre and flips y. A left edge of 0
        // gives minX = −HALF_WORLD_METERS, and a top edge of 0 gives maxY = +HALF_WORLD_METERS.
        // Width and height are whole tiles, so they are multiples of 256.
        return new WMSMapRect(pixels[0] * metersPerPixel - HALF_WORLD_METERS, HALF_WORLD_METERS - pixels[3] * metersPerPixel,
                pixels[2] * metersPerPixel - HALF_WORLD_METERS, HALF_WORLD_METERS - pixels[1] * metersPerPixel,
                (int) (pixels[2] - pixels[0]), (int) (pixels[3] - pixels[1]));
    }

    /**
     * Left, top, right and bottom of the bounds in world pixels, rounded outwards to tile edges.
     */
    private static double[] getRoundedPixels(LatLngBounds bounds, double worldSize) {
        // Example at zoom 1 (worldSize 512): longitudes −10 to 10 give x fractions 0.472 and
        // 0.528. So left is floor(0.944)·256 = 0 and right is ceil(1.056)·256 = 512.
        return new double[] {
                Math.floor(toWorldX(bounds.southwest.longitude) * worldSize / TILE_SIZE) * TILE_SIZE,
                Math.floor(toWorldY(bounds.northeast.latitude) * worldSize / TILE_SIZE) * TILE_SIZE,
                Math.ceil(toWorldX(bounds.northeast.longitude) * worldSize / TILE_SIZE) * TILE_SIZE,
                Math.ceil(toWorldY(bounds.southwest.latitude) * worldSize / TILE_SIZE) * TILE_SIZE};
    }

    private static double toWorldX(double longitude) {
        // Maps −180..180 to 0..1.
        return (longitude + 180) / 360;
    }

    private static double toWorldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        // Mercator y as a fraction of the world: 0 at the north edge, 0.5 at the equator.
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng toLatLng(double x, double y, double worldSize) {
        // Inverse of toWorldY: y = worldSize / 2 gives latitude 0.
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, x / worldSize * 360 - 180);
    }
}
