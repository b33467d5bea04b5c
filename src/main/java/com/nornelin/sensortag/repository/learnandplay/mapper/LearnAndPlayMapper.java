/*
 * Turns the network list of RestLearn items into LearnContent objects and orders them for display.
 * mapList maps each item, flagging it new only when the server marks it new and its id has no
 * entry in the last-read map, then hands the whole list to sortLearns. The comparator puts new
 * items first, then items with no read time in their mapped order, then read items from oldest
 * read time to newest; for example new A, unread D, C read at 100 and B read at 200 sort as A, D,
 * C, B.
 */
package com.nornelin.sensortag.repository.learnandplay.mapper;

import com.nornelin.sensortag.data.network.model.RestLearn;
import com.nornelin.sensortag.model.LearnAndPlayContent;
import com.nornelin.sensortag.model.LearnContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class LearnAndPlayMapper {
    public List<LearnAndPlayContent> mapList(List<RestLearn> toMap, Map<String, Long> learnLastReadInstantMap) {
        List<LearnAndPlayContent> result;

        if (toMap == null) {
            // A null input yields the immutable empty list, so callers must not add to it; a
            // non-empty input needs a non-null last-read map.
            result = Collections.emptyList();
        } else {
            result = new ArrayList<>();
            for (RestLearn l : toMap) {
                boolean isLearnRead = learnLastReadInstantMap.containsKey(l.id);
                result.add(map(l, isLearnRead));
            }
            // Sorting runs after all items are mapped, because the comparator looks up positions
            // in the mapped order.
            sortLearns(result, learnLastReadInstantMap);
        }

        return result;
    }

    public LearnAndPlayContent map(RestLearn toMap, boolean isLearnRead) {
        LearnAndPlayContent content = new LearnContent(
                toMap.id,
                toMap.title,
                toMap.subtitle,
                toMap.text,
                toMap.question,
                mapSources(toMap),
                toMap.isPlay,
                toMap.type,
                toMap.imageUrl);
        // An id present in the last-read map clears the flag even when the server still sends
        // isNew.
        content.setNew(toMap.isNew && !isLearnRead);
        return content;
    }

    private String[] mapSources(RestLearn toMap) {
        // A missing source list becomes an empty array rather than null.
        return toMap.source == null ? new String[0] : toMap.source.toArray(new String[toMap.source.size()]);
    }

    public void sortLearns(List<LearnAndPlayContent> learns, Map<String, Long> learnLastReadInstantMap) {
        // The comparator reads the positions of a copy, which the sort does not move.
        Collections.sort(learns, getLearnAndPlayComparator(new ArrayList<>(learns), learnLastReadInstantMap));
    }

    private Comparator<? super LearnAndPlayContent> getLearnAndPlayComparator(List<LearnAndPlayContent> learns, Map<String, Long> learnLastReadInstantMap) {
        return new Comparator<LearnAndPlayContent>() {
            @Override
            public int compare(LearnAndPlayContent lc1, LearnAndPlayContent lc2) {
                return compareLearns(lc1, lc2, learns, learnLastReadInstantMap);
            }
        };
    }

    protected int compareLearns(LearnAndPlayContent lc1, LearnAndPlayContent lc2, List<LearnAndPlayContent> learns, Map<String, Long> learnLastReadInstantMap) {
        // The initial -1 stands when lc1 is new and lc2 is not, and when both share newness but
        // only lc2 has a read time, so unread items come before read ones.
        int result = -1;

        // new first
        if (!lc1.isNew() || lc2.isNew()) {
            if (!lc1.isNew() && lc2.isNew()) {
                result = 1;
            } else {
                // lc1 and lc2 are both new or non new
                Long lc1Date = learnLastReadInstantMap.get(lc1.getId());
                Long lc2Date = learnLastReadInstantMap.get(lc2.getId());
                if (lc1Date == null && lc2Date == null) {
                    // there is no read date, keep original order
                    result = learns.indexOf(lc1) - learns.indexOf(lc2);
                } else {
                    if (lc1Date != null) {
                        // Read items sort ascending by read instant, so the one read longest ago
                        // comes first.
                        result = lc2Date == null ? 1 : Long.compare(lc1Date, lc2Date);
                    }
                }
            }
        }
        return result;
    }
}
