/*
 * Holds the valid time of one animation frame.
 */
package com.bradanor.velocityweather.Core.Models;

import java.time.ZonedDateTime;

/**
 * One frame of an animated product.
 */
public class ProductInstance {
    public ZonedDateTime date;
}
