package com.nornelin.sensortag.app.feelings_end

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import com.nornelin.sensortag.core.model.Level

/**
 * Every Int field is a resource id, not a value; the view holder resolves the ids through the
 * item's context.
 */
data class FeelingsEndViewModel(@StringRes val title: Int, @DrawableRes val logo: Int, @ColorRes val color: Int,
                                @StringRes val lowLabel: Int, @StringRes val mediumLabel: Int, @StringRes val highLabel: Int,
                                val content: FeelingsEndContent) {
    /** The level checked in this row, shown again when the row is bound to a recycled holder. */
    var level: Level? = null
}
