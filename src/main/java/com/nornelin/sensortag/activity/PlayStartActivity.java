/*
 * Opens a learn-and-play sequence for one play type taken from the launching intent. newIntent
 * packs the type, the Bluetooth device and the return-to-gauge flag. onCreate reads the type back
 * before the parent's setup, applies the type's theme and colours, fills the fixed texts and
 * images, and creates a new empty estimations-and-measures holder. It names PlayTextActivity as
 * the next activity and lets_play as the next-button title.
 */
package com.nornelin.sensortag.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.model.LearnAndPlayType;
import com.nornelin.sensortag.model.PlayEstimationsAndMeasures;

public class PlayStartActivity extends PlayActivity {

    @Bind(R.id.container)
    protected View mContainer;

    @Bind(R.id.pictogram)
    protected ImageView mPictogram;

    @Bind(R.id.toolbar_title)
    protected TextView mToolbarTitle;

    @Bind(R.id.title)
    protected TextView mTitle;

    @Bind(R.id.subtitle)
    protected TextView mSubtitle;

    @Bind(R.id.main_image)
    protected ImageView mMainImage;

    private static final String PlayStartActivityKeyType = "PlayStartActivityKeyType";

    /**
     * Set only in onCreate from the intent; getType returns it, so it is null before that.
     */
    private LearnAndPlayType mType;

    public static Intent newIntent(Context context, LearnAndPlayType type, BluetoothDevice bluetoothDevice, boolean returnToGaugeOnExit) {
        Intent intent = new Intent(context, PlayStartActivity.class);
        // The type goes in as a Serializable extra and is read back with getSerializableExtra; the
        // other two extras use keys inherited from PlayActivity.
        intent.putExtra(PlayStartActivityKeyType, type);
        intent.putExtra(PlayActivityKeySensor, bluetoothDevice);
        intent.putExtra(PlayActivityKeyFromGauge, returnToGaugeOnExit);

        return intent;
    }

    @Override
    void setThemeFromCurrentType() {
        super.setThemeFromCurrentType();

        LearnAndPlayType type = getType();
        if (type != null) {
            int theme = type.getLearnAndPlayTheme();
            setTheme(theme);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getResources().getColor(type.getColorId()));
            }
        }
    }

    @Override
    Class getNextActivityClass() {
        return PlayTextActivity.class;
    }

    @Override
    boolean shouldUseCustomTransition() {
        return false;
    }

    @Override
    int getNextButtonTitleResourceId() {
        return R.string.lets_play;
    }

    @Override
    LearnAndPlayType getType() {
        return mType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so getType() already returns the type if anything calls it
        // during the parent's setup.
        mType = (LearnAndPlayType) getIntent().getSerializableExtra(PlayStartActivityKeyType);

        super.onCreate(savedInstanceState);

        // This runs before setContentView, so the inflated layout picks up the theme.
        setThemeFromCurrentType();

        setContentView(R.layout.activity_play_start);

        ButterKnife.bind(this);

        Resources resources = getResources();

        // Set background color
        mContainer.setBackgroundColor(resources.getColor(mType.getColorId()));

        // Set pictogram
        Drawable drawable = resources.getDrawable(mType.getPictogramId()).mutate();
        // Multiplying by black clears the mutated copy's colours and adding blue turns every
        // visible pixel blue, with alpha unchanged.
        drawable.setColorFilter(new LightingColorFilter(Color.BLACK, getResources().getColor(R.color.blue)));
        mPictogram.setImageDrawable(drawable);

        // Set toolbar title
        mToolbarTitle.setText(resources.getText(mType.getLearnAndPlayToolbarTitleId()));

        // Set main texts
        mTitle.setText(resources.getText(mType.getPlayTitleId()));
        int subtitleId = mType.getPlaySubtitleId();
        // A subtitle id of 0 means there is no subtitle, and setText(null) leaves the view empty.
        mSubtitle.setText((subtitleId == 0) ? null : resources.getText(subtitleId));

        // Set main image
        mMainImage.setImageResource(mType.getPlayStartImageId());

        // Initialize the estimations and sensor measures
        mEstimationsAndMeasures = new PlayEstimationsAndMeasures();
    }

}
