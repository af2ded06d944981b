/*
 * Holds one observation's values, each DataValue in the unit it was reported in. weatherCodeValue
 * and daylight together choose its image through Resources.getConditionImageId.
 */
package com.bradanor.velocityweather.Core.Models.Observation;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.Station;

/**
 * One weather observation.
 */
public class Condition {
    public Station station;
    public DataValue temperature;
    public DataValue dewPoint;
    public DataValue windSpeed;
    /**
     * In degrees.
     */
    public DataValue windDirection;
    public String cloudCoverText;
    public DataValue visibility;
    public String rawMetar;
    /**
     * A weather code of Core.Resources.
     */
    public String weatherCodeValue;
    public boolean daylight;
}
