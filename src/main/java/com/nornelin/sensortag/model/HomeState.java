/*
 * Keeps the four most recent sensor readings and turns temperature, noise and illuminance into
 * discrete levels that select a house image. Each update method stores its reading and, except for
 * humidity, recomputes that level from threshold arrays loaded from a raw JSON resource through
 * HouseImageThresholdsContent. reset clears only the readings, so the levels and the image they
 * select stay as they were until new values arrive. getCurrentHomeDrawableId and
 * getCurrentArchiveDrawableId build a drawable name from the three levels and resolve it through
 * the application context.
 */
package com.nornelin.sensortag.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.nornelin.sensortag.App;
import com.nornelin.sensortag.R;

import timber.log.Timber;

/**
 * Holds the latest sensor values, the levels derived from them for the house images, and the gauge contents.
 */
public class HomeState {

    private final GaugeDetailContent mGaugeDetailContentTemperature =
            GaugeDetailContent.gaugeDetailContent(LearnAndPlayType.LearnAndPlayTypeTemperature);
    private final GaugeDetailContent mGaugeDetailContentHumidity =
            GaugeDetailContent.gaugeDetailContent(LearnAndPlayType.LearnAndPlayTypeHumidity);
    private final GaugeDetailContent mGaugeDetailContentNoise =
            GaugeDetailContent.gaugeDetailContent(LearnAndPlayType.LearnAndPlayTypeNoiseLevel);
    private final GaugeDetailContent mGaugeDetailContentIlluminance =
            GaugeDetailContent.gaugeDetailContent(LearnAndPlayType.LearnAndPlayTypeIlluminance);

    /**
     * Levels start at 1, 1 and 0 for temperature, illuminance and noise, so before any reading the
     * image name gets 2, 1 and 2 after the +1 in getDrawable.
     */
    private int mTemperatureLevel = 1;
    private int mIlluminanceLevel = 1;
    private int mNoiseLevel = 0;

    private Double mTemperature = null;
    private Double mHumidity = null;
    private Double mNoise = null;
    private Double mIlluminance = null;

    /**
     * Loaded when the object is built; every update call reads its arrays from here.
     */
    private HouseImageThresholdsContent mHouseImageThresholdsContent =
            HouseImageThresholdsContent.newInstance();

    /**
     * Levels are left untouched, so getDrawable keeps returning the last image while
     * areAllValuesAvailable reports false until all four readings are set again.
     */
    public void reset() {
        mTemperature = null;
        mHumidity = null;
        mNoise = null;
        mIlluminance = null;
    }

    public boolean areAllValuesAvailable() {
        return mTemperature != null && mHumidity != null && mNoise != null && mIlluminance != null;
    }

    /**
     * The value must not be null here or in updateIlluminance and updateNoise, because updateLevel
     * unboxes it in its comparisons.
     */
    public void updateTemperature(Double value) {
        mTemperature = value;
        mTemperatureLevel = updateLevel(value, mHouseImageThresholdsContent.getTemperatureThresholds(), mTemperatureLevel);
    }

    public void updateIlluminance(Double value) {
        mIlluminance = value;
        mIlluminanceLevel = updateLevel(value, mHouseImageThresholdsContent.getIlluminanceThresholds(), mIlluminanceLevel);
    }

    public void updateNoise(Double value) {
        mNoise = value;
        mNoiseLevel = updateLevel(value, mHouseImageThresholdsContent.getNoiseThresholds(), mNoiseLevel);
    }

    /**
     * Humidity has no level and has no effect on the house image.
     */
    public void updateHumidity(Double value) {
        mHumidity = value;
    }

    /**
     * Levels run from 0 to thresholds.length - 2. Leaving a level needs the value to pass a
     * boundary beyond the current band, which stops flickering near an edge. With {0, 10, 20, 30}:
     * level 0 rises at 10 or more, level 1 rises at 30 or more and falls at 0 or less, and level 2
     * falls below 20. With three values the top level falls below the value at which level 0
     * rises, so a reading equal to it settles. Recursion lets a single reading move several levels.
     */
    private int updateLevel(Double value, double[] thresholds, int level) {
        if (level == 0) {
            if (value >= thresholds[level + 1]) {
                level = updateLevel(value, thresholds, level + 1);
            }
        } else if (level == thresholds.length - 2) {
            if (value < thresholds[level]) {
                level = updateLevel(value, thresholds, level - 1);
            }
        } else {
            // A reading inside the next band up is not enough: with {0, 10, 20, 30} at level 1, a
            // value of 25 keeps level 1.
            if (value >= thresholds[level + 2]) {
                level = updateLevel(value, thresholds, level + 1);
            } else if (value <= thresholds[level - 1]) {
                level = updateLevel(value, thresholds, level - 1);
            }
        }
        return level;
    }

    @Nullable
    public Double getTemperature() {
        return mTemperature;
    }

    @Nullable
    public Double getHumidity() {
        return mHumidity;
    }

    @Nullable
    public Double getNoise() {
        return mNoise;
    }

    @Nullable
    public Double getIlluminance() {
        return mIlluminance;
    }

    public GaugeDetailContent getGaugeDetailContentTemperature() {
        return mGaugeDetailContentTemperature;
    }

    public GaugeDetailContent getGaugeDetailContentHumidity() {
        return mGaugeDetailContentHumidity;
    }

    public GaugeDetailContent getGaugeDetailContentNoise() {
        return mGaugeDetailContentNoise;
    }

    public GaugeDetailContent getGaugeDetailContentIlluminance() {
        return mGaugeDetailContentIlluminance;
    }

    @DrawableRes
    public int getCurrentHomeDrawableId() {
        return getDrawable(R.string.home_id);
    }

    @DrawableRes
    public int getCurrentArchiveDrawableId() {
        return getDrawable(R.string.archive_id);
    }


    @DrawableRes
    private int getDrawable(@StringRes int fileNameId) {
        // Levels are zero-based while the format arguments are one-based, in the order
        // temperature, noise, illuminance; levels 2, 0 and 1 pass 3, 1 and 2.
        String drawableName = App.getContext().getString(
                fileNameId, mTemperatureLevel + 1, mNoiseLevel + 1, mIlluminanceLevel + 1);
        Timber.d("Current home drawable : " + drawableName);
        // getIdentifier returns 0 when no drawable has that name.
        return App.getContext().getResources()
                .getIdentifier(drawableName, "drawable",
                        App.getContext().getPackageName());
    }

}
