/*
 * Progress bar that takes its style from the app's verticalProgressBarStyle theme attribute and
 * tints its progress drawable with the progressColor XML attribute, white by default. The
 * single-argument constructor reads no attributes and so applies no tint.
 */
package com.nornelin.sensortag.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.nornelin.sensortag.R;

public class VerticalProgressBar extends ProgressBar {

    public VerticalProgressBar(Context context) {
        super(context);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        // The defStyle argument is ignored; the app's style attribute is always used.
        super(context, attrs, R.attr.verticalProgressBarStyle);
        //getting the attributes
        TypedArray a = context
                .getTheme()
                .obtainStyledAttributes(attrs,
                        R.styleable.VerticalProgressBar, 0, 0);
        //the progress color
        int progressColor = a.getColor(R.styleable.VerticalProgressBar_progressColor, context.getResources().getColor(android.R.color.white));
        setProgressColor(progressColor);
        // Recycled once the color has been read, since the array is no longer needed.
        a.recycle();
    }

    public void setProgressColor(@ColorInt int progressColor) {
        // Requires the progress drawable to be a ClipDrawable; MULTIPLY scales the drawable's
        // colors by progressColor, so white leaves them unchanged.
        ClipDrawable shape = (ClipDrawable) getProgressDrawable();
        shape.setColorFilter(progressColor, PorterDuff.Mode.MULTIPLY);
    }
}
