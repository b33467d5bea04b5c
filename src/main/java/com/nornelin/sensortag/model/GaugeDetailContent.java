/*
 * Describes a measurement gauge: its range, comfort zone, labeled values and an optional
 * placeholder string, loaded by Jackson from a raw resource chosen by measurement type. The
 * factory methods parse the resource and then set mType, which the JSON does not supply.
 * getNormalizedValue maps a measured value onto the gauge range, either linearly or
 * logarithmically. getRevertNormalizedValue maps a 0–100 position back to a value. Unknown JSON
 * keys are ignored.
 */
package com.nornelin.sensortag.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.nornelin.sensortag.App;
import com.nornelin.sensortag.R;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GaugeDetailContent {

    /**
     * Stays false when the JSON leaves out the key.
     */
    @JsonProperty("logarithmic")
    boolean mIsLogarithmic = false;

    @JsonProperty("gauge_min_value")
    private double mGaugeMinValue;

    @JsonProperty("gauge_max_value")
    private double mGaugeMaxValue;

    @JsonProperty("confort_zone_start")
    private double mComfortZoneStart;

    @JsonProperty("confort_zone_end")
    private double mComfortZoneEnd;

    @JsonProperty("values")
    private List<GaugeDetailValueContent> mValues;

    /**
     * Not read from JSON; every factory sets it after parsing.
     */
    private LearnAndPlayType mType;

    @JsonProperty("value_placeholder")
    private String mValuePlaceholder;

    /**
     * For humidity, selection step 3 uses the second humidity gauge resource; every other step and
     * every other type uses the type's standard gauge.
     */
    public static GaugeDetailContent playGaugeSelectionDetailContent(LearnAndPlayType type, int step) {
        if (step == 3 && type == LearnAndPlayType.LearnAndPlayTypeHumidity)
            return getSecondGaugeDetailContentForHumidity(type);
        return gaugeDetailContent(type);
    }

    private static GaugeDetailContent getSecondGaugeDetailContentForHumidity(LearnAndPlayType type) {
        TypeReference<GaugeDetailContent> typeReference = new TypeReference<GaugeDetailContent>() {
        };
        GaugeDetailContent item = JsonContentHelper.generateContent(App.getContext(), R.raw.play_humidity_two_gauge_selection_content, typeReference);
        item.mType = type;
        return item;
    }

    public static GaugeDetailContent gaugeDetailContent(LearnAndPlayType type) {
        int resId = 0;
        // Each type maps to its own raw JSON resource.
        switch (type) {
            case LearnAndPlayTypeTemperature:
                resId = R.raw.dashboard_detail_gauge_content_temperature;
                break;
            case LearnAndPlayTypeHumidity:
                resId = R.raw.dashboard_detail_gauge_content_humidity;
                break;
            case LearnAndPlayTypeIlluminance:
                resId = R.raw.dashboard_detail_gauge_content_illuminance;
                break;
            case LearnAndPlayTypeNoiseLevel:
                resId = R.raw.dashboard_detail_gauge_content_noise_level;
                break;
            case LearnAndPlayTypeSoundDecay:
                resId = R.raw.dashboard_detail_gauge_content_sound_decay;
                break;
        }

        TypeReference<GaugeDetailContent> typeReference = new TypeReference<GaugeDetailContent>() {
        };
        GaugeDetailContent item = JsonContentHelper.generateContent(App.getContext(), resId, typeReference);
        item.mType = type;
        return item;
    }

    /**
     * The result screen switches to the second humidity gauge at step 1, while the selection
     * screen does so at step 3.
     */
    public static GaugeDetailContent playGaugeResultDetailContent(LearnAndPlayType type, int step) {
        if (step == 1 && type == LearnAndPlayType.LearnAndPlayTypeHumidity)
            return getSecondGaugeDetailContentForHumidity(type);
        return gaugeDetailContent(type);
    }

    public double getGaugeMinValue() {
        return mGaugeMinValue;
    }

    public double getGaugeMaxValue() {
        return mGaugeMaxValue;
    }

    /**
     * The comfort zone bounds go through the same normalization as measured values, so they line
     * up with a value drawn on the same gauge.
     */
    public double getNormalizedComfortZoneStart() {
        return getNormalizedValue(mComfortZoneStart);
    }

    public double getNormalizedComfortZoneEnd() {
        return getNormalizedValue(mComfortZoneEnd);
    }

    public double getComfortZoneStart() {
        return mComfortZoneStart;
    }

    public double getComfortZoneEnd() {
        return mComfortZoneEnd;
    }

    public boolean isLogarithmic() {
        return mIsLogarithmic;
    }

    public List<GaugeDetailValueContent> getValues() {
        return mValues;
    }

    public LearnAndPlayType getType() {
        return mType;
    }

    public boolean hasValuePlaceholder() {
        return mValuePlaceholder != null;
    }

    public int getValuePlaceholderStringId() {
        if (mValuePlaceholder == null) {
            return 0;
        } else {
            Context context = App.getContext();
            // getIdentifier looks up the JSON string as a string resource name in the app package
            // and returns 0 when no such resource exists.
            return context.getResources().getIdentifier(mValuePlaceholder, "string", context.getPackageName());
        }
    }

    /**
     * Values below the minimum give 0.0 and values above the maximum give 1.0. Inside the range
     * the result is the value's fraction of the range. Linear, with min 10 and max 30: a value of
     * 20 gives (20-10)/(30-10) = 0.5. Logarithmic, with min 1 and max 100: a value of 10 gives
     * ln(10)/ln(100) = 0.5. The logarithmic case needs a positive minimum.
     */
    public double getNormalizedValue(double value) {
        if (value < getGaugeMinValue()) {
            return 0.0;
        } else if (value > getGaugeMaxValue()) {
            return 1.0;
        } else if (isLogarithmic()) {
            return Math.log(value / getGaugeMinValue()) / Math.log(getGaugeMaxValue() / getGaugeMinValue());
        } else {
            return (value - getGaugeMinValue()) / (getGaugeMaxValue() - getGaugeMinValue());
        }
    }

    public double getRevertNormalizedValue(double normalizedValue) {
        // The input is clamped to 0–100 and then turned into a fraction, so 150 becomes 1.0 and -5
        // becomes 0.0.
        normalizedValue = Math.min(100.0, Math.max(0.0, normalizedValue));
        normalizedValue /= 100.0;

        double value;
        // When the range is empty or inverted, the fraction itself is returned.
        if (mGaugeMaxValue <= mGaugeMinValue) {
            value = normalizedValue;
        } else if (mIsLogarithmic) {
            // Geometric interpolation, the inverse of the logarithmic normalization: with min 1
            // and max 100, an input of 50 gives 1^0.5 * 100^0.5 = 10.
            value = Math.pow(mGaugeMinValue, 1.0 - normalizedValue) * Math.pow(mGaugeMaxValue, normalizedValue);
        } else {
            // Linear interpolation: with min 10 and max 30, an input of 50 gives 30*0.5 + 10*0.5 =
            // 20.
            value = mGaugeMaxValue * normalizedValue + mGaugeMinValue * (1.0 - normalizedValue);
        }

        return value;
    }
}
