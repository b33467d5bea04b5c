/*
 * One equalizer band read by Jackson, with a scale factor worked out lazily from its relative
 * response.
 */
package com.nornelin.sensortag.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Filter {

    @JsonProperty("minimum_frequency")
    protected double mMinFrequency;

    @JsonProperty("relative_response")
    protected double mRelativeResponse;

    protected Double mScale = null;

    public double getMinFrequency() {
        return mMinFrequency;
    }

    public double getRelativeResponse() {
        return mRelativeResponse;
    }

    /**
     * Computed once as 10 raised to relativeResponse/20 and kept in the boxed field, where null
     * means not yet computed; for example, a response of 20 dB gives 10.
     */
    public double getScale() {
        if (null == mScale) {
            mScale = Math.pow(10, mRelativeResponse/20);
        }
        return mScale;
    }
}
