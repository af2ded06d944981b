/*
 * Converts values between units of one quantity by going through the base unit with a linear
 * factor and offset. Each unit's decimals set how DataValue rounds it.
 */
package com.bradanor.velocityweather.Core;

/**
 * The units of a {@link DataValue}. Each converts to the other units of its quantity through the
 * quantity's base unit: Celsius, metres per second, kilometres and degrees.
 */
public enum Units {
    Celsius("\u00B0C", 1, 0, 0),
    Fahrenheit("\u00B0F", 5 / 9.0, -160 / 9.0, 0),
    MeterPerSecond("m/s", 1, 0, 0),
    MilePerHour("mph", 0.44704, 0, 0),
    Kilometer("km", 1, 0, 1),
    Mile("mi", 1.609344, 0, 1),
    Degree("\u00B0", 1, 0, 0);

    public final String symbol;
    /**
     * A value in this unit is value * factor + offset in the base unit.
     */
    private final double factor;
    private final double offset;
    /**
     * The decimals that a description shows.
     */
    final int decimals;

    Units(String symbol, double factor, double offset, int decimals) {
        this.symbol = symbol;
        this.factor = factor;
        this.offset = offset;
        this.decimals = decimals;
    }

    public double convert(double value, Units unit) {
        // Into the base unit, then out of the target. For example, 68 °F is 68·5/9 − 160/9 = 20
        // °C, and 7 m/s in MilePerHour is 7 / 0.44704 ≈ 15.66. The caller must pair units of one
        // quantity; nothing checks it.
        return (value * factor + offset - unit.offset) / unit.factor;
    }
}
