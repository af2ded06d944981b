/*
 * Holds a number with the unit it arrived in, and formats it in any unit of the same quantity.
 */
package com.bradanor.velocityweather.Core;

import java.util.Locale;

/**
 * A value in its source unit.
 */
public class DataValue {
    private final double sourceValue;
    private final Units sourceUnit;

    public DataValue(double sourceValue, Units sourceUnit) {
        this.sourceValue = sourceValue;
        this.sourceUnit = sourceUnit;
    }

    public double getSourceValue() {
        return sourceValue;
    }

    /**
     * The value in both units, for example "20 °C / 68 °F".
     */
    public String getDescription(Units metricUnit, Units imperialUnit) {
        return format(metricUnit) + " / " + format(imperialUnit);
    }

    private String format(Units unit) {
        // Converts from the source unit, then rounds to the target's decimals. For example, -2 in
        // Celsius gives "-2 °C / 28 °F", since -2 °C is 28.4 °F and Fahrenheit shows no decimals.
        // Locale.US keeps the decimal separator a dot.
        return String.format(Locale.US, "%." + unit.decimals + "f %s", sourceUnit.convert(sourceValue, unit), unit.symbol);
    }
}
