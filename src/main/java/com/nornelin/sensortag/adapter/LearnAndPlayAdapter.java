/*
 * Card adapter for the learn and play list: unlike ExtraPlayAdapter, each card takes its type from
 * its own content, shows its pictogram and uses the read_more button label.
 */
package com.nornelin.sensortag.adapter;

import android.support.annotation.StringRes;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.model.LearnAndPlayContent;
import com.nornelin.sensortag.model.LearnAndPlayType;

public class LearnAndPlayAdapter extends CardAdapter<LearnAndPlayContent> {

    @Override
    protected boolean shouldDisplayPictogram() {
        return true;
    }

    @Override
    protected LearnAndPlayType getType(LearnAndPlayContent content) {
        return content.getType();
    }

    @Override
    @StringRes
    protected int getAlternativeButtonTitleRes() {
        return R.string.read_more;
    }
}
