/*
 * Abstract base for map layers: load hands it the context, the WeatherMap and that map's
 * GoogleMap, copies z-index and opacity from the options, then runs the subclass's onCreate. Its
 * add helpers pass drawing calls to the GoogleMap, but only markers are kept in its own list,
 * which drives containment checks and removal. Camera helpers go through the WeatherMap and do
 * nothing while it is absent. It also holds one selected marker, moved by the select and deselect
 * calls, and unload runs the teardown hooks before dropping the map references.
 */
package com.bradanor.velocityweather.Map;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Map.PointQuery.PointQueryContract;
import com.bradanor.velocityweather.Utilities.Log;
import com.bradanor.velocityweather.Utilities.MapHelper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class all layers must extend.
 **/
public abstract class Layer {

    public static final int MIN_ZINDEX = 0;
    public static final int MAX_ZINDEX = 1000;

    /**
     * Defaults to fully opaque until load copies the value from the options; setOpacity later
     * keeps it within 0 to 1.
     */
    private float opacity = 1.f;
    /**
     * Fixed by load from the options, since nothing else here assigns it.
     */
    private float zIndex = 0.5f;
    private boolean useInfoWindow = false;

    private WeatherMap weatherMap;
    private Context context;
    private GoogleMap googleMap;
    /**
     * Holds only markers created through addMarker; circles, polygons, overlays and polylines are
     * passed to the map without being tracked here.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Set by trySelectMarker or selectMarker, and reset to null by clearSelectedMarker or
     * deselectMarker.
     */
    @Nullable
    private Marker selectedMarker = null;

    // 0 = created, 1 = loaded, 2 = unloaded
    int lifecycleState = 0;

    /**
     * All references are set before onCreate, so a subclass may call the add helpers and
     * getContext from it. The state becomes 1 only after onCreate returns, so if onCreate throws,
     * the layer stays at 0.
     */
    void load(Context context, WeatherMap weatherMap, LayerOptions options) {
        Log.v("load");
        this.context = context;
        this.weatherMap = weatherMap;
        this.googleMap = weatherMap.googleMap;
        this.zIndex = options.getZIndex();
        this.opacity = options.getOpacity();
        onCreate(options);
        lifecycleState = 1;
    }

    public Circle addCircle(CircleOptions options) {
        return googleMap.addCircle(options);
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        Log.v("addGroundOverlay");
        return googleMap.addGroundOverlay(options);
    }

    public Marker addMarker(MarkerOptions options) {
        // Requires the layer to be loaded, because googleMap is assigned in load and set to null
        // again in unload.
        final Marker marker = googleMap.addMarker(options);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        return googleMap.addPolygon(options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return googleMap.addPolyline(options);
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        Log.v("addTileOverlay");
        return googleMap.addTileOverlay(options);
    }

    protected void animateCamera(LatLng latLng, float zoom) {
        // Before load or after unload weatherMap is null, so the camera request is quietly
        // dropped; the other camera helpers follow the same rule.
        if (weatherMap != null) {
            weatherMap.animateCamera(latLng, zoom);
        }
    }

    protected void animateCamera(CameraUpdate cameraUpdate) {
        if (weatherMap != null) {
            weatherMap.animateCamera(cameraUpdate);
        }
    }

    protected void animateCamera(CameraUpdate cameraUpdate, int durationMs, GoogleMap.CancelableCallback cancelableCallback) {
        if (weatherMap != null) {
            weatherMap.animateCamera(cameraUpdate, durationMs, cancelableCallback);
        }
    }

    @Nullable
    Marker getSelectedMarker() {
        return selectedMarker;
    }

    boolean isSelectedMarker(@NonNull Marker marker) {
        Marker selectedMarker = getSelectedMarker();
        // Matches by equals, so a different Marker object that equals the selected one also
        // counts.
        return selectedMarker != null && selectedMarker.equals(marker);
    }

    boolean hasSelectedMarker() {
        return selectedMarker != null;
    }

    void clearSelectedMarker() {
        if (hasSelectedMarker()) {
            // The hook runs while the field still holds the marker, so a subclass can read it in
            // onDeselectMarker; the call does nothing when no marker is selected.
            onDeselectMarker(selectedMarker);
            selectedMarker = null;
        }
    }

    private void ensureNotUnloaded() {
        // A layer can be unloaded once; a second unload throws instead of repeating onDestroy.
        if (lifecycleState == 2) {
            throw new RuntimeException("You can't remove layer again.");
        }
    }

    boolean containsMarker(Marker marker) {
        return markers.contains(marker);
    }

    /**
     * Called when the layer is added to the map. Use this method
     * to perform any initial operation with the Google map object.
     **/
    protected abstract void onCreate(LayerOptions options);

    /**
     * Method that can be overwritten to listen for map clicks.
     */
    protected void onMapClick(LatLng latLng) {

    }

    /**
     * Method that can be overwritten to listen for map long clicks.
     */
    protected void onMapLongClick(LatLng latLng) {

    }

    /**
     * Called when the layer is removed.
     **/
    protected abstract void onDestroy();

    protected void onMarkerDragEnd(Marker marker) {

    }

    protected void onInfoWindowClick(Marker marker) {

    }

    /**
     * Called when the map camera changes.
     **/
    protected void onCameraChange(CameraPosition position, Projection camProjection) {

    }

    /**
     * Called when a marker is selected.
     */
    protected boolean onSelectMarker(@NonNull Marker marker) {
        // The default returns false, and trySelectMarker passes that result on to its caller.
        return false;
    }

    /**
     * Called when an existing marker is deselected.
     */
    protected void onDeselectMarker(@NonNull Marker marker) {

    }

    protected void onSelectPolyline(Polyline polyline) {

    }

    protected void onSelectPolygon(Polygon polygon) {

    }

    /**
     * Called when the layer is asked to refresh the map content.
     **/
    protected void onRefresh() {
    }

    /**
     * Called when the layer has to update its opacity.
     **/
    protected void onUpdateOpacity() {
    }

    public void refresh() {
        Log.v("refresh");
        onRefresh();
    }

    /**
     * Only stored here; the accessor exposes it to code outside this class.
     */
    public void setUseInfoWindow(boolean useInfoWindow) {
        this.useInfoWindow = useInfoWindow;
    }

    public boolean isUseInfoWindow() {
        return useInfoWindow;
    }

    protected boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    protected View getInfoWindow(Context context, Marker marker) {
        return null;
    }

    protected View getInfoContents(Context context, Marker marker) {
        return null;
    }

    public void removeMarker(@NonNull Marker marker) {
        // The marker is deselected first, so onDeselectMarker receives it before marker.remove
        // takes it off the map.
        if (isSelectedMarker(marker)) {
            clearSelectedMarker();
        }
        marker.remove();
        markers.remove(marker);
    }

    protected void selectMarker(@NonNull Marker marker) {
        Log.v("selectMarker");
        // Unlike trySelectMarker, this sets the selection without calling onSelectMarker.
        selectedMarker = marker;
    }

    protected void deselectMarker() {
        Log.v("deselectMarker");
        // Clears the selection without calling onDeselectMarker, unlike clearSelectedMarker.
        if (hasSelectedMarker()) {
            selectedMarker = null;
        }
    }

    protected void deselectWeatherMapMarkers() {
        if (weatherMap != null) {
            weatherMap.deselectMarkers();
        }
    }

    boolean trySelectMarker(@NonNull Marker marker) {
        // The selection is stored before the hook runs, so isSelectedMarker is already true inside
        // onSelectMarker, and it stays set even when the hook returns false.
        selectedMarker = marker;
        return onSelectMarker(marker);
    }

    protected void moveCamera(CameraUpdate cameraUpdate) {
        if (weatherMap != null) {
            weatherMap.moveCamera(cameraUpdate);
        }
    }

    protected void moveCamera(LatLng latLng, float zoom) {
        if (weatherMap != null) {
            weatherMap.moveCamera(latLng, zoom);
        }
    }

    void unload() {
        Log.v("unload");
        ensureNotUnloaded();
        // The state becomes 2 before the hooks run, so a second unload throws even when onDestroy
        // fails. Then onDeselectMarker and onDestroy run while the map references are still set,
        // and only afterwards are they cleared, so later camera calls do nothing. The marker list
        // is left as it is.
        lifecycleState = 2;
        clearSelectedMarker();
        onDestroy();
        googleMap = null;
        context = null;
        weatherMap = null;
    }

    void updateOpacity() {
        onUpdateOpacity();
    }

    public float getScale() {
        // Uses the system display density rather than this layer's context, so it works before
        // load too; for example a density of 2.0 means two pixels per dp.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    protected float getMapLayersOpacity() {
        // Falls back to full opacity when the layer is not attached to a WeatherMap.
        return weatherMap != null ? weatherMap.getLayersOpacity() : 1;
    }

    public void setOpacity(@FloatRange(from = 0, to = 1) float opacity) {
        // Clamps to the unit range before notifying the subclass; for example 1.4 becomes 1 and
        // -0.2 becomes 0.
        this.opacity = Math.max(0, Math.min(1, opacity));
        onUpdateOpacity();
    }

    public float getOpacity() {
        return opacity;
    }

    public float getZIndex() {
        return zIndex;
    }

    public Context getContext() {
        return context;
    }

    public Projection getProjection() {
        return googleMap.getProjection();
    }

    public CameraPosition getCameraPosition() {
        return googleMap.getCameraPosition();
    }

    protected VisibleRegion getVisibleRegion() {
        return getProjection().getVisibleRegion();
    }

    public LatLngBounds getVisibleRegionBounds() {
        return getVisibleRegion().latLngBounds;
    }

    public LatLngBounds getAlignedVisibleRegion() {
        // The zoom is truncated rather than rounded before alignment, so a camera zoom of 7.8
        // aligns at level 7.
        return MapHelper.getRoundedVisibleRegion(getVisibleRegionBounds(), (int) getCameraPosition().zoom);
    }

    public MapHelper.WMSMapRect getAlignedWMSMapRect() {
        // Uses the same truncated zoom as getAlignedVisibleRegion, but starts from the projection
        // rather than from lat/lng bounds.
        return MapHelper.getRoundedVisibleWMSMapRect(getProjection(), (int) getCameraPosition().zoom);
    }

    public void getPointQuery(@NonNull LatLng location, @NonNull PointQueryContract.Callback callback) {
        // By default the layer reports that it has no data for any point; a subclass that can
        // answer point queries overrides this.
        callback.onDataNotAvailable();
    }

}
