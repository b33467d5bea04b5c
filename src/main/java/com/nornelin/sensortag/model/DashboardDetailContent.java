/*
 * Card content for a dashboard detail list, which Jackson builds from a JSON raw resource through
 * the annotated constructor. getListedDashboardDetailContent parses the resource as an array and
 * wraps it in a list. Titles and subtitles pass through the inherited getString before they are
 * returned.
 */
package com.nornelin.sensortag.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.nornelin.sensortag.adapter.Cardable;

import java.util.Arrays;
import java.util.List;

public class DashboardDetailContent extends JsonContent implements Cardable {
    private LearnAndPlayType mType;
    private String mTitle;
    private String mSubtitle;
    private Boolean mIsPlay;

    @JsonCreator
    public DashboardDetailContent(@JsonProperty("title") String title,
                                  @JsonProperty("subtitle") String subtitle,
                                  @JsonProperty("is_play") Boolean isPlay,
                                  @JsonProperty("type") String type) {
        mTitle = title;
        mSubtitle = subtitle;
        mIsPlay = isPlay;
        // A missing type key leaves mType null, so callers of getType must handle null.
        if (type != null) {
            mType = LearnAndPlayType.fromString(type);
        }
    }

    public static List<DashboardDetailContent> getListedDashboardDetailContent(Context context, int resId) {
        DashboardDetailContent[] dashboardDetailContents = JsonContentHelper.generateContent(context, resId, getDashboardDetailContentTypeReference());
        // A null result from the parser is passed on as null; otherwise Arrays.asList returns a
        // fixed-size list backed by the parsed array.
        return dashboardDetailContents == null ? null : Arrays.asList(dashboardDetailContents);
    }

    /**
     * The anonymous subclass keeps the array element type available to Jackson at runtime.
     */
    @NonNull
    private static TypeReference<DashboardDetailContent[]> getDashboardDetailContentTypeReference() {
        return new TypeReference<DashboardDetailContent[]>() {
        };
    }

    @Override
    public Boolean isPlay() {
        // A missing is_play key counts as false.
        return mIsPlay != null && mIsPlay;
    }

    @Override
    public Boolean isNew() {
        return false;
    }

    @Override
    public String getSubtitle() {
        return getString(mSubtitle);
    }

    @Override
    public String getTitle() {
        return getString(mTitle);
    }

    public LearnAndPlayType getType() {
        return mType;
    }
}
