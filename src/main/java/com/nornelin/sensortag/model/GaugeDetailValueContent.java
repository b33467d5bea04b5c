/*
 * A labeled mark on a gauge, read by Jackson: a numeric value plus text that the inherited
 * getString converts before returning it.
 */
package com.nornelin.sensortag.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GaugeDetailValueContent extends JsonContent {

    @JsonProperty("text")
    private String mText;

    @JsonProperty("value")
    private float mValue;

    public float getValue() {
        return mValue;
    }

    public String getText() {
        return getString(mText);
    }
}
