// Stand-in for Google Play services' Marker: a position and a title, kept by the GoogleMap
// stand-in until it is removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker extends MapObject {
    private LatLng position;
    /**
     * Final here, so there is no setTitle as in Play services' Marker.
     */
    private final String title;

    public Marker(List<Object> map, MarkerOptions options) {
        super(map);
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }
}
