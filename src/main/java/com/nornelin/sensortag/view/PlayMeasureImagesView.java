/*
 * Frame layout that stacks a main pictogram and, optionally, a CircleProgressImageView centered on
 * a relative point of that pictogram, both taken from a PlayMeasureContent. setPlayMeasureContent
 * has to run before layout, since onLayout and reset read the content and the main image view. The
 * secondary container is added in init and the main image inserted at index 0, so the secondary
 * view is drawn on top. startAnimation forwards a duration to the circle view, and reset hides its
 * image again for content that asks for it.
 */
package com.nornelin.sensortag.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nornelin.sensortag.model.PlayMeasureContent;

public class PlayMeasureImagesView extends FrameLayout {

    private PlayMeasureContent mPlayMeasureContent;
    private ImageView mMainImageView;
    private FrameLayout mSecondaryImageContainer;
    private CircleProgressImageView mCircleProgressImageView;

    public PlayMeasureImagesView(Context context) {
        super(context);
        init();
    }

    /**
     * The container is created once per instance; only its child is replaced later.
     */
    private void init() {
        mSecondaryImageContainer = new FrameLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mSecondaryImageContainer.setLayoutParams(layoutParams);
        addView(mSecondaryImageContainer);
    }

    public PlayMeasureImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayMeasureImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlayMeasureImagesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setPlayMeasureContent(PlayMeasureContent playMeasureContent) {
        mPlayMeasureContent = playMeasureContent;
        setupMainImage();
        // The circle view is created only when the content has an additional pictogram.
        final Drawable additionalPictogram = mPlayMeasureContent.getAdditionalPictogram();
            if(additionalPictogram != null)
                setupSecondaryImage(additionalPictogram);
        // For such content the secondary image starts hidden.
        if(mPlayMeasureContent.shouldDisplaySecondaryPictoOnlyWhenMeasure()){
            mCircleProgressImageView.hideImage();
        }
    }

    private void setupMainImage() {
        // Created on the first call and reused afterwards; index 0 keeps it under the secondary
        // container.
        if (mMainImageView == null) {
            mMainImageView = new ImageView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mMainImageView.setLayoutParams(layoutParams);
            addView(mMainImageView, 0);
        }
        mMainImageView.setImageDrawable(mPlayMeasureContent.getMainPictogram());
    }

    private void setupSecondaryImage(Drawable drawable) {
        // Clearing first keeps at most one circle view in the container.
        mSecondaryImageContainer.removeAllViews();
        mCircleProgressImageView = new CircleProgressImageView(getContext(), drawable);
        mCircleProgressImageView.setColor(mPlayMeasureContent.getType().getColorId());
        mSecondaryImageContainer.addView(mCircleProgressImageView);
    }

    public void startAnimation(long millis) {
        if (mCircleProgressImageView != null) {
            mCircleProgressImageView.startAnimation(millis);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centers the container on a fraction of the main image, e.g. image at x 10, width 200,
        // fraction 0.75, container width 40 gives 10 + 150 - 20 = 140.
        float x = mMainImageView.getX() + (mPlayMeasureContent.getAdditionalPictogramX() * mMainImageView.getWidth()) - (mSecondaryImageContainer.getWidth() / 2f);
        mSecondaryImageContainer.setX(x);
        float y = mMainImageView.getY() + (mPlayMeasureContent.getAdditionalPictogramY() * mMainImageView.getHeight()) - (mSecondaryImageContainer.getHeight() / 2f);
        mSecondaryImageContainer.setY(y);
    }

    public void reset() {
        // Puts the view back in its initial state for content whose secondary image shows only
        // while measuring.
        if(mPlayMeasureContent.shouldDisplaySecondaryPictoOnlyWhenMeasure()){
            mCircleProgressImageView.hideImage();
        }
    }
}
