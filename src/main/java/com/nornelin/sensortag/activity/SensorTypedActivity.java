/*
 * Applies the theme of the LearnAndPlayType returned by getType(). On Lollipop and later, where
 * setStatusBarColor exists, it also colours the status bar with the type's colour; a null type
 * changes neither.
 */
package com.nornelin.sensortag.activity;

import android.os.Build;

import com.nornelin.sensortag.model.LearnAndPlayType;

public abstract class SensorTypedActivity extends BaseActivity {
    void setThemeFromCurrentType() {
        LearnAndPlayType learnAndPlayType = getType();
        if (learnAndPlayType != null) {
            setTheme(learnAndPlayType.getLearnAndPlayTheme());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(
                        getResources().getColor(learnAndPlayType.getColorId()));
            }
        }
    }

    abstract LearnAndPlayType getType();

}
