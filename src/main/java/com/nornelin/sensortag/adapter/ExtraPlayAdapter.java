/*
 * Card adapter for the dashboard detail list: every card gets the single type passed at
 * construction, no pictogram and the lets_play button label. DashboardDetailAdapter creates it and
 * forwards card positions to it.
 */
package com.nornelin.sensortag.adapter;

import android.support.annotation.StringRes;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.model.DashboardDetailContent;
import com.nornelin.sensortag.model.LearnAndPlayType;

public class ExtraPlayAdapter extends CardAdapter<DashboardDetailContent> {

    private final LearnAndPlayType mType;

    public ExtraPlayAdapter(LearnAndPlayType type) {
        mType = type;
    }

    @Override
    protected boolean shouldDisplayPictogram() {
        return false;
    }

    @Override
    protected LearnAndPlayType getType(DashboardDetailContent content) {
        // The content is ignored; all cards share this adapter's type.
        return mType;
    }

    @Override
    @StringRes
    protected int getAlternativeButtonTitleRes() {
        return R.string.lets_play;
    }
}
