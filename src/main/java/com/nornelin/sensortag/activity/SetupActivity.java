/*
 * Base for the setup screens. It slides a top and a bottom container in when the view is drawn and
 * slides them out on request. Once drawn, onViewDrawn() runs the 300 ms enter animation and then
 * calls the onCustomEnterAnimationFinish() hook, which subclasses extend with their own
 * animations. triggerExitAnimation() moves both containers off screen, runs the caller's listener,
 * then hides them and puts them back at their laid-out positions. startSetupActivity() opens the
 * next setup screen with no system transition, so these slides are the only visible change between
 * screens.
 */
package com.nornelin.sensortag.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import butterknife.Bind;

import com.nornelin.sensortag.R;

import timber.log.Timber;

public abstract class SetupActivity extends AutoConnectActivity {

    /**
     * Used for both the enter and exit slides, so the two always take the same time.
     */
    protected static final int ENTER_ANIMATION_DURATION = 300;
    @Bind(R.id.top_container) protected View mTopContainer;
    @Bind(R.id.bottom_container) protected View mBottomContainer;

    /**
     * Undoes the INVISIBLE left by the exit animation's end handler, so returning to this screen
     * shows the containers again.
     */
    @Override protected void onStart() {
        super.onStart();
        mTopContainer.setVisibility(View.VISIBLE);
        mBottomContainer.setVisibility(View.VISIBLE);
    }

    @Override protected void onViewDrawn() {
        super.onViewDrawn();
        triggerEnterAnimation();
    }

    /**
     * Empty by default. It is called from the enter AnimatorSet's end callback, so overrides run
     * once both containers have reached their laid-out positions.
     */
    protected void onCustomEnterAnimationFinish() {}

    /**
     * Will trigger two animations. The first one will be the top view that will animate downwards.
     * The second one will be the bottom view that will animate upwards.
     */
    protected void triggerEnterAnimation() {
        Timber.d("triggerEnterAnimation");
        // Guards against the views not being bound yet. In that case no animation plays and the
        // finish hook is never called.
        if (mTopContainer != null && mBottomContainer != null) {
            Timber.d("actually triggering enter animation");
            // Top animation
            ObjectAnimator topAnimator =
                    ObjectAnimator.ofFloat(mTopContainer, "y",
                            mTopContainer.getY() - mTopContainer.getHeight(), mTopContainer.getY());

            // Bottom animation
            ObjectAnimator bottomAnimator =
                    ObjectAnimator.ofFloat(mBottomContainer, "y",
                            mBottomContainer.getY() + mBottomContainer.getHeight(),
                            mBottomContainer.getY());
            topAnimator.setDuration(ENTER_ANIMATION_DURATION);
            bottomAnimator.setDuration(ENTER_ANIMATION_DURATION);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(topAnimator, bottomAnimator);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animator) {

                }

                @Override public void onAnimationEnd(Animator animator) {
                    onCustomEnterAnimationFinish();
                }

                @Override public void onAnimationCancel(Animator animator) {

                }

                @Override public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet.start();
        }

    }

    /**
     * The top container moves up by its height and the bottom one moves down by its height,
     * starting from their current y. The listener may be null and is added before start, so it
     * sees the set from its first frame.
     */
    protected void triggerExitAnimation(@Nullable Animator.AnimatorListener listener) {
        float y = mTopContainer.getY();
        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(mTopContainer, "y", y,
                y - mTopContainer.getHeight());

        y = mBottomContainer.getY();
        ObjectAnimator bottomAnimator =
                ObjectAnimator.ofFloat(mBottomContainer, "y", y,
                        y + mBottomContainer.getHeight());
        topAnimator.setDuration(ENTER_ANIMATION_DURATION);
        bottomAnimator.setDuration(ENTER_ANIMATION_DURATION);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(topAnimator, bottomAnimator);
        animatorSet.addListener(listener);
        animatorSet.start();

        // Added after start() but before the 300 ms set can end, so this restore still runs when
        // the animation ends.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {

            }

            @Override public void onAnimationEnd(Animator animation) {
                mTopContainer.setVisibility(View.INVISIBLE);
                mBottomContainer.setVisibility(View.INVISIBLE);
                // Moves each view back by its height; for example, top y 0 and height 200 exits to
                // -200 and is reset to 0. A later enter animation then measures from the laid-out
                // position. The view is hidden first, so the jump is not seen.
                mTopContainer.setY(mTopContainer.getY() + mTopContainer.getHeight());
                mBottomContainer.setY(mBottomContainer.getY() - mBottomContainer.getHeight());
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Zero enter and exit animation resources, together with FLAG_ACTIVITY_NO_ANIMATION, suppress
     * the system transition so only the next screen's enter slide is seen.
     */
    public void startSetupActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle options = ActivityOptionsCompat.makeCustomAnimation(this, 0, 0).toBundle();
        startActivity(intent, options);
    }
}
