/*
 * Holds the text of a result screen and the list of measures it shows, built from a raw JSON
 * resource by playResultContent through JsonContentHelper. The string getters resolve their JSON
 * values through JsonContent's getString, and the measures list is deserialized as
 * PlayMeasureContent objects from the same JSON.
 */
package com.nornelin.sensortag.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

public class PlayResultContent extends JsonContent {
    @JsonProperty("subtitle")
    private String mSubtitle;

    /**
     * Carries no JsonProperty tag; the protected setType lets only this package or subclasses
     * assign it.
     */
    private LearnAndPlayType mType;

    @JsonProperty("gauge_selection_title")
    private String mGaugeSelectionTitle;
    @JsonProperty("gauge_selection_title_alternative")
    private String mGaugeSelectionAlternative;

    @JsonProperty("text")
    private String mText;
    @JsonProperty("extra_title")
    private String mExtraTitle;
    @JsonProperty("measures")
    private List<PlayMeasureContent> mMeasures;

    public static PlayResultContent playResultContent(Context context, int jsonResourceID) {
        return JsonContentHelper.generateContent(context, jsonResourceID, new TypeReference<PlayResultContent>() {
        });
    }

    public LearnAndPlayType getType() {
        return mType;
    }

    public String getGaugeSelectionTitle() {
        return getString(mGaugeSelectionTitle);
    }

    public String getGaugeSelectionAlternative() {
        return getString(mGaugeSelectionAlternative);
    }

    public String getSubtitle() {
        return getString(mSubtitle);
    }

    public String getText() {
        return getString(mText);
    }

    public String getExtraTitle() {
        return getString(mExtraTitle);
    }

    /**
     * Returns the held list itself, so a caller's changes show up in this object.
     */
    public List<PlayMeasureContent> getMeasures() {
        return mMeasures;
    }

    protected void setType(LearnAndPlayType type) {
        mType = type;
    }
}
