/*
 * Connects a DashboardFragment's views to its fields and click handlers. bind looks up each
 * required view by id through the finder, stores two of them on the target, and gives the four
 * sensor containers debounced listeners that call the matching handler. unbind clears only the two
 * stored fields, and the listeners stay on their views.
 */
package com.nornelin.sensortag.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.view.RecordLoaderView;

public class DashboardFragment$$ViewBinder<T extends DashboardFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so each of these
    // six ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.record_loader, "field 'recordLoaderView'");
    target.recordLoaderView = finder.castView(view, R.id.record_loader, "field 'recordLoaderView'");
    view = finder.findRequiredView(source, R.id.home_front_layer, "field 'mHomeFrontLayer'");
    target.mHomeFrontLayer = view;
    view = finder.findRequiredView(source, R.id.illuminance_container, "method 'handleOnIlluminanceClick'");
    // The debouncing listener ignores a click that arrives while another is being handled, so a
    // quick double tap opens one detail screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleOnIlluminanceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.noise_level_container, "method 'handleOnNoiseLevelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleOnNoiseLevelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.temperature_container, "method 'handleOnTemperatureClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleOnTemperatureClick();
      }
    });
    view = finder.findRequiredView(source, R.id.humidity_container, "method 'handleOnHumidityClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleOnHumidityClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.recordLoaderView = null;
    target.mHomeFrontLayer = null;
  }
}
