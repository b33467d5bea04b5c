/*
 * Shows the live reading of the sensor chosen by mType as a two-column staggered grid of cards.
 * onCreateView inflates the layout, binds the views, builds the gauge content and then the
 * recycler and adapter that display it. Sensor callbacks are filtered by mType, and matching
 * values are run on the UI thread before reaching the adapter. Temperature also shows the infrared
 * target reading as a secondary value. Tapping a card opens either the play start screen or the
 * extra play screen.
 */
package com.nornelin.sensortag.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.activity.ExtraPlayActivity;
import com.nornelin.sensortag.activity.PlayStartActivity;
import com.nornelin.sensortag.adapter.CardAdapter;
import com.nornelin.sensortag.adapter.DashboardDetailAdapter;
import com.nornelin.sensortag.model.DashboardDetailContent;
import com.nornelin.sensortag.model.GaugeDetailContent;
import com.nornelin.sensortag.model.LearnAndPlayType;

import java.util.List;

public class DashboardDetailGaugeFragment extends DashboardDetailFragment {
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;


    private RecyclerView.LayoutManager mLayoutManager;
    private DashboardDetailAdapter mAdapter;
    private GaugeDetailContent mGaugeContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dashboard_detail_gauge, container, false);
        ButterKnife.bind(this, root);

        // Must exist before setupRecycler, which hands it to the adapter.
        mGaugeContent = GaugeDetailContent.playGaugeSelectionDetailContent(mType, 1);

        setupRecycler();

        return root;
    }

    @Override
    public void onStart() {
        // super.onStart binds the sensor wrapper first. Both readings are then reset to null,
        // which relies on mAdapter having been created in onCreateView, since that runs before
        // onStart.
        super.onStart();
        update(null);
        updateSecondaryValue(null);
    }

    private void setupRecycler() {
        setupRecyclerLayout();
        setupRecyclerAdapter();
    }


    private void setupRecyclerLayout() {
        mRecyclerView.setHasFixedSize(true);
        // Two columns that scroll vertically. With the item animator removed, each new value
        // redraws its card without a change animation.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(null);

        DashboardDetailAdapter.DashboardDetailItemDecoration detailItemDecoration = new DashboardDetailAdapter.DashboardDetailItemDecoration();
        mRecyclerView.addItemDecoration(detailItemDecoration);
    }

    private void setupRecyclerAdapter() {
        // The card list comes from the resource tied to mType, so each sensor type gets its own
        // set of cards.
        List<DashboardDetailContent> content = DashboardDetailContent.getListedDashboardDetailContent(getContext(), mType.getDashboardDetailContentRes());
        mAdapter = new DashboardDetailAdapter(getContext(), mGaugeContent, content, mType);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnCardClickListener(getOnCardClickListener());

        // Only temperature shows a second value, matching onTargetTemperatureRead, which forwards
        // the infrared reading only for this type.
        if (mType == LearnAndPlayType.LearnAndPlayTypeTemperature) {
            mAdapter.shouldShowSecondaryValue(true);
        }
    }


    private CardAdapter.onCardClickListener getOnCardClickListener() {
        return new CardAdapter.onCardClickListener<DashboardDetailContent>() {
            @Override
            public void onCardClick(DashboardDetailContent object) {
                handleOnCardClick(object);
            }
        };
    }

    /**
     * Function used to handle what to do on a certain card click.
     * <p/>
     * If the view has the property of isPlay as true, then it will go to the play mode, else it will the activity associated with that type.
     *
     * @param object The object that contains all the information of the card being shown.
     */
    protected void handleOnCardClick(DashboardDetailContent object) {
        // A card without its own type falls back to the fragment's type. For example, on the
        // humidity screen a card with a null type launches with LearnAndPlayTypeHumidity.
        LearnAndPlayType type;
        if (object.getType() == null) {
            type = mType;
        } else {
            type = object.getType();
        }

        // Play cards pass the Bluetooth device and true to PlayStartActivity; all other cards pass
        // the card itself to ExtraPlayActivity.
        Intent intent = object.isPlay() ? PlayStartActivity.newIntent(getContext(), type, mBluetoothDevice, true) : ExtraPlayActivity.newIntent(getContext(), type, object);
        startActivity(intent);
    }


    protected void valueWasUpdated(Double value) {
        // getActivity() is null once the fragment is detached, so a late callback is dropped.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(getUpdateGaugeRunnable(value));
        }
    }

    private Runnable getUpdateGaugeRunnable(final Double value) {
        return new Runnable() {
            @Override
            public void run() {
                update(value);
            }
        };
    }

    /**
     * Runs on the UI thread. onStart and onSensorDisconnected send null when there is no current
     * reading.
     */
    protected void update(Double value) {
        mAdapter.updateMeasure(value);
    }

    @Override
    public void onSensorsEnabled() {

    }



    /**
     * Every read callback calls the empty base method, then forwards the reading only if it
     * matches mType. On the humidity screen, for instance, temperature reads are dropped.
     */
    @Override
    public void onTemperatureRead(Double temperature) {
        super.onTemperatureRead(temperature);

        if (mType == LearnAndPlayType.LearnAndPlayTypeTemperature) {
            valueWasUpdated(temperature);
        }
    }

    @Override
    public void onTargetTemperatureRead(Double irTemperature) {
        super.onTargetTemperatureRead(irTemperature);

        if (mType == LearnAndPlayType.LearnAndPlayTypeTemperature) {
            secondaryValueWasUpdated(irTemperature);
        }
    }

    /**
     * Uses the same detach guard as valueWasUpdated, but feeds the adapter's secondary measure.
     */
    private void secondaryValueWasUpdated(final Double value) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(getUpdateSecondaryValueRunnable(value));
        }
    }

    private Runnable getUpdateSecondaryValueRunnable(final Double value) {
        return new Runnable() {
            @Override
            public void run() {
                updateSecondaryValue(value);
            }
        };
    }

    /**
     * Called with null from onStart for every type, even types that never show a secondary value.
     */
    protected void updateSecondaryValue(Double value) {
        mAdapter.updateSecondaryMeasure(value);
    }

    @Override
    public void onIlluminanceRead(Double illuminance) {
        super.onIlluminanceRead(illuminance);

        if (mType == LearnAndPlayType.LearnAndPlayTypeIlluminance) {
            valueWasUpdated(illuminance);
        }
    }

    @Override
    public void onHumidityRead(Double humidity) {
        super.onHumidityRead(humidity);

        if (mType == LearnAndPlayType.LearnAndPlayTypeHumidity) {
            valueWasUpdated(humidity);
        }
    }

    /**
     * Battery level is not shown on this screen.
     */
    @Override
    public void onBatteryLevelRead(Integer batteryLevel) {

    }

    @Override
    public void onSoundLevelRead(Double soundLevel) {
        super.onSoundLevelRead(soundLevel);

        if (mType == LearnAndPlayType.LearnAndPlayTypeNoiseLevel) {
            valueWasUpdated(soundLevel);
        }
    }

    @Override
    public void onBatteryServiceUnavailable() {

    }



    /**
     * A disconnection resets the primary reading through the same UI-thread path as a normal
     * update.
     */
    @Override
    public void onSensorDisconnected() {
        super.onSensorDisconnected();
        valueWasUpdated(null);
    }
}
