/*
 * Holds the location of an observing station.
 */
package com.bradanor.velocityweather.Core.Models.Miscellaneous;

import com.google.android.gms.maps.model.LatLng;

public class Station {
    public LatLng coordinate;
}
