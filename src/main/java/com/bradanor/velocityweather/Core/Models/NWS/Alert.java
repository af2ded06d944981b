/*
 * Holds one weather alert: its code, its type name and its text.
 */
package com.bradanor.velocityweather.Core.Models.NWS;

public class Alert {
    /**
     * The VTEC phenomenon.significance code, for example "TO.W".
     */
    public String code;
    public String type;
    public String text;
}
