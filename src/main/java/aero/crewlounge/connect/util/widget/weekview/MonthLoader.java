/*
 * Caches events by month key. load keeps only the requested months and asks the listener once for
 * each month it lacks. It builds a combined list only when the set of cached months changed.
 */
package aero.crewlounge.connect.util.widget.weekview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Asks the listener for the events of each month the week view needs and keeps them while the
 * month stays near the visible days.
 */
public class MonthLoader {

    /**
     * @param newMonth 1-based month
     * @return the events that start in that month
     */
    public interface MonthChangeListener {
        List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }

    private final MonthChangeListener mListener;
    private final Map<Integer, List<? extends WeekViewEvent>> mMonths = new HashMap<>();

    public MonthLoader(MonthChangeListener listener) {
        mListener = listener;
    }

    /**
     * The events of the given months (keys year * 12 + zero-based month). Months not loaded yet
     * are asked for; loaded months not in the set are dropped.
     *
     * @return null when nothing changed since the last call
     */
    List<WeekViewEvent> load(Set<Integer> monthKeys) {
        boolean changed = mMonths.keySet().retainAll(monthKeys);
        for (Integer key : monthKeys) {
            if (!mMonths.containsKey(key)) {
                // For a key of y*12+5, the listener gets year y and month 6, because keys hold
                // zero-based months.
                List<? extends WeekViewEvent> events = mListener.onMonthChange(key / 12, key % 12 + 1);
                // A null answer is cached as an empty list, so that month is not asked for again
                // while it stays in the set.
                mMonths.put(key, events != null ? events : new ArrayList<WeekViewEvent>());
                changed = true;
            }
        }
        if (!changed) {
            return null;
        }
        // A new combined list is built each time. Its order follows the HashMap's iteration, not
        // the months.
        List<WeekViewEvent> all = new ArrayList<>();
        for (List<? extends WeekViewEvent> events : mMonths.values()) {
            all.addAll(events);
        }
        return all;
    }
}
