package com.bradanor.velocityweather.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.bradanor.velocityweather.Utilities.MapHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherMapTest {
    private final GoogleMap googleMap = new GoogleMap(256, 256);
    private final WeatherMap weatherMap = new WeatherMap(RuntimeEnvironment.getApplication(), googleMap);

    static class StationLayer extends Layer {
        final List<String> calls = new ArrayList<>();
        Marker first;
        Marker second;
        CameraPosition cameraChange;
        boolean selectAnswer = true;

        @Override
        protected void onCreate(LayerOptions options) {
            // Logs the z-index and opacity the layer sees while being created, so the second
            // layer's entry shows the defaults an empty LayerOptions leaves, 0.5 and 1.0.
            calls.add("create " + getZIndex() + " " + getOpacity());
            first = addMarker(new MarkerOptions().position(new LatLng(39.7, -105)).title("first"));
            second = addMarker(new MarkerOptions().position(new LatLng(40, -105)).title("second"));
            // Three objects per layer, hence six on the map for two layers.
            addCircle(new CircleOptions());
        }

        @Override
        protected void onDestroy() {
            // Reads the camera during teardown; the expected zoom 2.9 shows the layer still sees
            // the camera it moved.
            calls.add("destroy at zoom " + getCameraPosition().zoom);
        }

        @Override
        protected boolean onSelectMarker(Marker marker) {
            calls.add("select " + marker.getTitle());
            return selectAnswer;
        }

        @Override
        protected void onDeselectMarker(Marker marker) {
            calls.add("deselect " + marker.getTitle());
        }

        @Override
        protected void onMapClick(LatLng latLng) {
            calls.add("map click");
        }

        @Override
        protected void onCameraChange(CameraPosition position, Projection camProjection) {
            cameraChange = position;
        }

        @Override
        protected boolean onTouch(View view, MotionEvent event) {
            calls.add("touch");
            return true;
        }

        @Override
        protected View getInfoContents(Context context, Marker marker) {
            // A non-null view here is what lets showInfoWindow return a view once the layer turns
            // info windows on.
            return new View(context);
        }
    }

    @Test
    public void layerOnTheMap() {
        StationLayer layer = new StationLayer();
        StationLayer other = new StationLayer();
        weatherMap.addLayer(layer, new LayerOptions().zIndex(10).opacity(0.4f));
        weatherMap.addLayer(other, new LayerOptions());
        assertEquals(6, googleMap.getObjects().size());

        assertTrue(googleMap.performMarkerClick(layer.first));
        // Tapping a second marker of the same layer is expected to deselect the first before
        // selecting the new one.
        assertTrue(googleMap.performMarkerClick(layer.second));
        // The map tap reaches both layers but leaves the selected marker selected; it is
        // deselected only when the layer is removed.
        googleMap.performMapClick(new LatLng(0, 0));
        assertEquals(Arrays.asList("create 10.0 0.4", "select first", "deselect first", "select second", "map click"), layer.calls);
        assertEquals(Arrays.asList("create 0.5 1.0", "map click"), other.calls);

        layer.setOpacity(1.5f);
        assertEquals(1, layer.getOpacity(), 0);

        // At zoom 2.9 the 256 px view spans about 24 degrees each way; at the truncated zoom 2
        // (a 1024 px world) that is 444..580 px, within the whole tiles 256..768.
        layer.moveCamera(new LatLng(0, 0), 2.9f);
        // The camera-change hook gets the very CameraPosition object the map now holds.
        assertSame(googleMap.getCameraPosition(), layer.cameraChange);
        LatLngBounds aligned = layer.getAlignedVisibleRegion();
        assertEquals(-90, aligned.southwest.longitude, 1e-9);
        assertEquals(90, aligned.northeast.longitude, 1e-9);
        // Pixel 256 of the 1024 px world is a quarter of the way down, so the Mercator latitude is
        // atan(sinh(pi/2)), about 66.513 degrees.
        assertEquals(66.51326, aligned.northeast.latitude, 1e-5);
        MapHelper.WMSMapRect rect = layer.getAlignedWMSMapRect();
        // In Web Mercator meters the world spans plus and minus 20037508.34, so a quarter of the
        // way in on each axis is 10018754.17; the two 256 px tiles give the 512 px size.
        assertEquals(-10018754.17, rect.minX, 0.01);
        assertEquals(10018754.17, rect.maxY, 0.01);
        assertEquals(512, rect.width);
        assertEquals(512, rect.height);

        weatherMap.removeLayer(layer);
        try {
            weatherMap.removeLayer(layer);
            fail();
        } catch (RuntimeException e) {
            assertEquals("You can't remove layer again.", e.getMessage());
        }
        // Skips the five entries logged before the camera move; removal deselects the
        // still-selected marker before destroying the layer.
        assertEquals(Arrays.asList("deselect second", "destroy at zoom 2.9"), layer.calls.subList(5, layer.calls.size()));
    }

    @Test
    public void markerTapsInfoWindowsAndTouches() {
        StationLayer layer = new StationLayer();
        StationLayer other = new StationLayer();
        weatherMap.addLayer(layer, new LayerOptions());
        weatherMap.addLayer(other, new LayerOptions());
        layer.selectAnswer = false;

        // With selectAnswer false the first tap is not consumed, yet a second tap on the same
        // marker is expected to deselect it and be consumed.
        assertFalse(googleMap.performMarkerClick(layer.first));
        assertTrue(googleMap.performMarkerClick(layer.first));
        assertTrue(googleMap.performMarkerClick(other.first));
        // A marker added straight to the map belongs to no layer, so its tap is not consumed.
        assertFalse(googleMap.performMarkerClick(googleMap.addMarker(new MarkerOptions())));
        assertEquals(Arrays.asList("select first", "deselect first"), layer.calls.subList(1, layer.calls.size()));

        // Info windows are off by default, so no view comes back until setUseInfoWindow(true).
        assertNull(googleMap.showInfoWindow(layer.first));
        layer.setUseInfoWindow(true);
        assertNotNull(googleMap.showInfoWindow(layer.first));

        // Both layers would answer true, yet only the first one added is expected to see the
        // touch.
        assertTrue(weatherMap.onTouch(null, null));
        assertTrue(layer.calls.contains("touch"));
        assertFalse(other.calls.contains("touch"));
    }
}
