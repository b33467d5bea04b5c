/*
 * Shows a static credits layout under a toolbar whose up arrow closes the screen.
 */
package com.nornelin.sensortag.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.nornelin.sensortag.R;

/**
 * Shows the credits of the app.
 */
public class CreditsActivity extends BaseActivity {

    /**
     * Marker type that lets the navigator open this activity as a screen.
     */
    public static class Screen implements me.aartikov.alligator.Screen {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        setupToolbar((Toolbar) findViewById(R.id.toolbar_credits), true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes this activity instead of going to a parent, so the user returns to whichever
        // screen opened the credits.
        finish();
        return true;
    }
}
