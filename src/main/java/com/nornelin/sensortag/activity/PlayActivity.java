/*
 * Base for a chain of play screens that hand their state forward. onCreate reads the step number,
 * sensor device, estimations and gauge-return flag from the launching intent. nextIntent writes
 * them back, with the step raised by one, for the next screen that the subclass picks. At step 0
 * the content is replaced by the one its type supplies. onPostCreate wires whichever back, exit
 * and next controls the layout has, and exit returns to either a dashboard detail screen or home.
 */
package com.nornelin.sensortag.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.model.LearnAndPlayType;
import com.nornelin.sensortag.model.PlayEstimationsAndMeasures;
import com.nornelin.sensortag.model.PlayResultContent;

public abstract class PlayActivity extends LearnAndPlayContentActivity<PlayResultContent> {
    /**
     * These intent-extra keys are package-visible, so screens in this package can read and write
     * the same extras.
     */
    static final  String PlayActivityKeySensor               = "PlayActivityKeySensor";
    static final  String                 PlayActivityKeyEstimationsAndMeasures = "PlayActivityKeyEstimationsAndMeasures";
    static final  String PlayActivityKeyFromGauge            = "PlayActivityKeyFromGauge";
    /**
     * Only this class writes or reads the step extra, in nextIntent and onCreate.
     */
    private final static String PlayActivityStepKey         = "PlayActivityStepKey";
    /**
     * Each of these four fields may be null, because the binder looks them up as optional views.
     */
    @Nullable @Bind(R.id.back_button) protected ImageButton mBackButton;
    @Nullable @Bind(R.id.exit_button) protected ImageButton mExitButton;
    @Nullable @Bind(R.id.next_button_title) protected TextView mNextButtonTitle;
    @Nullable @Bind(R.id.next_button) protected View          mNextButton;
    protected BluetoothDevice               mBluetoothDevice;
    protected PlayEstimationsAndMeasures mEstimationsAndMeasures;
    /**
     * Stays false unless the launching intent carries the gauge flag.
     */
    protected boolean mReturnToGaugeOnExit;
    /**
     * Starts at 0 when the intent has no step extra, and nextIntent passes it on plus one.
     */
    private   int     mStep;

    public void startNext() {
        Bundle bundle = getBundle();
        startActivity(nextIntent(), bundle);
    }

    protected Bundle getBundle() {
        return ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_from_down, R.anim.slide_to_up).toBundle();
    }

    /**
     * Putting the same key again replaces the estimations that nextIntent() stored, so the next
     * screen gets the given object instead of mEstimationsAndMeasures.
     */
    Intent nextIntent(PlayEstimationsAndMeasures pEstimationsAndMeasures) {
        Intent intent = nextIntent();
        intent.putExtra(PlayActivityKeyEstimationsAndMeasures, pEstimationsAndMeasures);
        return intent;
    }

    Intent nextIntent() {
        Intent intent = new Intent(this, getNextActivityClass());
        // For example, a screen at step 2 launches its successor at step 3.
        intent.putExtra(PlayActivityStepKey, mStep + 1);
        intent.putExtra(LearnAndPlayContentActivityContentKey, getContent());
        intent.putExtra(PlayActivityKeySensor, mBluetoothDevice);
        intent.putExtra(PlayActivityKeyEstimationsAndMeasures, mEstimationsAndMeasures);
        intent.putExtra(PlayActivityKeyFromGauge, mReturnToGaugeOnExit);
        return intent;
    }

    @Override
    LearnAndPlayType getType() {
        PlayResultContent pResultContent = getContent();
        // A null content gives a null type, so callers that dereference the result need content to
        // be set.
        return pResultContent == null ? null : pResultContent.getType();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStep = getIntent().getIntExtra(PlayActivityStepKey, 0);
        mBluetoothDevice = getIntent().getParcelableExtra(PlayActivityKeySensor);
        // At step 0, getType() must not be null here, or this line throws.
        if (mStep == 0) {
            setContent(getType().getPlayResultContent());
        }
        // Read only when present, so mEstimationsAndMeasures otherwise stays null.
        if (getIntent().hasExtra(PlayActivityKeyEstimationsAndMeasures)) {
            mEstimationsAndMeasures = (PlayEstimationsAndMeasures) getIntent().getSerializableExtra(PlayActivityKeyEstimationsAndMeasures);
        }
        if (getIntent().hasExtra(PlayActivityKeyFromGauge)) {
            mReturnToGaugeOnExit = getIntent().getBooleanExtra(PlayActivityKeyFromGauge, true);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Each null check skips a control that the current layout does not include.
        if (mNextButtonTitle != null) {
            mNextButtonTitle.setText(getNextButtonTitleResourceId());
        }
        if (mBackButton != null) {
            mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        if (mExitButton != null) {
            mExitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exit();
                }
            });
        }
        if (mNextButton != null) {
            mNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startNext();
                }
            });
        }
    }

    protected void exit() {
        Intent intent;
        if (mReturnToGaugeOnExit) {
            intent = DashboardDetailActivity.newIntent(this, getType(), mBluetoothDevice);
        } else {
            intent = HomeContainerActivity.newIntent(this, mBluetoothDevice);
        }
        // With CLEAR_TOP, if the target screen is already in the task, the screens above it are
        // finished instead of stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Overriding the transition right after startActivity makes this exit slide down, the
        // reverse of the slide-up used when moving forward.
        useCustomTransitionIfNecessary();
    }

    private void useCustomTransitionIfNecessary() {
        if (shouldUseCustomTransition()) {
            overridePendingTransition(R.anim.slide_from_up, R.anim.slide_to_down);
        }
    }

    int getStep() {
        return mStep;
    }

    @Override
    public void onBackPressed() {
        // finish() comes first so that the custom transition applies to leaving this screen.
        finish();
        useCustomTransitionIfNecessary();
    }

    /**
     * Subclasses can override this to return false and keep the default transitions.
     */
    boolean shouldUseCustomTransition() {
        return true;
    }

    abstract int getNextButtonTitleResourceId();

    abstract Class getNextActivityClass();
}
