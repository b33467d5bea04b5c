/*
 * Shows an image with a progress bar from R.layout.view_circle_progress_image and animates the bar
 * filling over a given duration. Each constructor calls init, which inflates the layout into this
 * view, binds both fields and sets the image. The constructors that take attributes pass no image,
 * so the image view gets null. startAnimation makes both views visible and runs a
 * CircleProgressAnimation on this view, which calls setProgress every frame. setColor tints the
 * bar's progress layer and gives its background layer a faint version of the same color.
 */
package com.nornelin.sensortag.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class CircleProgressImageView extends FrameLayout {
    @Bind(R.id.image) ImageView mImageView;
    @Bind(R.id.progress) ProgressBar mProgressBar;
    private Drawable imageDrawable;

    public CircleProgressImageView(Context context, Drawable image) {
        super(context);
        this.imageDrawable = image;
        init();
    }

    private void init() {
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                             FrameLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        // Inflating with this as the root attaches the layout's children here, so root is this
        // view and the binding finds the image and progress views inside it.
        View root = inflate(getContext(), R.layout.view_circle_progress_image, this);
        ButterKnife.bind(this, root);

        mImageView.setImageDrawable(imageDrawable);
    }

    public CircleProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void startAnimation(long durationInMillis) {
        mImageView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);

        // The animation only drives the bar's progress value. Each frame applyTransformation maps
        // time 0..1 to progress 0..1000, so halfway through gives 500.
        Animation circleAnimation = new CircleProgressAnimation(durationInMillis);
        this.startAnimation(circleAnimation);
    }

    public void setProgress(int progress) {
        ProgressBar pb = (ProgressBar) findViewById(R.id.progress);
        pb.setProgress(progress);
    }

    public void setColor(@ColorRes int colorResId) {
        // The cast requires a LayerDrawable as the bar's progress drawable, with GradientDrawable
        // layers under android.R.id.progress and android.R.id.background; otherwise a
        // ClassCastException is thrown.
        final LayerDrawable layerDrawable = (LayerDrawable) mProgressBar.getProgressDrawable();
        setProgressColor(colorResId, layerDrawable);
        setProgressBackgroundColor(colorResId, layerDrawable);
    }

    @NonNull
    private LayerDrawable setProgressColor(@ColorRes int colorResId, LayerDrawable layerDrawable) {
        final GradientDrawable progressGradientDrawable =
                (GradientDrawable) layerDrawable.findDrawableByLayerId(android.R.id.progress);

        // mutate() gives this drawable its own state, so the new color does not spread to other
        // bars that share the same drawable resource.
        progressGradientDrawable.mutate();
        progressGradientDrawable.setColor(getResources().getColor(colorResId));
        return layerDrawable;
    }

    private void setProgressBackgroundColor(@ColorRes int colorResId, LayerDrawable layerDrawable) {
        final GradientDrawable backgroundGradientDrawable =
                (GradientDrawable) layerDrawable.findDrawableByLayerId(android.R.id.background);

        backgroundGradientDrawable.mutate();
        int primaryColor = getResources().getColor(colorResId);
        // Same RGB at alpha 50 of 255. For example, opaque red 0xFFFF0000 becomes 0x32FF0000.
        backgroundGradientDrawable.setColor(Color.argb(50, Color.red(primaryColor), Color.green(
                primaryColor), Color.blue(primaryColor)));
    }

    /**
     * INVISIBLE keeps the space the views take in the layout, so the frame does not change size.
     */
    public void hideImage() {
        mImageView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    public class CircleProgressAnimation extends Animation {

        public CircleProgressAnimation(long durationInMillis) {
            setDuration(durationInMillis);
        }

        @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
            setProgress(((int) (interpolatedTime * 1000)));
        }
    }
}
