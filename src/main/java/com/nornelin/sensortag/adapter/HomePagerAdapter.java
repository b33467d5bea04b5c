/*
 * Supplies the four pages of the home screen pager, ordered learn and play, measure dashboard,
 * archive and campaign, with their titles and tab views. Created pages are remembered through weak
 * references keyed by position: instantiateItem records the fragment the parent adapter returns,
 * destroyItem drops it, and getItem reuses a still-living one before building a new one with the
 * sensor given to the constructor. setupTabLayoutCustomViews must run once the TabLayout has its
 * tabs, before the notification count updates, which only touch tabs that have a custom view.
 */
package com.nornelin.sensortag.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornelin.sensortag.App;
import com.nornelin.sensortag.R;
import com.nornelin.sensortag.app.campaign.CampaignFragment;
import com.nornelin.sensortag.fragment.ArchiveFragment;
import com.nornelin.sensortag.fragment.DashboardFragment;
import com.nornelin.sensortag.fragment.LearnAndPlayFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * getCount, getItem and getPageTitle all rely on these four positions, 0 to 3.
     */
    private static final int LEARN_AND_PLAY_POSITION = 0;
    private static final int DASHBOARD_POSITION = 1;
    private static final int ARCHIVE_POSITION = 2;
    private static final int CAMPAIGN_POSITION = 3;

    /**
     * Weak references keep this map from holding fragments alive after they are released; a
     * cleared reference makes getItem build a new fragment.
     */
    private Map<Integer, WeakReference<Fragment>> mRefs = new HashMap<>();
    /**
     * Passed only to the learn and play and dashboard pages; the archive and campaign pages are
     * created without it.
     */
    private BluetoothDevice mSensor;

    public HomePagerAdapter(FragmentManager fm, BluetoothDevice sensor) {
        super(fm);
        mSensor = sensor;
    }

    /**
     * Lets callers select the measure page without knowing the constant.
     */
    public int getDashboardPosition() {
        return DASHBOARD_POSITION;
    }

    @Override
    public int getCount() {
        // Must match the four position constants.
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Reuses the fragment recorded for this position if it has not been collected.
        if (mRefs.get(position) != null && mRefs.get(position).get() != null) {
            fragment = mRefs.get(position).get();
        } else {
            switch (position) {
                case LEARN_AND_PLAY_POSITION:
                    fragment = LearnAndPlayFragment.newInstance(mSensor);
                    break;
                case DASHBOARD_POSITION:
                    fragment = DashboardFragment.newInstance(mSensor);
                    break;
                case ARCHIVE_POSITION:
                    fragment = new ArchiveFragment();
                    break;
                case CAMPAIGN_POSITION:
                    fragment = new CampaignFragment();
                    break;
                default:
                    // Positions outside 0 to 3 yield null.
                    fragment = null;
                    break;
            }
        }

        return fragment;
    }

    @Override
    public Object instantiateItem(android.view.ViewGroup container, int position) {
        // The parent returns an existing fragment or one from getItem; recording it here is what
        // fills the cache that getItem reads.
        Object obj = super.instantiateItem(container, position);
        mRefs.put(position, new WeakReference<>((Fragment) obj));
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // With the entry gone, the next getItem for this position builds a fresh fragment.
        mRefs.remove(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The initial value is overwritten by every case branch; unknown positions return null
        // before getString is reached.
        @StringRes int titleId = R.string.learn_and_play;
        switch (position) {
            case LEARN_AND_PLAY_POSITION:
                titleId = R.string.learn_and_play;
                break;
            case DASHBOARD_POSITION:
                titleId = R.string.measure;
                break;
            case ARCHIVE_POSITION:
                titleId = R.string.archive;
                break;
            case CAMPAIGN_POSITION:
                titleId = R.string.campaign;
                break;
            default:
                return null;
        }
        return App.getContext().getString(titleId);
    }

    public void setupTabLayoutCustomViews(Context context, TabLayout tabLayout) {
        // Only the learn and play and campaign tabs get a custom view with a notification badge;
        // the other two tabs are left unchanged.
        setupTabNotifications(context, tabLayout, LEARN_AND_PLAY_POSITION, R.layout.view_notification_tab, R.id.title, R.string.learn_and_play);
        setupTabNotifications(context, tabLayout, CAMPAIGN_POSITION, R.layout.view_notification_tab, R.id.title, R.string.campaign);
    }

    private void setupTabNotifications(Context context, TabLayout tabLayout, int position, @LayoutRes int layout, @IdRes int titleViewId, @StringRes int titleId) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // Inflated without a parent; the tab holds the view once setCustomView is called.
        View tabView = LayoutInflater.from(context).inflate(layout, null);
        TextView title = (TextView) tabView.findViewById(titleViewId);
        title.setText(titleId);
        tab.setCustomView(tabView);
    }

    public void updateTabLayoutForNewLearnsCount(TabLayout tabLayout, int newLearnsCount) {
        updateNotificationsCount(tabLayout, newLearnsCount, LEARN_AND_PLAY_POSITION, R.id.notifications);
    }

    public void updateCampaignNotificationsCount(TabLayout tabLayout, int notificationsCount) {
        updateNotificationsCount(tabLayout, notificationsCount, CAMPAIGN_POSITION, R.id.notifications);
    }

    /**
     * Tabs without a custom view are skipped, so calls made before setupTabLayoutCustomViews
     * change nothing.
     */
    public void updateNotificationsCount(TabLayout tabLayout, int notificationsCount, int position, @IdRes int notificationViewId) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        View view = tab.getCustomView();
        if (view != null) {
            TextView notificationsView = (TextView) view.findViewById(notificationViewId);
            // Zero hides the badge as INVISIBLE, which keeps its space in the layout; a count of 3
            // shows "3".
            if (0 == notificationsCount) {
                notificationsView.setVisibility(View.INVISIBLE);
            } else {
                notificationsView.setText(String.format("%d", notificationsCount));
                notificationsView.setVisibility(View.VISIBLE);
            }
        }
    }

}
