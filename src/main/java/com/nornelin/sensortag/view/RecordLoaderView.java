/*
 * Draws a rotating red arc as a loading indicator. progressAnimator moves the arc's head from 0.1
 * to 1 of the maximum angle, then counterProgressAnimator pulls the tail from 0 to 0.9, and while
 * the view is visible each one's end starts the other. rotationAnimator turns the whole arc
 * through 359 degrees every 3.6 seconds without end. onDraw combines the current values into a
 * start and sweep angle. setVisibility alone drives the cycle: VISIBLE starts the head and
 * rotation, any other value ends all animators and zeroes the state.
 */
package com.nornelin.sensortag.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nornelin.sensortag.R;

public class RecordLoaderView extends View {
    /**
     * Ratios are fractions of ANIMATION_MAX_ANGLE, so the head runs from 28 to 280 degrees.
     */
    public static final float PROGRESS_START_RATIO = 0.1f;
    public static final float PROGRESS_END_RATIO = 1f;
    public static final int PROGRESS_DURATION = 1200;
    public static final float COUNTER_PROGRESS_START_RATIO = 0f;
    public static final float COUNTER_PROGRESS_END_RATIO = 0.9f;
    public static final float ROTATION_START = 0;
    public static final float ROTATION_END = 359f;
    public static final int ROTATION_DURATION = 3600;
    /**
     * Largest sweep, in degrees, the arc reaches.
     */
    public static final int ANIMATION_MAX_ANGLE = 280;
    private Paint loaderPaint;
    private float progress = 0;
    private float counterProgress = 0;
    private float rotationProgress = 0;
    /**
     * Number of finished tail passes; each one moves the arc's start forward by 252 degrees.
     */
    private int rotationCounter = 0;
    private ValueAnimator progressAnimator;
    private ValueAnimator counterProgressAnimator;
    private ValueAnimator rotationAnimator;
    /**
     * Stroke width and inner margin together inset the arc on every side.
     */
    private int strokeWidth;
    private int innerMargin;

    public RecordLoaderView(Context context) {
        super(context);
        init();
    }

    public RecordLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordLoaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RecordLoaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setupPaint();
        setupMargin();
        setupAnimations();
    }

    private void setupPaint() {
        loaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        loaderPaint.setStyle(Paint.Style.STROKE);
        loaderPaint.setColor(ContextCompat.getColor(getContext(), R.color.red));
        // Read in pixels so it can also be used as an inset in onDraw.
        strokeWidth = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_1);
        loaderPaint.setStrokeWidth(strokeWidth);
    }

    private void setupMargin() {
        innerMargin = getContext().getResources().getDimensionPixelSize(R.dimen.record_loading_inner_margin);
    }

    private void setupAnimations() {
        progressAnimator = ValueAnimator.ofFloat(PROGRESS_START_RATIO, PROGRESS_END_RATIO);
        counterProgressAnimator = ValueAnimator.ofFloat(COUNTER_PROGRESS_START_RATIO, COUNTER_PROGRESS_END_RATIO);
        rotationAnimator = ValueAnimator.ofFloat(ROTATION_START, ROTATION_END);
        setupProgress();
        setupCounterProgress();
        setupRotation();
    }

    private void setupProgress() {
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame redraws, which also shows the latest rotation value.
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.setDuration(PROGRESS_DURATION);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Head and tail animators chain into each other, forming an endless loop while
                // the view is visible.
                if (getVisibility() == VISIBLE) {
                    counterProgressAnimator.start();
                }
            }
        });
    }

    private void setupCounterProgress() {
        counterProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                counterProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        counterProgressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        counterProgressAnimator.setDuration(PROGRESS_DURATION);
        counterProgressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Folding the tail's final 0.9 * 280 = 252 degrees into the counter while zeroing
                // counterProgress keeps the start angle unchanged across the switch.
                rotationCounter++;
                counterProgress = 0;
                if (getVisibility() == VISIBLE) {
                    progressAnimator.start();
                }
            }
        });
    }

    private void setupRotation() {
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // No invalidate here; rotation shows up on the redraws the other two animators
                // request.
                rotationProgress = (float) animation.getAnimatedValue();
            }
        });
        rotationAnimator.setDuration(ROTATION_DURATION);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        // Repeats until end() is called when the view stops being visible.
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // each completed cycle advances the arc by the angle the counter progress covered (280 * 0.9)
        float startAngle = rotationProgress + (rotationCounter * 252f) + (counterProgress * ANIMATION_MAX_ANGLE);
        // Arc length is the gap between head and tail, e.g. progress 0.55 with tail 0 gives 154
        // degrees, and at the tail's end 1 - 0.9 gives 28.
        float sweepAngle = (progress - counterProgress) * ANIMATION_MAX_ANGLE;
        // Bounds come from the measured size and are rebuilt on each draw.
        RectF bounds = new RectF(strokeWidth + innerMargin, strokeWidth + innerMargin, getMeasuredWidth() - strokeWidth - innerMargin, getMeasuredHeight() - strokeWidth - innerMargin);
        canvas.drawArc(bounds, startAngle, sweepAngle, false, loaderPaint);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE and GONE both stop the loader.
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimationAndResetValues();
        }
    }

    private void startAnimation() {
        // Only the head and rotation start here; the tail is started by the head's end listener.
        progressAnimator.start();
        rotationAnimator.start();
    }

    private void stopAnimationAndResetValues() {
        // end() rather than cancel() also fires the end listeners, which restart no animator once
        // the view is hidden.
        rotationAnimator.end();
        counterProgressAnimator.end();
        progressAnimator.end();
        // Zeroed after the end() calls because ending the tail animator runs its listener, which
        // increments rotationCounter.
        progress = 0;
        counterProgress = 0;
        rotationProgress = 0;
        rotationCounter = 0;
    }
}
