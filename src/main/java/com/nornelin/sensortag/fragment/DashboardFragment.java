/*
 * Shows live readings from one Bluetooth sensor device and lets the user start or stop recording
 * them. The device arrives through the fragment arguments. On each start a new SensorReaderWrapper
 * is bound once the audio permission is granted, and the inner callback feeds readings into the
 * shared HomeState before redrawing. Record state sits in mIsRecording and changes through the
 * toolbar's right action and through local broadcasts from RecordLoggerService. The host activity
 * must implement both HomeFragmentCallback and RecordCallback, since it is cast to each.
 */
package com.nornelin.sensortag.fragment;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.nornelin.sensortag.App;
import com.nornelin.sensortag.R;
import com.nornelin.sensortag.activity.DashboardDetailActivity;
import com.nornelin.sensortag.fragment.dialog.InfoDialog;
import com.nornelin.sensortag.model.HomeState;
import com.nornelin.sensortag.model.LearnAndPlayType;
import com.nornelin.sensortag.model.bluetooth.sensors.BLESensor;
import com.nornelin.sensortag.service.RecordLoggerService;
import com.nornelin.sensortag.util.SensorReaderWrapper;
import com.nornelin.sensortag.view.RecordLoaderView;

import timber.log.Timber;

public class DashboardFragment extends BaseDashboardFragment implements HomeFragment {

  /**
   * A battery level at or below this value, inclusive, shows the alert: 20 alerts and 21 does not.
   */
  private static final int BATTERY_LEVEL_THRESHOLD = 20;

  /**
   * Matched in onRequestPermissionsResult to recognise the audio permission request sent from
   * onStart.
   */
  private static final int REQUEST_PERMISSION = 1;
  private static final String ARG_BLUETOOTH_DEVICE = "ARG_BLUETOOTH_DEVICE";

  @Bind(R.id.record_loader)
  RecordLoaderView recordLoaderView;

  @Bind(R.id.home_front_layer)
  View mHomeFrontLayer;

  /**
   * Latest readings, shared by the sensor callback, updateUI and isReadyToRecord; a disconnect
   * resets this same object rather than replacing it.
   */
  private HomeState mHomeState = new HomeState();
  protected boolean mIsRecording = false;
  private final RecordReceiver mRecordReceiver = new RecordReceiver();
  private BluetoothDevice mBluetoothDevice;
  /**
   * Replaced in every onStart and disconnected in onStop, so each wrapper lives only between those
   * two calls.
   */
  private SensorReaderWrapper mSensorReaderWrapper;
  private final DashboardSensorReaderCallback mSensorReaderCallback = new DashboardSensorReaderCallback();
  /**
   * Set and cleared by the reader callback; it gates both recording readiness and the acceptance
   * of sound readings.
   */
  private boolean mIsSensorConnected = false;

  /*************************
   * Constructors
   *************************/

  public static DashboardFragment newInstance(BluetoothDevice device) {
    // The device travels in the arguments bundle so it comes back with the fragment; onCreate
    // reads it out again.
    Bundle args = new Bundle();
    args.putParcelable(ARG_BLUETOOTH_DEVICE, device);
    DashboardFragment fragment = new DashboardFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /*************************
   * Fragment life cycle
   *************************/

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Expects the fragment to have been made through newInstance; without an arguments bundle this
    // call fails.
    mBluetoothDevice = getArguments().getParcelable(ARG_BLUETOOTH_DEVICE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // mHomeFrontLayer is used right after this, so the base call must already have inflated and
    // bound the views.
    View rootView = super.onCreateView(inflater, container, savedInstanceState);

    // Handle click on home front layer
    mHomeFrontLayer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        InfoDialog.newInstance().show(getActivity().getSupportFragmentManager(), null);
      }
    });

    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();

    // Redraws the kept state and sets the record action's enabled state before any new reading
    // arrives.
    updateUI(mHomeState, false);

    // A fresh wrapper on each start; it is bound only once RECORD_AUDIO is granted, either here or
    // in onRequestPermissionsResult.
    mSensorReaderWrapper = new SensorReaderWrapper(mBluetoothDevice);

    if (ContextCompat.checkSelfPermission(App.getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
      mSensorReaderWrapper.bind(getContext(), mSensorReaderCallback);
    } else {
      requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION);
    }

    // Register receiver to be notified of record state
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRecordReceiver,
      RecordLoggerService.newBroadcastIntentFilter());
  }

  /**
   * Both updateUI overloads recheck isReadyToRecord after the base redraw, so each reading or
   * disconnect can enable or disable the record action.
   */
  @Override
  public void updateUI(BLESensor.BLESensorType sensorType, HomeState homeState, boolean withAnimation) {
    super.updateUI(sensorType, homeState, withAnimation);

    // Enable record action depending on record readiness
    ((HomeFragmentCallback) getActivity()).enableAction(RightAction.RECORD, isReadyToRecord());
  }

  @Override
  public void updateUI(HomeState homeState, boolean withAnimation) {
    super.updateUI(homeState, withAnimation);

    // Enable record action depending on record readiness
    ((HomeFragmentCallback) getActivity()).enableAction(RightAction.RECORD, isReadyToRecord());
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    Timber.d("onRequestPermissionsResult()");

    // Another request code, an empty result (as when the request is cancelled) or a denial closes
    // the host activity, and nothing is ever bound.
    if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      mSensorReaderWrapper.bind(getContext(), mSensorReaderCallback);
    } else {
      getActivity().finish();
    }
  }

  @Override
  public void onStop() {
    super.onStop();

    // Disconnects the wrapper made in onStart; the next onStart builds a new one instead of
    // reusing it.
    mSensorReaderWrapper.disconnectWrapper();
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRecordReceiver);
  }

  /*************************
   * HomeFragment interface
   *************************/

  @Override
  public RightAction getRightAction() {
    return mIsRecording ? RightAction.STOP_RECORD : RightAction.RECORD;
  }

  /**
   * Keeps the flag and the loader in step; INVISIBLE hides the loader but keeps its layout space.
   */
  public void setIsRecording(boolean isRecording) {
    mIsRecording = isRecording;
    recordLoaderView.setVisibility(isRecording ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public void onRightActionClicked(RightAction rightAction) {
    // The clicked action must match the record state: RECORD only when idle and STOP_RECORD only
    // while recording. Any other pairing throws.
    if (mIsRecording) {
      if (rightAction.equals(RightAction.STOP_RECORD)) {
        // The stop is sent to the logging service and the screen updates at once. If
        // RecordReceiver later gets a stop broadcast, it finds no change and does nothing more.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(RecordLoggerService.newBroadcastToStopRecording());
        setIsRecording(false);
        ((HomeFragmentCallback) getActivity()).forceRefreshAction();
      } else {
        throw new IllegalStateException("Inconsistent state");
      }
    } else {
      if (rightAction.equals(RightAction.RECORD)) {
        tryToRecord();
      } else {
        throw new IllegalStateException("Inconsistent state");
      }
    }
  }

  /**
   * Does nothing when not ready; otherwise the host activity starts the record through
   * RecordCallback.
   */
  public void tryToRecord() {

    //Check if everything is ready
    if (isReadyToRecord()) {

      ((RecordCallback) getActivity()).onClickRecord();
    }
  }

  @OnClick(R.id.illuminance_container)
  public void handleOnIlluminanceClick() {
    launchDashboardDetail(LearnAndPlayType.LearnAndPlayTypeIlluminance);
  }

  /**
   * Each container click opens the detail screen for one reading type on the same device.
   */
  protected void launchDashboardDetail(LearnAndPlayType learnAndPlayType) {
    Intent intent = DashboardDetailActivity.newIntent(getActivity(), learnAndPlayType, mBluetoothDevice);
    startActivity(intent);
  }

  /*************************
   * Ui Bindings
   *************************/

  @OnClick(R.id.noise_level_container)
  public void handleOnNoiseLevelClick() {
    launchDashboardDetail(LearnAndPlayType.LearnAndPlayTypeNoiseLevel);
  }

  @OnClick(R.id.temperature_container)
  public void handleOnTemperatureClick() {
    launchDashboardDetail(LearnAndPlayType.LearnAndPlayTypeTemperature);
  }

  @OnClick(R.id.humidity_container)
  public void handleOnHumidityClick() {
    launchDashboardDetail(LearnAndPlayType.LearnAndPlayTypeHumidity);
  }

  /*************************
   * Private methods
   *************************/

  private boolean isReadyToRecord() {
    // Requires HomeState to report every value available and the sensor to be connected.
    return mHomeState.areAllValuesAvailable() && mIsSensorConnected;
  }

  /*************************
   * Inner classes
   *************************/

  private class RecordReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Compares the flag before and after, so a repeated broadcast of the same state causes no
      // redraw. An intent that matches neither check leaves mIsRecording unchanged.
      boolean wasRecording = mIsRecording;
      if (RecordLoggerService.isBroadcastingRecording(intent)) {
        mIsRecording = true;
      } else if (RecordLoggerService.isBroadcastingToStopRecording(intent)) {
        mIsRecording = false;
      }
      // A change that this screen did not make itself, as when it opens on a running record,
      // shows in the loader and the toolbar's action.
      if (wasRecording != mIsRecording) {
        setIsRecording(mIsRecording);
        ((HomeFragmentCallback) getActivity()).forceRefreshAction();
      }
    }
  }

  /**
   * Reacts to the reader's events: a connection sets the flag, enabling the sensors asks for the
   * battery level, each reading updates mHomeState and redraws that sensor, and a disconnection
   * clears the flag and the state.
   */
  private class DashboardSensorReaderCallback implements SensorReaderWrapper.SensorReaderCallback {

    @Override
    public void onSensorConnected() {
      mIsSensorConnected = true;
    }

    @Override
    public void onSensorsEnabled() {
      // The result comes back through onBatteryLevelRead.
      mSensorReaderWrapper.readBatteryLevel();
    }

    @Override
    public void onBatteryServiceUnavailable() {

    }

    @Override
    public void onTemperatureRead(Double value) {
      Timber.d("Reading temp = " + value);
      mHomeState.updateTemperature(value);
      updateUI(BLESensor.BLESensorType.TEMPERATURE, mHomeState, true);
    }

    @Override
    public void onTargetTemperatureRead(Double value) {
      // Target temperature is only logged; it never reaches HomeState or the display.
      Timber.d("Reading irTemp = " + value);
    }

    @Override
    public void onIlluminanceRead(Double value) {
      Timber.d("Reading illuminance = " + value);
      mHomeState.updateIlluminance(value);
      updateUI(BLESensor.BLESensorType.ILLUMINANCE, mHomeState, true);
    }

    @Override
    public void onHumidityRead(Double value) {
      Timber.d("Reading humidity = " + value);
      mHomeState.updateHumidity(value);
      updateUI(BLESensor.BLESensorType.HUMIDITY, mHomeState, true);
    }

    @Override
    public void onSoundLevelRead(Double value) {
      // Sound readings are dropped before onSensorConnected and after a disconnect, unlike the
      // other readings, which are stored regardless of the flag.
      if (mIsSensorConnected) {
        Timber.d("Reading sound = " + value);
        mHomeState.updateNoise(value);
        updateUI(BLESensor.BLESensorType.SOUND, mHomeState, true);
      }
    }

    @Override
    public void onBatteryLevelRead(Integer value) {
      // Every low reading opens another dialog, so repeated battery reads while low each show one.
      if (value <= BATTERY_LEVEL_THRESHOLD) {
        InfoDialog infoDialog = InfoDialog.newInstance();
        infoDialog.setMessage(R.string.battery_level_alert);
        infoDialog.show(getActivity().getSupportFragmentManager(), null);
      }
    }

    @Override
    public void onSensorDisconnected() {
      Timber.d("onSensorDisconnected()");
      mIsSensorConnected = false;
      // Clears the stored readings and redraws all sensors; through updateUI this also disables
      // the record action.
      mHomeState.reset();
      updateUI(mHomeState, true);
    }
  }

  /*************************
   * Callbacks
   *************************/

  public interface RecordCallback {

    /**
     * Called only from tryToRecord, after isReadyToRecord has passed.
     */
    void onClickRecord();
  }
}
