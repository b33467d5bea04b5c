/*
 * Shared base for the activities: it binds the single navigator from NavigationHelper to the
 * activity being resumed, with that activity as the screen-result listener, and unbinds it on
 * pause. Android pauses the old activity before resuming the new one, so the navigator is bound to
 * at most one of them at a time. It also runs onViewDrawn once after the first layout and offers a
 * toolbar helper.
 */
package com.nornelin.sensortag.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nornelin.sensortag.util.LogUtils;
import com.nornelin.sensortag.util.NavigationHelper;

import me.aartikov.alligator.NavigationContext;
import me.aartikov.alligator.Screen;
import me.aartikov.alligator.ScreenResult;
import me.aartikov.alligator.listeners.ScreenResultListener;

/**
 * Root of the app's activities: binds the shared navigator to the resumed activity, tells when
 * the view is first drawn, and sets a toolbar up as the action bar.
 */
public abstract class BaseActivity extends AppCompatActivity implements ScreenResultListener {

    /**
     * True from onResumeFragments until onPause; subclasses read it through isActivityResumed.
     */
    private boolean mIsActivityResumed = false;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        final View content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on first call so onViewDrawn runs once, after the first layout pass.
                content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onViewDrawn();
            }
        });
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        mIsActivityResumed = true;
        // Bound here rather than in onResume because this runs once the fragments are resumed as
        // well. A new activity's bind comes after the old activity's unbind in onPause.
        NavigationHelper.navigator().bind(new NavigationContext.Builder(this)
                .screenResultListener(this)
                .build());
    }

    @Override
    protected void onPause() {
        // Unbinds before super.onPause, so the navigator no longer points at an activity that is
        // pausing.
        NavigationHelper.navigator().unbind();
        mIsActivityResumed = false;
        super.onPause();
    }

    /**
     * Hook for subclasses; the default only logs. It runs after the first global layout of the
     * content view, once for each created activity.
     */
    protected void onViewDrawn() {
        LogUtils.logInstance(this, "onViewDrawn()");
    }

    public boolean isActivityResumed() {
        return mIsActivityResumed;
    }

    /**
     * If the action bar comes back null, the toolbar is still set but the home-as-up flag is
     * skipped.
     */
    protected void setupToolbar(Toolbar toolbar, boolean displayHomeAsUp) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUp);
        }
    }

    /**
     * Empty default; subclasses that expect a screen result override it.
     */
    @Override
    public void onScreenResult(Class<? extends Screen> screenClass, @Nullable ScreenResult result) {
    }
}
