/*
 * Lists learns and plays as cards. onStart asks the shared repository for the content each time
 * the fragment starts. The callback fills the adapter and, when the hosting activity implements
 * NewLearnsHandler, reports the unread-learn count to it. A click on a play opens the play start
 * screen; a click on a learn marks it read, commits the read set and opens the lesson. The
 * Bluetooth device given to newInstance is kept in the arguments and passed on to both screens.
 */
package com.nornelin.sensortag.fragment;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.activity.LearnActivity;
import com.nornelin.sensortag.activity.NewLearnsHandler;
import com.nornelin.sensortag.activity.PlayStartActivity;
import com.nornelin.sensortag.adapter.CardAdapter;
import com.nornelin.sensortag.adapter.LearnAndPlayAdapter;
import com.nornelin.sensortag.model.LearnAndPlayContent;
import com.nornelin.sensortag.repository.learnandplay.LearnAndPlayRepository;

import java.util.List;

/**
 * Home tab of news (learns) and plays: a news card opens the lesson and marks it read, a play
 * card starts the play; the number of unread news goes to the activity's tab badge.
 */
public class LearnAndPlayFragment extends BaseFragment implements HomeFragment,
        LearnAndPlayRepository.LearnsAndPlaysCallback, CardAdapter.onCardClickListener<LearnAndPlayContent> {

    /**
     * Arguments key for the device; unlike a field, arguments are kept when the fragment is
     * recreated.
     */
    private static final String ARG_DEVICE = "device";

    private LearnAndPlayAdapter mAdapter;

    public static LearnAndPlayFragment newInstance(BluetoothDevice device) {
        LearnAndPlayFragment fragment = new LearnAndPlayFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_DEVICE, device);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learn_and_play, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created in onCreateView, which runs before onStart, so the fetch callback normally finds
        // it; the null check in onLearnsAndPlays covers a fragment whose view was never created.
        mAdapter = new LearnAndPlayAdapter();
        mAdapter.setOnCardClickListener(this);
        recyclerView.addItemDecoration(mAdapter.getCardItemDecoration());
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from a lesson fetches again and refreshes the unread
        // count.
        LearnAndPlayRepository.sharedInstance().fetchLearnsAndPlays(getContext(), this);
    }

    private BluetoothDevice getDevice() {
        // Returns whatever newInstance stored; a null device passed there comes back as null.
        return getArguments().getParcelable(ARG_DEVICE);
    }

    @Override
    public void onLearnsAndPlays(List<LearnAndPlayContent> learnsAndPlays) {
        if (mAdapter != null) {
            mAdapter.setContent(learnsAndPlays);
        }
        // instanceof is false for a null activity, so a detached fragment skips the report.
        if (getActivity() instanceof NewLearnsHandler) {
            ((NewLearnsHandler) getActivity()).onNewLearnsReceived(LearnAndPlayRepository.sharedInstance().newLearnsCount());
        }
    }

    @Override
    public void onFailedToFetchLearnsAndPlays() {}

    @Override
    public void onCardClick(LearnAndPlayContent content) {
        if (content.isPlay()) {
            startActivity(PlayStartActivity.newIntent(getContext(), content.getType(), getDevice(), false));
        } else {
            // The learn is marked read before the commit so that the committed state includes it.
            // The badge itself updates only on the next fetch.
            LearnAndPlayRepository.sharedInstance().setLearnAsRead(content);
            LearnAndPlayRepository.sharedInstance().commitReadLearns(getContext());
            startActivity(LearnActivity.newIntent(getContext(), content, getDevice()));
        }
    }

    @Override
    public RightAction getRightAction() {
        // This tab has no toolbar action, so the click handler below stays empty.
        return RightAction.NONE;
    }

    @Override
    public void onRightActionClicked(RightAction rightAction) {}
}
