// Part of the Google Maps stand-in, with no twin in Google Play services: the base of what the
// GoogleMap stand-in keeps on its map until remove() takes it off.
package com.google.android.gms.maps.model;

import java.util.List;

public abstract class MapObject {
    private final List<Object> map;

    protected MapObject(List<Object> map) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
