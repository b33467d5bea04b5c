/*
 * Binds StartSensorActivity's start button and its arrow and signal images after the parent
 * binder's containers. castView() gives each found view the field's declared type, using the field
 * name in its error message. Unbind clears the parent's fields first and then these three. The
 * layout must contain every one of these ids for bind to succeed.
 */
package com.nornelin.sensortag.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class StartSensorActivity$$ViewBinder<T extends StartSensorActivity> extends SetupActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.button_activate_sensor, "field 'mButtonStartSensor'");
    target.mButtonStartSensor = finder.castView(view, R.id.button_activate_sensor, "field 'mButtonStartSensor'");
    view = finder.findRequiredView(source, R.id.sensor_arrow, "field 'mImageViewArrow'");
    target.mImageViewArrow = finder.castView(view, R.id.sensor_arrow, "field 'mImageViewArrow'");
    view = finder.findRequiredView(source, R.id.sensor_signal, "field 'mImageViewSignal'");
    target.mImageViewSignal = finder.castView(view, R.id.sensor_signal, "field 'mImageViewSignal'");
  }

  /**
   * Nulling the fields drops references to views of a torn-down layout. Any later use of these
   * fields would then meet a null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mButtonStartSensor = null;
    target.mImageViewArrow = null;
    target.mImageViewSignal = null;
  }
}
