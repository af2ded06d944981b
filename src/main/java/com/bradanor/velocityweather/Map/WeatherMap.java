/*
 * Puts a list of layers over one GoogleMap. The constructor registers this object for every map
 * event, and each event is passed to the layers in the order they were added. Marker events go
 * only to the first layer whose containsMarker accepts the marker, while map clicks, shape clicks
 * and camera idles go to every layer. A layer is loaded before it joins the list and unloaded
 * before it leaves it. The opacity value is shared: layers are told to update after the common
 * value changes.
 */
package com.bradanor.velocityweather.Map;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather map over the app's GoogleMap. It loads the layers added to it and hands them the
 * map's events; set it as the map view's touch listener to hand them touches too.
 */
public class WeatherMap implements View.OnTouchListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerDragListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener, GoogleMap.OnPolylineClickListener, GoogleMap.OnPolygonClickListener,
        GoogleMap.OnCameraIdleListener, GoogleMap.InfoWindowAdapter {

    final GoogleMap googleMap;
    private final Context context;
    /**
     * The order of addition is the order of dispatch; for marker lookup and touches, the earlier
     * layer wins.
     */
    private final List<Layer> layers = new ArrayList<>();
    private float layersOpacity = 1.f;

    public WeatherMap(Context context, GoogleMap googleMap) {
        this.context = context;
        this.googleMap = googleMap;
        // Each setter replaces the listener set on this GoogleMap before, so listeners the app set
        // on it earlier stop receiving these events.
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnInfoWindowClickListener(this);
        googleMap.setOnMarkerDragListener(this);
        googleMap.setOnMapClickListener(this);
        googleMap.setOnMapLongClickListener(this);
        googleMap.setOnPolylineClickListener(this);
        googleMap.setOnPolygonClickListener(this);
        googleMap.setOnCameraIdleListener(this);
        googleMap.setInfoWindowAdapter(this);
    }

    /**
     * The layer joins the map only once its onCreate has returned.
     */
    public void addLayer(Layer layer, LayerOptions options) {
        // Loaded before it is listed, so events that arrive during load do not reach it.
        layer.load(context, this, options);
        layers.add(layer);
    }

    /**
     * Throws when the layer was removed before.
     */
    public void removeLayer(Layer layer) {
        // Unloaded while still listed, then dropped from dispatch.
        layer.unload();
        layers.remove(layer);
    }

    public void setLayersOpacity(float opacity) {
        // Stored before the loop, so getLayersOpacity already returns the new value inside each
        // updateOpacity.
        layersOpacity = opacity;
        for (Layer layer : layers) {
            layer.updateOpacity();
        }
    }

    public float getLayersOpacity() {
        return layersOpacity;
    }

    public void deselectMarkers() {
        for (Layer layer : layers) {
            // Every layer is asked, since the selected marker may belong to any of them.
            layer.clearSelectedMarker();
        }
    }

    public void animateCamera(LatLng latLng, float zoom) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    public void animateCamera(CameraUpdate cameraUpdate) {
        googleMap.animateCamera(cameraUpdate);
    }

    public void animateCamera(CameraUpdate cameraUpdate, int durationMs, GoogleMap.CancelableCallback cancelableCallback) {
        googleMap.animateCamera(cameraUpdate, durationMs, cancelableCallback);
    }

    public void moveCamera(CameraUpdate cameraUpdate) {
        googleMap.moveCamera(cameraUpdate);
    }

    public void moveCamera(LatLng latLng, float zoom) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    @Nullable
    private Layer getMarkerLayer(Marker marker) {
        for (Layer layer : layers) {
            if (layer.containsMarker(marker)) {
                return layer;
            }
        }
        return null;
    }

    /**
     * A tap on the selected marker changes nothing; any other marker of a layer clears every
     * selection first, and the layer's answer is the tap's answer.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Layer layer = getMarkerLayer(marker);
        if (layer == null) {
            // false lets GoogleMap run its default handling of the tap: centring on the marker and
            // showing its info window.
            return false;
        }
        if (layer.isSelectedMarker(marker)) {
            // true consumes the tap, so the default handling does not run again for an already
            // selected marker.
            return true;
        }
        deselectMarkers();
        // For example, with layers A and B, tapping a marker of B while A holds a selection clears
        // A's selection first, then B decides.
        return layer.trySelectMarker(marker);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Layer layer = getMarkerLayer(marker);
        if (layer != null) {
            layer.onInfoWindowClick(marker);
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        Layer layer = getMarkerLayer(marker);
        if (layer != null) {
            layer.onMarkerDragEnd(marker);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Every layer gets the click and none can stop it, so more than one may react.
        for (Layer layer : layers) {
            layer.onMapClick(latLng);
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        for (Layer layer : layers) {
            layer.onMapLongClick(latLng);
        }
    }

    @Override
    public void onPolylineClick(Polyline polyline) {
        // Offered to all layers without a stop; each layer decides for itself whether the shape is
        // its own.
        for (Layer layer : layers) {
            layer.onSelectPolyline(polyline);
        }
    }

    @Override
    public void onPolygonClick(Polygon polygon) {
        for (Layer layer : layers) {
            layer.onSelectPolygon(polygon);
        }
    }

    @Override
    public void onCameraIdle() {
        // Position and projection are read once, so all layers see the same camera.
        CameraPosition position = googleMap.getCameraPosition();
        Projection projection = googleMap.getProjection();
        for (Layer layer : layers) {
            layer.onCameraChange(position, projection);
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        Layer layer = getMarkerLayer(marker);
        // When getInfoWindow returns null, GoogleMap tries getInfoContents; null from both gives
        // the default window. So a layer with isUseInfoWindow false keeps the default.
        return layer != null && layer.isUseInfoWindow() ? layer.getInfoWindow(context, marker) : null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        Layer layer = getMarkerLayer(marker);
        return layer != null && layer.isUseInfoWindow() ? layer.getInfoContents(context, marker) : null;
    }

    /**
     * The layers get the touch in turn until one consumes it.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Unlike map clicks, touches stop at the first layer that returns true. When none consumes
        // the touch, false lets the map view handle it.
        for (Layer layer : layers) {
            if (layer.onTouch(view, event)) {
                return true;
            }
        }
        return false;
    }
}
