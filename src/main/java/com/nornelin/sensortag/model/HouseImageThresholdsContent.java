/*
 * Holds the temperature, illuminance and noise threshold arrays that Jackson reads from the raw
 * house_image_thresholds JSON resource. The constructor is private, so other code obtains an
 * instance through newInstance, and HomeState feeds the arrays into its level calculation.
 */
package com.nornelin.sensortag.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.nornelin.sensortag.App;
import com.nornelin.sensortag.R;

/**
 * Model class that is used to retrieve thresholds data
 * from the json file
 */

public final class HouseImageThresholdsContent {


    /**
     * Returns null if the JSON can't be read, since JsonContentHelper catches the IOException.
     */
    public static HouseImageThresholdsContent newInstance() {
        return JsonContentHelper.generateContent(App.getContext(), R.raw.house_image_thresholds,
                new TypeReference<HouseImageThresholdsContent>() {
                });
    }

    @JsonProperty("illuminanceThresholds")
    protected double[] mIlluminanceThresholds;
    /**
     * The JSON key is soundLevelThresholds even though the field and getter speak of noise.
     */
    @JsonProperty("soundLevelThresholds")
    protected double[] mNoiseThresholds;
    @JsonProperty("temperatureThresholds")
    protected double[] mTemperatureThresholds;

    private HouseImageThresholdsContent() {
    }

    public double[] getTemperatureThresholds() {
        return mTemperatureThresholds;
    }

    public double[] getIlluminanceThresholds() {
        return mIlluminanceThresholds;
    }

    public double[] getNoiseThresholds() {
        return mNoiseThresholds;
    }
}
