/*
 * Holds one value row of a measuring screen: a title, a pictogram and an optional placeholder
 * string name, each resolved on demand from its JSON-bound name.
 */
package com.nornelin.sensortag.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornelin.sensortag.App;

public class PlayMeasureValueContent extends JsonContent {
    @JsonProperty("title")
    private String mTitle;
    @JsonProperty("pictogram_name")
    private String mPictogramName;
    @JsonProperty("alternative_value_placeholder")
    private String mAlternativeValuePlaceholder;


    public String getTitle() {
        return getString(mTitle);
    }

    public boolean hasAlternativeValuePlaceholder() {
        return mAlternativeValuePlaceholder != null;
    }

    /**
     * Returns 0 both when the JSON gave no placeholder and when no string resource has that name,
     * because getIdentifier also returns 0 for an unknown name.
     */
    public int getAlternativeValuePlaceholderId() {
        if (mAlternativeValuePlaceholder == null) {
            return 0;
        } else {
            Context context = App.getContext();
            return context.getResources().getIdentifier(mAlternativeValuePlaceholder, "string", context.getPackageName());
        }
    }

    public Drawable getIcon() {
        return getDrawable(mPictogramName);
    }
}
