/*
 * Base for the app's fragments: logs lifecycle callbacks through LogUtils, restores Icepick @State
 * fields in onCreate and saves them in onSaveInstanceState, and offers an onViewDrawn hook run
 * once after the view's first global layout. Subclasses that override these callbacks must call
 * super to keep the logging, state handling and hook.
 */
package com.nornelin.sensortag.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.nornelin.sensortag.util.LogUtils;

import icepick.Icepick;

/**
 * Base Fragment class with utility methods.
 */
public class BaseFragment extends Fragment {

    public BaseFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInstance(this, "onCreate(" + (savedInstanceState != null ? savedInstanceState : "null") + ")");
        // Restored before onCreateView runs, so subclasses can rely on their @State fields while
        // building views.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInstance(this, "onCreateView()");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener removes itself on the first layout pass, so onViewDrawn runs once per
        // created view, when sizes are known.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onViewDrawn();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logInstance(this, "onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInstance(this, "onResume()");
    }

    /**
     * Hook for subclasses that need measured views; the base only logs.
     */
    protected void onViewDrawn() {
        LogUtils.logInstance(this, "onViewDrawn()");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logInstance(this, "onPause()");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Icepick writes the @State fields into the bundle that later comes back to onCreate.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logInstance(this, "onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logInstance(this, "onDestroyView()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInstance(this, "onDestroy()");
    }
}
