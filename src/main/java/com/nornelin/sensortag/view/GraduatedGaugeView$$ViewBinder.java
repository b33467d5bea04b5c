/*
 * Binds a GraduatedGaugeView's three fields to views found in the given source. R.id.gauge_view
 * goes to mGauge, R.id.cursor to mCursor and R.id.comfort_zone_view to mComfortZoneView.
 * findRequiredView fails on a missing id and castView on a wrong type. unbind sets all three back
 * to null.
 */
package com.nornelin.sensortag.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class GraduatedGaugeView$$ViewBinder<T extends GraduatedGaugeView>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gauge_view, "field 'mGauge'");
        target.mGauge = finder.castView(view, R.id.gauge_view, "field 'mGauge'");
        view = finder.findRequiredView(source, R.id.cursor, "field 'mCursor'");
        target.mCursor = finder.castView(view, R.id.cursor, "field 'mCursor'");
        view = finder.findRequiredView(source, R.id.comfort_zone_view, "field 'mComfortZoneView'");
        target.mComfortZoneView = finder.castView(view, R.id.comfort_zone_view, "field 'mComfortZoneView'");
    }

    @Override public void unbind(T target) {
        target.mGauge = null;
        target.mCursor = null;
        target.mComfortZoneView = null;
    }
}
