/*
 * Learn entry whose text getters return the stored fields as they are, unlike PlayContent, which
 * passes each field through the inherited getString first.
 */
package com.nornelin.sensortag.model;

public class LearnContent extends LearnAndPlayContent {
    /**
     * Hands every field, sources and image url included, straight to the parent constructor.
     */
    public LearnContent(String id, String title, String subtitle, String text, String question, String[] sources, boolean isPlay, String type, String image_url) {
        super(id, title, subtitle, text, question, sources, isPlay, type, image_url);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getQuestion() {
        return question;
    }
}
