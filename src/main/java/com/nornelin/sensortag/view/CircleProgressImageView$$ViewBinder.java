/*
 * Binds a CircleProgressImageView's two fields to views found in the given source. R.id.progress
 * goes to mProgressBar and R.id.image to mImageView. findRequiredView fails on a missing id and
 * castView on a wrong type. unbind nulls both fields.
 */
package com.nornelin.sensortag.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class CircleProgressImageView$$ViewBinder<T extends CircleProgressImageView>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progress, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    }

    @Override public void unbind(T target) {
        target.mProgressBar = null;
        target.mImageView = null;
    }
}
