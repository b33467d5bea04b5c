/*
 * Lists the two temperature units and converts Celsius to Fahrenheit.
 */
package com.nornelin.sensortag.model;

public enum TemperatureUnit {
    CELSIUS,
    FAHRENHEIT;

    /**
     * Example: 25 gives 25 × 1.8 + 32 = 77; a null argument fails on unboxing.
     */
    public static Double convertCelsiusToFahrenheit(Double temperature) {
        return temperature * 1.8 + 32;
    }
}
