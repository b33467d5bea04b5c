/*
 * Serves a combined list of learn items fetched over the network and play items parsed from a
 * bundled JSON resource, ordered for display. Read times of learns are loaded from storage on the
 * first fetch, used by the mapper to mark and sort learns, updated in memory by setLearnAsRead,
 * and written back only by commitReadLearns. The single shared instance caches learns, plays and
 * read times after the first successful load, so later fetches answer synchronously, while the
 * first one answers from the network callback.
 */
package com.nornelin.sensortag.repository.learnandplay;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nornelin.sensortag.R;
import com.nornelin.sensortag.data.network.ApiManager;
import com.nornelin.sensortag.data.network.model.RestLearn;
import com.nornelin.sensortag.model.JsonContentHelper;
import com.nornelin.sensortag.model.LearnAndPlayContent;
import com.nornelin.sensortag.model.PlayContent;
import com.nornelin.sensortag.repository.learnandplay.mapper.LearnAndPlayMapper;
import com.nornelin.sensortag.util.FileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class LearnAndPlayRepository {

    private static final Object UNINITIALIZED = new Object();
    /**
     * The sentinel and volatile field give double-checked lazy creation: the common path reads
     * once without locking, and the second check under the class lock stops two threads from each
     * creating an instance.
     */
    private static volatile Object instance = LearnAndPlayRepository.UNINITIALIZED;

    private List<LearnAndPlayContent> learns;
    private List<LearnAndPlayContent> plays;
    private List<LearnAndPlayContent> learnsAndPlays;
    private Map<String, Long> learnsMap;

    private final LearnAndPlayMapper mapper = new LearnAndPlayMapper();

    private LearnAndPlayRepository() {
    }

    public static LearnAndPlayRepository sharedInstance() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (LearnAndPlayRepository.class) {
                result = instance;
                if (result == UNINITIALIZED) {
                    instance = result = new LearnAndPlayRepository();
                }
            }
        }
        return (LearnAndPlayRepository) result;
    }

    public void fetchLearnsAndPlays(Context context, @NonNull LearnsAndPlaysCallback callback) {

        // Each piece is loaded at most once; a fetch must run before setLearnAsRead or
        // commitReadLearns, which use learnsMap.
        if (learnsMap == null) {
            learnsMap = FileUtils.getLearnLastReadTimes(context);
        }

        if (plays == null) {
            plays = listedPlays(context, R.raw.plays_content);
        }

        // Until learns are cached, the callback arrives later from the network call; afterwards,
        // it is invoked before this method returns.
        if (learns == null) {
            fetchLearns(callback);
        } else {
            learnsAndPlays = makeLearnsAndPlays(learns, plays);
            callback.onLearnsAndPlays(learnsAndPlays);
        }
    }

    private void fetchLearns(@NonNull LearnsAndPlaysCallback callback) {

        String localeKey = getLocaleKey();
        Call<List<RestLearn>> call = ApiManager.getNewsService().getLearns(localeKey);

        call.enqueue(new Callback<List<RestLearn>>() {
            @Override
            public void onResponse(Call<List<RestLearn>> call, Response<List<RestLearn>> response) {
                // An unsuccessful HTTP status is a failure: nothing is cached, so the next call
                // fetches again.
                if (!response.isSuccessful()) {
                    Timber.e("Error on fetching learns");
                    callback.onFailedToFetchLearnsAndPlays();
                    return;
                }
                List<RestLearn> restLearns = response.body();
                learns = mapper.mapList(restLearns, learnsMap);
                learnsAndPlays = makeLearnsAndPlays(learns, plays);
                callback.onLearnsAndPlays(learnsAndPlays);
            }

            @Override
            public void onFailure(Call<List<RestLearn>> call, Throwable t) {
                // Transport or parsing failures end here; learns stay null, so the next fetch
                // retries.
                Timber.e("Error on fetching learns");
                callback.onFailedToFetchLearnsAndPlays();
            }
        });
    }

    private String getLocaleKey() {
        String userLanguage = Locale.getDefault().getLanguage();
        // Any language other than French requests English content.
        return userLanguage.equals(Locale.FRANCE.getLanguage()) ? "fr" : "en";
    }

    /**
     * Copies the learns and inserts plays starting from the first read learn, alternately one and
     * two slots apart. With learns L0 to L5 and L3 the first read, index 3 becomes 2 with offset
     * 1, so P0 goes to 3. The index then steps to 5 and 6, putting P1 at 6 and P2 at 7. P3 would
     * go to 10, beyond the nine items, so it is appended.
     */
    private List<LearnAndPlayContent> makeLearnsAndPlays(List<LearnAndPlayContent> learns, List<LearnAndPlayContent> plays) {

        List<LearnAndPlayContent> sortedContent = new ArrayList<>(learns);

        int actualPlayIndex = getFirstPlayIndex(sortedContent);
        int offset = 0;

        if (actualPlayIndex % 2 != 0) {
            actualPlayIndex -= 1;
            offset = 1;
        }

        for (LearnAndPlayContent play : plays) {
            if (actualPlayIndex + offset >= sortedContent.size()) {
                sortedContent.add(play);
            } else {
                sortedContent.add(actualPlayIndex + offset, play);
            }

            actualPlayIndex += (actualPlayIndex % 2 == 0 ? 3 : 1);
        }

        return sortedContent;
    }

    private int getFirstPlayIndex(List<LearnAndPlayContent> sortedContent) {

        // Stays 0 when every learn is new or the list is empty, so plays then start at the top.
        int firstPlayIndex = 0;

        for (LearnAndPlayContent learn : sortedContent) {
            if (!learn.isNew()) {
                firstPlayIndex = sortedContent.indexOf(learn);
                break;
            }
        }

        return firstPlayIndex;
    }


    /**
     * Returns null when generateContent returns null, otherwise a fixed-size list view of the
     * parsed array.
     */
    public List<LearnAndPlayContent> listedPlays(Context context, int jsonResourceID) {
        LearnAndPlayContent[] content =
                JsonContentHelper.generateContent(context, jsonResourceID, getLearnAndPlayContentTypeReference());

        return content == null ? null : Arrays.asList(content);
    }

    @NonNull
    private static TypeReference<PlayContent[]> getLearnAndPlayContentTypeReference() {
        // The anonymous subclass keeps the PlayContent[] type available at runtime for Jackson.
        return new TypeReference<PlayContent[]>() {
        };
    }

    /**
     * Needs learns and learnsMap from an earlier fetch. The learn is stamped with the current time
     * and learns are resorted in memory; learnsAndPlays is rebuilt only on the next fetch, and
     * nothing is saved until commitReadLearns.
     */
    public void setLearnAsRead(LearnAndPlayContent readLearn) {
        readLearn.setNew(false);
        learnsMap.put(readLearn.getId(), System.currentTimeMillis());
        mapper.sortLearns(learns, learnsMap);
    }

    public void commitReadLearns(Context context) {
        // Persists the in-memory read times, including any added by setLearnAsRead since the last
        // commit.
        FileUtils.saveNewLearnLastReadTimes(context, learnsMap);
    }

    /**
     * The learns still marked new; 0 before the learns are fetched.
     */
    public int newLearnsCount() {
        int count = 0;
        if (learns != null) {
            for (LearnAndPlayContent learn : learns) {
                if (learn.isNew()) {
                    count++;
                }
            }
        }
        return count;
    }

    public interface LearnsAndPlaysCallback {

        void onLearnsAndPlays(List<LearnAndPlayContent> learnsAndPlays);

        void onFailedToFetchLearnsAndPlays();
    }
}
