/*
 * Stand-in for gturedi's StatefulLayout (not served here): a layout that shows its own content,
 * a loading indicator, or an error text with a retry button.
 */
package com.gturedi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StatefulLayout extends FrameLayout {

    private final ProgressBar loading;
    private final LinearLayout error;
    private final TextView errorText;
    private final Button retry;

    public StatefulLayout(Context context) {
        this(context, null);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loading = new ProgressBar(context);
        error = new LinearLayout(context);
        error.setOrientation(LinearLayout.VERTICAL);
        error.setGravity(Gravity.CENTER);
        errorText = new TextView(context);
        errorText.setGravity(Gravity.CENTER);
        retry = new Button(context);
        retry.setText(android.R.string.ok);
        error.addView(errorText);
        error.addView(retry);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(error, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showContent();
    }

    /**
     * Ignored: states switch at once, without the animation the library can run.
     */
    public void setAnimationEnabled(boolean enabled) {
    }

    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean overlay = child == loading || child == error;
            child.setVisibility(state == null ? (overlay ? GONE : VISIBLE)
                    : (child == state ? VISIBLE : GONE));
        }
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        show(loading);
    }

    public void showError(String message, OnClickListener retryListener) {
        errorText.setText(message);
        retry.setOnClickListener(retryListener);
        show(error);
    }
}
