/*
 * Play entry that Jackson builds from JSON holding only id, title, is_play and type; subtitle,
 * text, question, sources and image url go to the parent as null.
 */
package com.nornelin.sensortag.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PlayContent extends LearnAndPlayContent {

    @JsonCreator
    public PlayContent(@JsonProperty("id") String id, @JsonProperty("title") String title, @JsonProperty("is_play") boolean isPlay, @JsonProperty("type") String type) {
        super(id, title, null, null, null, null, isPlay, type, null);
    }

    @Override
    public String getTitle() {
        // Each getter passes its raw field to the inherited getString instead of returning it
        // directly as LearnContent does.
        return getString(title);
    }

    @Override
    public String getSubtitle() {
        return getString(subtitle);
    }

    @Override
    public String getText() {
        return getString(text);
    }

    @Override
    public String getQuestion() {
        return getString(question);
    }
}
