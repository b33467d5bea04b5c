/*
 * Shows a titled explanation for one LearnAndPlayType, taking its colour and pictogram from that
 * type and its text from a DashboardDetailContent. newIntent packs both into the launch Intent as
 * serializable extras, and onCreate reads them back into fields before any view setup, since the
 * status bar, toolbar and content steps all read them. The layout is then inflated and bound, and
 * the status bar, toolbar and text block are coloured and filled in that order.
 */
package com.nornelin.sensortag.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.model.DashboardDetailContent;
import com.nornelin.sensortag.model.LearnAndPlayType;

public class ExtraPlayActivity extends SensorTypedActivity
{
    /**
     * The keys are built from PlayMoreActivity's canonical name, and newIntent and getExtras both
     * use these same constants, so writing and reading agree.
     */
    private static final String EXTRA_TYPE = PlayMoreActivity.class.getCanonicalName().concat("EXTRA_TYPE");
    private static final String EXTRA_CONTENT = PlayMoreActivity.class.getCanonicalName().concat("EXTRA_CONTENT");
    /**
     * These fields are protected rather than private because the binder class assigns them
     * directly.
     */
    @Bind(R.id.toolbar) protected Toolbar mToolbar;
    @Bind(R.id.pictogram) protected ImageView mPictogram;
    @Bind(R.id.toolbar_title) protected TextView mToolbarTitle;
    @Bind(R.id.title) protected TextView mTitle;
    @Bind(R.id.explanation) protected TextView mExplanation;
    private LearnAndPlayType mType;
    private DashboardDetailContent mContent;

    public static Intent newIntent(Context context, LearnAndPlayType type, DashboardDetailContent content)
    {
        final Intent intent = new Intent(context, ExtraPlayActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_CONTENT, content);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setupView, because getType and the setup steps dereference mType and
        // mContent.
        getExtras();
        setupView();
    }

    private void getExtras()
    {
        mType = (LearnAndPlayType)getIntent().getSerializableExtra(EXTRA_TYPE);
        mContent = (DashboardDetailContent)getIntent().getSerializableExtra(EXTRA_CONTENT);
    }

    private void setupStatusBar()
    {
        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep the status
        // bar colour from their theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int statusColorId = getType().getColorId();
            final int statusColor = getResources().getColor(statusColorId);
            getWindow().setStatusBarColor(statusColor);
        }
    }

    private void setupToolbar()
    {
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        setupToolbarPictogramAndTitle();
        setupToolbarBackground();
    }

    private void setupToolbarPictogramAndTitle()
    {
        // Tint the pictogram icon
        final Drawable pictogram = getResources().getDrawable(getType().getPictogramId());
        // mutate gives this drawable its own state, so the colour filter does not also tint other
        // uses of the same pictogram resource.
        pictogram.mutate();
        final int color = getResources().getColor(R.color.blue);
        // The multiplier's RGB bytes are zero, so each pixel's red, green and blue become 0 before
        // the blue colour's channels are added. Every pixel ends up exactly that blue, and its own
        // alpha is kept.
        pictogram.setColorFilter(new LightingColorFilter(0xFF000000, color));

        mPictogram.setImageDrawable(pictogram);
        mToolbarTitle.setText(mType.getLearnAndPlayToolbarTitleId());
    }

    private void setupToolbarBackground()
    {
        final int toolbarColor = getResources().getColor(mType.getColorId());
        mToolbar.setBackgroundColor(toolbarColor);
    }

    private void setupView()
    {
        setContentView(R.layout.activity_extra_play);
        ButterKnife.bind(this);
        setupStatusBar();
        setupToolbar();
        setupContent();
    }

    private void setupContent()
    {
        mTitle.setText(mContent.getTitle());
        // The title strip uses the same type colour as the toolbar and the status bar.
        final int titleBackgroundColor = getResources().getColor(mType.getColorId());
        mTitle.setBackgroundColor(titleBackgroundColor);
        mExplanation.setText(mContent.getSubtitle());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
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
