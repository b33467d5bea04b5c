/*
 * Shows one sensor reading for a chosen LearnAndPlayType and Bluetooth device: a gauge in
 * portrait, or a full-screen graph in landscape. A caller builds the launch Intent with newIntent,
 * and onCreate reads the two extras back into fields before building the view, because the
 * fragment and the toolbar both read those fields. The fragment container, toolbar and title views
 * come from ButterKnife binding, which needs the layout to be set first.
 */
package com.nornelin.sensortag.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nornelin.sensortag.App;
import com.nornelin.sensortag.R;
import com.nornelin.sensortag.fragment.DashboardDetailFragment;
import com.nornelin.sensortag.model.LearnAndPlayType;

public class DashboardDetailActivity extends SensorTypedActivity
{
    /**
     * Keys are the class's canonical name with the suffix appended directly, e.g.
     * com.nornelin.sensortag.activity.DashboardDetailActivityEXTRA_TYPE, which ties them to this
     * class.
     */
    private static final String EXTRA_TYPE = DashboardDetailActivity.class.getCanonicalName().concat("EXTRA_TYPE");
    private static final String EXTRA_SENSOR = DashboardDetailActivity.class.getCanonicalName().concat("EXTRA_SENSOR");
    /**
     * These fields are package-visible rather than private because the binder class assigns them
     * directly.
     */
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.toolbar_title) TextView mToolbarTitle;
    @Bind(R.id.fragment_container) FrameLayout mFragmentContainer;
    private LearnAndPlayType mType;
    private BluetoothDevice mBluetoothDevice;

    public static Intent newIntent(Context context, LearnAndPlayType type, BluetoothDevice sensor)
    {
        final Intent intent = new Intent(context, DashboardDetailActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_SENSOR, sensor);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setupView, because setupFragments and setupToolbar read mType and
        // mBluetoothDevice, and getType returns null until this runs.
        getExtras();
        setupView();
    }

    private void getExtras()
    {
        // The type comes back as a Serializable and the device as a Parcelable, matching how
        // newIntent stored them.
        mType = (LearnAndPlayType)getIntent().getSerializableExtra(EXTRA_TYPE);
        mBluetoothDevice = getIntent().getParcelableExtra(EXTRA_SENSOR);
    }

    private void setupView()
    {
        setContentView(R.layout.activity_dashboard_detail);
        ButterKnife.bind(this);
        setupFragments();
        setupToolbar();
        setThemeFromCurrentType();
    }

    private void setupFragments()
    {
        if (App.isPortrait()) {
            final Fragment gaugeFragment = DashboardDetailFragment.newInstance(mBluetoothDevice, mType, DashboardDetailFragment.DetailType.GAUGE);
            // replace rather than add, so after a rotation the fragment restored into the
            // container is swapped for the one that fits the new orientation instead of stacking
            // on top of it.
            getSupportFragmentManager().beginTransaction().replace(mFragmentContainer.getId(), gaugeFragment).commit();
        } else {
            final Fragment graphFragment = DashboardDetailFragment.newInstance(mBluetoothDevice, mType, DashboardDetailFragment.DetailType.GRAPH);
            getSupportFragmentManager().beginTransaction().replace(mFragmentContainer.getId(), graphFragment).commit();
        }
    }

    private void setupToolbar()
    {
        setSupportActionBar(mToolbar);
        if (App.isPortrait()) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                // The built-in title is hidden because mToolbarTitle shows the text instead.
                actionBar.setDisplayShowTitleEnabled(false);
            }
            setupToolbarBackgroundAndTitle();
        } else {
            // Landscape hides the status bar and the toolbar, so the graph gets the whole screen.
            final View decorView = getWindow().getDecorView();
            final int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
            mToolbar.setVisibility(View.GONE);
        }
    }

    private void setupToolbarBackgroundAndTitle()
    {
        mToolbarTitle.setText(mType.getMeasureTypeId());
        final int toolbarColor = getResources().getColor(mType.getColorId());
        mToolbar.setBackgroundColor(toolbarColor);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        // The up arrow enabled in portrait acts as back, returning to whichever screen opened this
        // one.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    LearnAndPlayType getType()
    {
        return mType;
    }
}
