/*
 * Lists extra cards for one play type in a two-column staggered grid under a toolbar in the type's
 * colour. The type, Bluetooth device and from-gauge flag arrive as intent extras, read once in
 * onCreate before the view is built. A card tap opens either the play flow or an extra-content
 * screen. The toolbar's home button returns to the home container.
 */
package com.nornelin.sensortag.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.adapter.CardAdapter;
import com.nornelin.sensortag.adapter.ExtraPlayAdapter;
import com.nornelin.sensortag.model.DashboardDetailContent;
import com.nornelin.sensortag.model.LearnAndPlayType;

import java.util.List;

public class PlayMoreActivity extends SensorTypedActivity {

    /**
     * Keys are the class's canonical name with the suffix appended directly, with no separator, so
     * they stay distinct from extras set by other classes.
     */
    private static final String EXTRA_TYPE = PlayMoreActivity.class.getCanonicalName().concat("EXTRA_TYPE");
    private static final String EXTRA_SENSOR = PlayMoreActivity.class.getCanonicalName().concat("EXTRA_SENSOR");
    private static final String EXTRA_FROM_GAUGE =
            PlayMoreActivity.class.getCanonicalName().concat("EXTRA_FROM_GAUGE");

    @Bind(R.id.recycler_view) protected RecyclerView mRecyclerView;
    @Bind(R.id.toolbar) protected Toolbar mToolbar;
    @Bind(R.id.toolbar_title) protected TextView mToolbarTitleTextView;

    private LearnAndPlayType mType;
    private BluetoothDevice mBluetoothDevice;
    private boolean mFromGauge;
    private RecyclerView.LayoutManager mLayoutManager;
    private ExtraPlayAdapter mAdapter;

    public static Intent newIntent(final Context context, final LearnAndPlayType type,
                                   final BluetoothDevice sensor, final boolean fromGauge) {
        final Intent intent = new Intent(context, PlayMoreActivity.class);
        // The type travels as a Serializable enum and the device as a Parcelable; getExtras reads
        // them back with the matching getters.
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_SENSOR, sensor);
        intent.putExtra(EXTRA_FROM_GAUGE, fromGauge);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getExtras();
        setupView();
    }

    private void getExtras() {
        mType = (LearnAndPlayType) getIntent().getSerializableExtra(EXTRA_TYPE);
        mBluetoothDevice = getIntent().getParcelableExtra(EXTRA_SENSOR);
        // Defaults to false when the extra is missing.
        mFromGauge = getIntent().getBooleanExtra(EXTRA_FROM_GAUGE, false);
    }

    private void setupView() {
        setContentView(R.layout.activity_play_more);

        ButterKnife.bind(this);

        setupToolbar();
        setupRecyclerView();
    }

    private void setupToolbar() {
        // Resolved once and used for both the toolbar and, on newer systems, the status bar.
        final int color = getResources().getColor(getType().getColorId());

        mToolbar.setBackgroundColor(color);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarTitleTextView.setText(getType().getPlayMoreTitleResId());

        // Window.setStatusBarColor exists only from Lollipop on; older systems keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    private void setupRecyclerView() {
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a staggered grid layout manager
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new ExtraPlayAdapter(getType());
        mRecyclerView.addItemDecoration(mAdapter.getCardItemDecoration());
        mRecyclerView.setAdapter(mAdapter);

        // The cards come from a resource tied to this screen's type.
        final List<DashboardDetailContent> content = DashboardDetailContent
                .getListedDashboardDetailContent(this, mType.getDashboardDetailContentRes());

        mAdapter.setContent(content);
        mAdapter.setOnCardClickListener(getOnCardClickListener());
    }

    private CardAdapter.onCardClickListener getOnCardClickListener() {
        return new CardAdapter.onCardClickListener<DashboardDetailContent>() {
            @Override
            public void onCardClick(DashboardDetailContent content) {
                handleOnCardClick(content);
            }
        };
    }

    protected void handleOnCardClick(DashboardDetailContent content) {
        // A card without its own type falls back to the type of this screen.
        final LearnAndPlayType type = content.getType() == null ? mType : content.getType();
        // Play cards start the play flow and carry the device and the from-gauge flag. Other cards
        // open ExtraPlayActivity with just the type and the card.
        startActivity(content.isPlay() ? PlayStartActivity.newIntent(this, type, mBluetoothDevice, mFromGauge)
                : ExtraPlayActivity.newIntent(this, type, content));
    }

    @Override
    LearnAndPlayType getType() {
        return mType;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow returns to the home screen instead of simply going back.
        if (item.getItemId() == android.R.id.home) {
            goBackHome();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void goBackHome() {
        final Intent intent = HomeContainerActivity.newIntent(this, mBluetoothDevice);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing HomeContainerActivity
        // in the task and brings that home screen to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
