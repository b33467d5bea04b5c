/*
 * Hosts the home pager of fragment pages and drives a shared toolbar whose right-hand button and
 * color follow the selected page. Page changes and resume ask the current page for its right
 * action, then swap the visible button and animate between the normal and recording theme colors.
 * A record request is held as a pending action and passes through location-permission and
 * location-enabling round trips before the logger service starts. Broadcasts from that service
 * start the toolbar's counter or open the feelings screen. The receiver, presenter and location
 * client live between onStart and onStop.
 */
package com.nornelin.sensortag.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.GoogleApiClient;
import com.nornelin.sensortag.R;
import com.nornelin.sensortag.adapter.HomePagerAdapter;
import com.nornelin.sensortag.app.feelings.FeelingActivity;
import com.nornelin.sensortag.app.home.HomeContainerPresenter;
import com.nornelin.sensortag.app.home.HomeContainerViewContract;
import com.nornelin.sensortag.app.profile.ProfileActivity;
import com.nornelin.sensortag.fragment.DashboardFragment;
import com.nornelin.sensortag.fragment.HomeFragment;
import com.nornelin.sensortag.service.RecordLoggerService;
import com.nornelin.sensortag.util.GooglePlayServicesUtils;
import com.nornelin.sensortag.util.LocationUtils;
import com.nornelin.sensortag.util.NavigationHelper;
import com.nornelin.sensortag.util.SharedPreferencesUtils;

import java.io.Serializable;
import java.util.Date;

import me.aartikov.alligator.Navigator;
import me.aartikov.alligator.ScreenResult;

/**
 * Main activity of the app, hosting the home tabs pager
 */
public class HomeContainerActivity extends BaseActivity
		implements View.OnClickListener, DashboardFragment.RecordCallback, HomeFragment.HomeFragmentCallback, LocationUtils.EnableLocationCallback, GoogleApiClient.ConnectionCallbacks, NewLearnsHandler, HomeContainerViewContract {

	/**
	 * Keeps up to two pages on each side of the current one alive, so fragments on nearby pages
	 * are not torn down while swiping.
	 */
	private static final int                   OFFSCREEN_PAGE_LIMIT         = 2;
	/**
	 * The dashboard page, selected at creation and by onCampaignAnalyse. startRecord casts
	 * whatever page is current to DashboardFragment.
	 */
	private static final int                   DASHBOARD_INDEX_VIEWPAGER    = 1;
	/**
	 * Both request codes are 1. They arrive through different callbacks, permissions in
	 * onRequestPermissionsResult and location enabling in onActivityResult.
	 */
	private static final int                   REQUEST_CODE_PERMISSION_LOCATION = 1;
	private static final int                   REQUEST_CODE_ENABLE_LOCATION = 1;
	private static final String                EXTRA_BLUETOOTH_DEVICE       = "EXTRA_BLUETOOTH_DEVICE";
	@Bind(R.id.view_pager)
	ViewPager mViewPager;

	@Bind(R.id.right_image_button_record)
	ImageButton   mRightImageButtonRecord;
	@Bind(R.id.right_image_button_trash)
	ImageButton   mRightImageButtonTrash;
	@Bind(R.id.right_image_button_stop_record)
	ImageButton   mRightImageButtonStopRecord;
	@Bind(R.id.right_image_button_close)
	ImageButton   mRightImageButtonClose;
	@Bind(R.id.left_image_button)
	ImageButton   mSettingsButton;
	@Bind(R.id.toolbar)
	Toolbar       mToolbar;
	@Bind(R.id.tab_layout)
	TabLayout     mTabLayout;
	@Bind(R.id.record_counter)
	Chronometer   mChronometerRecordCounter;
	@Bind(R.id.logo)
	ImageView     mImageViewLogo;
	/**
	 * Color resource id the toolbar last finished animating to. enableRecordingToolbar compares it
	 * with its target to skip an unchanged color.
	 */
	protected int               mCurrentToolbarColorId;

	/**
	 * Survives the permission and location-settings round trips, so the callbacks know a record is
	 * still awaited.
	 */
	private PendingAction       mPendingAction      = PendingAction.NOTHING;
	protected GoogleApiClient   mGoogleApiClient;

	private BluetoothDevice     mBluetoothDevice;
	/**
	 * Right action last shown, handed back to the page when any right button is clicked.
	 */
	private HomeFragment.RightAction mRightAction;
	private HomePagerAdapter         homePagerAdapter;
	private final RecordReceiver mRecordReceiver = new RecordReceiver();

	private final Navigator navigator = NavigationHelper.navigator();
	private final HomeContainerPresenter presenter = new HomeContainerPresenter(this);

	/**
	 * The flags clear the existing task, so this activity becomes its root. The device extra is
	 * read back in onCreate and given to the pager adapter and the record service.
	 */
	public static Intent newIntent(Activity activity, final BluetoothDevice sensor) {
		final Intent intent = new Intent(activity, HomeContainerActivity.class);
		intent.putExtra(EXTRA_BLUETOOTH_DEVICE, sensor);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferencesUtils.enableAutoConnect(true);
		// The value read here matches the non-recording toolbar color, so the first non-recording
		// update does not animate.
		mCurrentToolbarColorId = getPrimaryColorId(R.style.HomeTheme);
		mBluetoothDevice = getIntent().getParcelableExtra(EXTRA_BLUETOOTH_DEVICE);

		setContentView(R.layout.activity_home_container);
		ButterKnife.bind(this);

		mViewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
		homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), mBluetoothDevice);
		mViewPager.setAdapter(homePagerAdapter);
		// Same view as the bound mTabLayout. Tabs are wired to the pager first, and only then are
		// the custom tab views applied.
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		tabLayout.setupWithViewPager(mViewPager);
		homePagerAdapter.setupTabLayoutCustomViews(this, tabLayout);

		mRightImageButtonTrash.setOnClickListener(this);
		mRightImageButtonRecord.setOnClickListener(this);
		mRightImageButtonStopRecord.setOnClickListener(this);
		mRightImageButtonClose.setOnClickListener(this);

		mSettingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				navigator.goForward(new ProfileActivity.Screen());
			}
		});

		// Registered before setCurrentItem, so moving to the dashboard page already refreshes the
		// toolbar through onPageSelected.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				updateActionsBars();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// By default go to Dashboard fragment
		mViewPager.setCurrentItem(DASHBOARD_INDEX_VIEWPAGER);

		// Built here because onStart connects it and onStop disconnects it on every visible cycle.
		mGoogleApiClient = GooglePlayServicesUtils.buildLocationGoogleApiClient(this, this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Listen to the record broadcasts sent by the service
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mRecordReceiver,
				RecordLoggerService.newBroadcastIntentFilter());
		mGoogleApiClient.connect();

		presenter.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on each resume, since a page's right action may have changed while the
		// activity was hidden.
		updateActionsBars();
	}

	@Override
	protected void onStop() {
		// The presenter is disposed on each stop and restarted by presenter.onStart in the next
		// onStart.
		presenter.dispose();
		super.onStop();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRecordReceiver);
		// The counter only ticks while visible. It restarts when the next recording broadcast
		// reaches launchRecordCounter.
		mChronometerRecordCounter.stop();
		mGoogleApiClient.disconnect();
	}

	/**
	 * Callback from the location enabling request
	 * @param requestCode int request code
	 * @param resultCode  int result code
	 * @param data        intent containing results
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the navigation result handler first, then is checked against the
		// location request code.
		NavigationHelper.resultHandler().handle(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_ENABLE_LOCATION) {
			// Only RESULT_OK continues. Any other result leaves the pending action set without
			// acting on it.
			if (resultCode == RESULT_OK) {
				if (LocationUtils.isLocationEnable()) {
					onLocationAlreadyEnable();
				} else {
					onLocationEnablingUnavailable();
				}

			}
		}
	}

	@Override
	public void onScreenResult(Class<? extends me.aartikov.alligator.Screen> aClass, @Nullable ScreenResult screenResult) {
		presenter.onScreenResult(screenResult);
	}


	/**
	 *  Callback for request permission results.
	 *  @param requestCode Request code
	 *  @param permissions Array of permissions
	 *  @param grantResults result
	 **/
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == REQUEST_CODE_PERMISSION_LOCATION) {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// permission was granted
				executePendingAction(true);
			} else {
				executePendingAction(false);
			}
		}
	}

	/**
	 * Moves a pending record one step at a time. With location, a missing permission triggers a
	 * request whose answer comes back here. An enabled permission but disabled location asks to
	 * enable it, which returns through onActivityResult or the location callbacks. Once both
	 * checks pass, or when withLocation is false, RECORD starts. Example: the user taps record and
	 * then denies the permission, so this runs with false, skips both checks and starts recording
	 * without location. Nothing happens when no action is pending.
	 */
	private void executePendingAction(boolean withLocation) {
		if (!mPendingAction.equals(PendingAction.NOTHING)) {

			if (withLocation && !LocationUtils.isLocationPermissionGranted()) {
				// Check for the "Location" Permission.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
						REQUEST_CODE_PERMISSION_LOCATION);
			} else if (withLocation && !LocationUtils.isLocationEnable()){
				// Check location enable
				LocationUtils.askForEnableLocation(this, REQUEST_CODE_ENABLE_LOCATION,
						this, mGoogleApiClient);

			} else if (mPendingAction.equals(PendingAction.RECORD)) {
				// START THE RECORD
				mPendingAction = PendingAction.NOTHING;
				startRecord();
			}
		}
	}

	//=== Private view methods ===//

	private void updateActionsBars() {
		// Each page is cast to HomeFragment, so a page of any other type would throw here. Only
		// STOP_RECORD gives the recording toolbar style.
		HomePagerAdapter pagerAdapter = (HomePagerAdapter) mViewPager.getAdapter();
		final Fragment fragment = pagerAdapter.getItem(mViewPager.getCurrentItem());
		final HomeFragment expandedFragment = (HomeFragment) fragment;
		HomeFragment.RightAction rightAction = expandedFragment.getRightAction();

		updateRightAction(rightAction);
		enableRecordingToolbar(rightAction.equals(HomeFragment.RightAction.STOP_RECORD), true);
	}

	/**
	 * Each case shows at most one of the four buttons. The stored action is what onClick later
	 * passes back to the page.
	 */
	private void updateRightAction(final HomeFragment.RightAction rightAction){
		mRightAction = rightAction;
		switch (rightAction) {
			case NONE:
				mRightImageButtonStopRecord.setVisibility(View.INVISIBLE);
				mRightImageButtonRecord.setVisibility(View.INVISIBLE);
				mRightImageButtonTrash.setVisibility(View.INVISIBLE);
				mRightImageButtonClose.setVisibility(View.INVISIBLE);
				break;
			case RECORD:
				mRightImageButtonStopRecord.setVisibility(View.INVISIBLE);
				mRightImageButtonRecord.setVisibility(View.VISIBLE);
				mRightImageButtonTrash.setVisibility(View.INVISIBLE);
				mRightImageButtonClose.setVisibility(View.INVISIBLE);
				break;
			case TRASH:
				mRightImageButtonStopRecord.setVisibility(View.INVISIBLE);
				mRightImageButtonRecord.setVisibility(View.INVISIBLE);
				mRightImageButtonTrash.setVisibility(View.VISIBLE);
				mRightImageButtonClose.setVisibility(View.INVISIBLE);
				break;
			case STOP_RECORD:
				mRightImageButtonStopRecord.setVisibility(View.VISIBLE);
				mRightImageButtonRecord.setVisibility(View.INVISIBLE);
				mRightImageButtonTrash.setVisibility(View.INVISIBLE);
				mRightImageButtonClose.setVisibility(View.INVISIBLE);
				break;
			case CLOSE:
				mRightImageButtonStopRecord.setVisibility(View.INVISIBLE);
				mRightImageButtonRecord.setVisibility(View.INVISIBLE);
				mRightImageButtonTrash.setVisibility(View.INVISIBLE);
				mRightImageButtonClose.setVisibility(View.VISIBLE);
				break;
		}
	}


	//=== Helper ===//

	/**
	 * The color resource id that the given theme style sets as its primary color.
	 */
	private int getPrimaryColorId(@StyleRes int style) {
		// Reads colorPrimary as a resource id from the given style, not the current theme. The
		// result is 0 when the attribute is not a resource reference. The TypedArray must be
		// recycled after reading.
		final TypedArray attributes = getTheme().obtainStyledAttributes(style, new int[]{R.attr.colorPrimary});
		final int colorId = attributes.getResourceId(0, 0);
		attributes.recycle();
		return colorId;
	}

	/**
	 * Modify the style of the toolbar and the color of the statusbars if necessary
	 * @param isRecording :
	 * 	 true : to show the recording style
	 * 	 false otherwise
	 * @param animate true if animation should be done
	 */
	private void enableRecordingToolbar(boolean isRecording, boolean animate) {
		// Lasts 300 ms when animated, or 0 to jump. Both branches differ only in direction, normal
		// to recording or back. Example: onCreate stores the normal color id, so a first update on
		// a non-recording page matches and nothing runs. A recording page animates for 300 ms, and
		// the end listener then stores the recording color id, so a later return to normal
		// animates back.
		final long animationDuration = animate ? 300 : 0;
		final int recordToolbar = getPrimaryColorId(R.style.HomeThemeRecording);
		final int toolbar = getPrimaryColorId(R.style.HomeTheme);

		int colorFrom;
		int colorTo;


		if (isRecording) {
			mImageViewLogo.setVisibility(View.INVISIBLE);
			mChronometerRecordCounter.setVisibility(View.VISIBLE);
			colorFrom = toolbar;
			colorTo = recordToolbar;
			// getColor turns the resource ids into ARGB values. ArgbEvaluator then blends channel
			// by channel, since interpolating the packed ints as plain numbers would pass through
			// unrelated colors.
			ValueAnimator colorAnimation = ValueAnimator.ofInt(getResources().getColor(colorFrom), getResources().getColor(colorTo));

			colorAnimation.setDuration(animationDuration);
			colorAnimation.setEvaluator(new ArgbEvaluator());
			colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					int color = (int) animator.getAnimatedValue();
					mToolbar.setBackgroundColor(color);

					// Window.setStatusBarColor exists only from Lollipop on, so older devices
					// recolor just the toolbar.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						getWindow().setStatusBarColor(color);
					}
				}
			});
			colorAnimation.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					mCurrentToolbarColorId = colorTo;
				}

				@Override
				public void onAnimationCancel(Animator animator) {
				}

				@Override
				public void onAnimationRepeat(Animator animator) {
				}
			});

			// Only do the animation if it has changed
			if( mCurrentToolbarColorId != colorTo ) {
				colorAnimation.start();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// Recolors this task's entry in the recents screen with the new toolbar color,
					// keeping the app name and launcher icon.
					Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
					ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(getString(R.string.app_name), bm, getResources().getColor(colorTo));
					setTaskDescription(taskDescription);
				}

			}
		} else {
			// Mirror of the recording branch: hides the counter, shows the logo and animates from
			// the recording color back to the normal one.
			mChronometerRecordCounter.setVisibility(View.INVISIBLE);
			mImageViewLogo.setVisibility(View.VISIBLE);
			colorTo = toolbar;
			colorFrom = recordToolbar;
			ValueAnimator colorAnimation = ValueAnimator.ofInt(getResources().getColor(colorFrom), getResources().getColor(colorTo));

			colorAnimation.setDuration(animationDuration);
			colorAnimation.setEvaluator(new ArgbEvaluator());
			colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					int color = (int) animator.getAnimatedValue();
					mToolbar.setBackgroundColor(color);

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						getWindow().setStatusBarColor(color);
					}
				}
			});
			colorAnimation.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					mCurrentToolbarColorId = colorTo;
				}

				@Override
				public void onAnimationCancel(Animator animator) {
				}

				@Override
				public void onAnimationRepeat(Animator animator) {
				}
			});

			// Only do the animation if it has changed
			if( mCurrentToolbarColorId != colorTo ) {
				colorAnimation.start();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					final Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
					final ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(getString(R.string.app_name), bm, getResources().getColor(colorTo));
					setTaskDescription(taskDescription);
				}

			}

		}
	}


	/**
	 * Called when user pushed on a button on right of the toolbar
	 * @param v the caller
	 */
	@Override
	public void onClick(View v) {
		// Whichever of the four buttons is clicked, the page receives the stored mRightAction
		// rather than the clicked view. Only the button for that action is visible.
		if (    v == mRightImageButtonRecord
				|| v == mRightImageButtonTrash
				|| v == mRightImageButtonStopRecord
				|| v == mRightImageButtonClose) {
			HomePagerAdapter pagerAdapter = (HomePagerAdapter) mViewPager.getAdapter();
			((HomeFragment) pagerAdapter.getItem(mViewPager.getCurrentItem())).onRightActionClicked(mRightAction);
		}
	}

	//=== Record ===//
	/**
	 * Apply the base to the record's counter
	 * @param startDate Date when the record started that will be considered as base
	 */
	private void launchRecordCounter(Date startDate) {
		// Chronometer bases use the elapsedRealtime clock, so the wall-clock start is shifted by
		// the gap between the two clocks. Example: start 1,000,000 ms wall time, now 1,060,000
		// wall and 5,000 elapsed, so offset 1,055,000 and base -55,000. The counter shows 5,000 +
		// 55,000 = 60,000 ms, 01:00. A repeated broadcast with the same start keeps the base.
		long time = startDate.getTime();
		long currentTime = SystemClock.elapsedRealtime();
		long offset = System.currentTimeMillis() - currentTime;
		long base = time - offset;
		if( mChronometerRecordCounter.getBase() != base) {
			mChronometerRecordCounter.setBase(base);
		}
		mChronometerRecordCounter.start();
	}

	@Override
	public void onClickRecord() {
		// Starts the chain with location wanted, so permission and location checks come first.
		mPendingAction = PendingAction.RECORD;
		executePendingAction(true);
	}

	/**
	 * Runs only from executePendingAction once the checks have resolved. The presenter is told
	 * before the service starts for the held device.
	 */
	private void startRecord() {
        presenter.onRecordStart();
        startService(RecordLoggerService.newIntent(mBluetoothDevice));

		// The current page is expected to be the dashboard
		DashboardFragment dashboardFragment = (DashboardFragment) ((HomePagerAdapter) mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem());
		dashboardFragment.setIsRecording(true);
		// Sets the buttons and toolbar directly instead of asking the page through
		// updateActionsBars.
		updateRightAction(HomeFragment.RightAction.STOP_RECORD);

		// Show the counter and change the status bar color
		enableRecordingToolbar(true, true);
	}

	/**
	 * Enable or disable a right button
	 * @param action Action from which preform update on the view
	 * @param enabled if the user can perform action
     */
	@Override
	public void enableAction(HomeFragment.RightAction action, boolean enabled) {
		// Only RECORD and TRASH carry an enabled state. NONE and any other value leave every
		// button as it is.
		switch (action) {
			case NONE:
				break;
			case RECORD:
				mRightImageButtonRecord.setEnabled(enabled);
				break;
			case TRASH :
				mRightImageButtonTrash.setEnabled(enabled);
				break;
		}
	}

	@Override
	public void forceRefreshAction() {
		// Lets a page make the toolbar re-read its right action outside page changes and resume.
		updateActionsBars();
	}

	/**
	 * Nothing is done on connect. The client is only passed to LocationUtils when location
	 * enabling is requested.
	 */
	@Override
	public void onConnected(@Nullable Bundle bundle) {
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	//=== Implemented methods ===//

	@Override
	public void onLocationEnablingUnavailable() {
		// The location could not be turned on, so the pending action proceeds without location.
		executePendingAction(false);
	}

	@Override
	public void onAccessLocationSetting() { }

	@Override
	public void onLocationAlreadyEnable() { executePendingAction(true); }

	@Override
	public void onNewLearnsReceived(int newLearnsCount) {
		// Shows the new learns count on the tab layout through the adapter's tab views.
		homePagerAdapter.updateTabLayoutForNewLearnsCount(mTabLayout, newLearnsCount);
	}

	@Override
	public void showCampaignCount(int campaignCount) {
		homePagerAdapter.updateCampaignNotificationsCount(mTabLayout, campaignCount);
	}

	@Override
	public void onCampaignAnalyse() {

	    // Switches to the dashboard first, so the current page is the dashboard when the record
	    // chain later reaches startRecord. The instanceof check guards the cast.
	    mViewPager.setCurrentItem(DASHBOARD_INDEX_VIEWPAGER);
		HomePagerAdapter pagerAdapter = (HomePagerAdapter) mViewPager.getAdapter();
		Fragment fragment = pagerAdapter.getItem(mViewPager.getCurrentItem());

		if(fragment instanceof DashboardFragment) {
			DashboardFragment expandedFragment = (DashboardFragment)fragment;
			expandedFragment.tryToRecord();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored before resolving, since the screen resolver reads the screen from this activity's
		// intent. It returns null when the intent carries none, and the result is cast to the
		// nested Screen type.
		setIntent(intent);

		Screen newScreen = (Screen) NavigationHelper.screenResolver().getScreen(this);

		if (newScreen != null) {
			presenter.onScreen(newScreen);
		}
	}

	/**
	 * Only RECORD can be pending. NOTHING means no chain is in progress.
	 */
	private enum PendingAction {
		RECORD,  NOTHING
	}

	/**
	 * Class for the broadcast receiver
	 */
	private class RecordReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (RecordLoggerService.isBroadcastingRecording(intent)) {
				final Date startDate = RecordLoggerService.retrieveStartRecordDateFromBroadcast(intent);
				launchRecordCounter(startDate);

			} else if (RecordLoggerService.isBroadcastingNewRecordAvailable(intent)) {
            	navigator.goForward(new FeelingActivity.Screen());
        	}
		}
	}

	/**
	 * Navigation key carrying a campaign id. It is Serializable so it can travel inside an intent,
	 * and onNewIntent passes it to the presenter.
	 */
	public static class Screen implements me.aartikov.alligator.Screen, Serializable {

		private final int campaignId;

        public Screen(int campaignId) {
            this.campaignId = campaignId;
        }

        public int getCampaignId() {
            return campaignId;
        }
    }

}
