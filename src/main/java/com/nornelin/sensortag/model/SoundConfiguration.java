/*
 * Holds sound-measuring settings read from JSON: a reference power, a list of values for
 * polynomial interpolation together with the bounds that limit it, and an equalizer. The fields
 * are protected so subclasses can reach them, while the class itself exposes only getters.
 */
package com.nornelin.sensortag.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SoundConfiguration {
    @JsonProperty("reference_power")
    protected double mReferencePower;
    @JsonProperty("polynomial_interpolation")
    protected List<Double> mPolynomialInterpolation;
    @JsonProperty("min_value_of_interpolation")
    protected double mMinValueOfInterpolation;
    @JsonProperty("max_value_to_apply_interpolation")
    protected double mMaxValueToApplyInterpolation;
    @JsonProperty("equalizer")
    protected Equalizer mEqualizer;

    public Equalizer getEqualizer() {
        return mEqualizer;
    }

    public double getReferencePower() {
        return mReferencePower;
    }

    public double getMinValueOfInterpolation() {
        return mMinValueOfInterpolation;
    }

    public double getMaxValueToApplyInterpolation() {
        return mMaxValueToApplyInterpolation;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<Double> getPolynomialInterpolation() {
        return mPolynomialInterpolation;
    }
}
