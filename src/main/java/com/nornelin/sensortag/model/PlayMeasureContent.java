/*
 * Describes one measuring screen of a learn-and-play activity, parsed from a bundled raw JSON
 * resource. playMeasureDetailContent picks the resource from the activity type and step, has
 * JsonContentHelper build the object, and then stores the type, which none of the JsonProperty
 * fields carry. The type drives the rule methods below: the pictogram and position that sound
 * decay uses, whether measures repeat over time, whether another measure follows, and how long
 * recording lasts.
 */
package com.nornelin.sensortag.model;

import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.nornelin.sensortag.App;
import com.nornelin.sensortag.R;

import java.io.Serializable;
import java.util.List;

import static com.nornelin.sensortag.model.LearnAndPlayType.LearnAndPlayTypeIlluminance;
import static com.nornelin.sensortag.model.LearnAndPlayType.LearnAndPlayTypeNoiseLevel;
import static com.nornelin.sensortag.model.LearnAndPlayType.LearnAndPlayTypeSoundDecay;
import static com.nornelin.sensortag.model.LearnAndPlayType.LearnAndPlayTypeTemperature;

public class PlayMeasureContent extends JsonContent implements Serializable {
    @JsonProperty("title")
    private String mTitle;
    @JsonProperty("subtitle")
    private String mSubtitle;
    @JsonProperty("main_pictogram_name")
    private String mMainPictogramName;
    @JsonProperty("additionnal_pictogram_name")
    private String mAdditionalPictogramName;
    @JsonProperty("dark_background_color")
    private boolean mDarkBackgroundColor;
    @JsonProperty("values")
    private List<PlayMeasureValueContent> mValues;

    @JsonProperty("additionnal_pictogram_x")
    private float mAdditionalPictogramX;
    @JsonProperty("additionnal_pictogram_y")
    private float mAdditionalPictogramY;

    /**
     * Has no JsonProperty tag; playMeasureDetailContent sets it after parsing, and every
     * type-based getter compares against it, so it must be set before those getters are used.
     */
    private LearnAndPlayType mType;


    public LearnAndPlayType getType() {
        return mType;
    }

    public void setType(LearnAndPlayType type) {
        mType = type;
    }

    public String getTitle() {
        return getString(mTitle);
    }

    public String getSubtitle() {
        return getString(mSubtitle);
    }

    public Drawable getMainPictogram() {
        return getDrawable(mMainPictogramName);
    }

    /**
     * Sound decay ignores the JSON pictogram name and always returns the bundled sound-decay
     * drawable; every other type resolves the name from the JSON.
     */
    public Drawable getAdditionalPictogram() {
        if (getType() == LearnAndPlayTypeSoundDecay) {
            return App.getContext().getResources().getDrawable(R.drawable.play_measure_additionnal_sound_decay);
        } else {
            return getDrawable(mAdditionalPictogramName);
        }
    }

    /**
     * For sound decay the position is fixed at x 1 and y 0.5, matching that fixed drawable; other
     * types use the JSON coordinates.
     */
    public float getAdditionalPictogramX() {
        if (getType() == LearnAndPlayTypeSoundDecay) {
            return 1f;
        } else {
            return mAdditionalPictogramX;
        }
    }

    public float getAdditionalPictogramY() {
        if (getType() == LearnAndPlayTypeSoundDecay) {
            return 0.5f;
        } else {
            return mAdditionalPictogramY;
        }
    }

    public boolean isDarkBackgroundColor() {
        return mDarkBackgroundColor;
    }

    public List<PlayMeasureValueContent> getValues() {
        return mValues;
    }

    /**
     * Only temperature, illuminance and noise level have two JSON variants. Temperature loads its
     * second variant at step 3, and the other two at step 4; these are the exact steps at which
     * shouldMakeAnotherMeasure turns false. Example: illuminance at step 2 loads illuminance0, and
     * at step 4 loads illuminance1. A type with no case leaves resourceID at 0.
     */
    public static PlayMeasureContent playMeasureDetailContent(LearnAndPlayType type, int step) {
        int resourceID = 0;
        switch (type) {
            case LearnAndPlayTypeTemperature:
                if (step == 3) {
                    resourceID = R.raw.play_measure_temperature1_content;
                } else {
                    resourceID = R.raw.play_measure_temperature0_content;
                }
                break;
            case LearnAndPlayTypeHumidity:
                resourceID = R.raw.play_measure_humidity_content;
                break;
            case LearnAndPlayTypeIlluminance:
                if (step == 4) {
                    resourceID = R.raw.play_measure_illuminance1_content;
                } else {
                    resourceID = R.raw.play_measure_illuminance0_content;
                }
                break;
            case LearnAndPlayTypeSoundDecay:
                resourceID = R.raw.play_measure_sound_decay_content;
                break;
            case LearnAndPlayTypeNoiseLevel:
                if (step == 4) {
                    resourceID = R.raw.play_measure_noise_level1_content;
                } else {
                    resourceID = R.raw.play_measure_noise_level0_content;
                }
                break;
        }
        PlayMeasureContent content = JsonContentHelper.generateContent(App.getContext(), resourceID, new TypeReference<PlayMeasureContent>() {
        });
        // Set after parsing because the parsed fields carry no type, and the getters below branch
        // on it.
        content.setType(type);
        return content;
    }

    public boolean shouldMakeSeveralMeasuresOverTime() {
        return (getType() == LearnAndPlayTypeNoiseLevel) || (getType() == LearnAndPlayTypeSoundDecay);
    }

    /**
     * Temperature stays true until step 3, and noise level and illuminance until step 4; any other
     * type gives false. Example: temperature at step 2 gives true, and at step 3 gives false.
     */
    public boolean shouldMakeAnotherMeasure(int step) {
        return ((getType() == LearnAndPlayTypeTemperature) && (step != 3)) ||
                ((getType() == LearnAndPlayTypeNoiseLevel) && (step != 4)) ||
                ((getType() == LearnAndPlayTypeIlluminance) && (step != 4));
    }

    /**
     * Noise level gives 2500 and sound decay 10000, the two types that
     * shouldMakeSeveralMeasuresOverTime flags; every other type gets 0.
     */
    public long getRecordingDuration() {
        if (getType() == LearnAndPlayTypeNoiseLevel) {
            return 2500;
        } else if (getType() == LearnAndPlayTypeSoundDecay) {
            return 10000;
        } else {
            return 0;
        }
    }

    public boolean shouldDisplaySecondaryPictoOnlyWhenMeasure() {
        return getType() == LearnAndPlayTypeSoundDecay;
    }
}
