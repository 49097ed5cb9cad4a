/*
 * Caches the shared users' events for one user range and fetches them from the listener only when
 * the range differs or after invalidate. RosterView calls load on every draw, so the cache stops
 * repeated fetches while the visible range stays the same.
 */
package aero.crewlounge.connect.util.widget.rostershareviewer;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the listener for the events of the users around the visible columns, again only when that
 * range changes or the data was changed.
 */
public class RosterShareLoader {

    /**
     * @param end   index after the last user wanted
     * @param start index of the first user wanted
     * @return the events of users start to end - 1
     */
    public interface UserChangeListener {
        /**
         * Takes the end index first and the start index second; load passes them in that order.
         */
        List<? extends RosterViewEvent> onUserChange(int end, int start);
    }

    private final UserChangeListener mListener;
    /**
     * Starts at -1 so the first load, for any range of zero or more, always calls the listener.
     */
    private int mStart = -1;
    private int mEnd = -1;
    private List<RosterViewEvent> mEvents = new ArrayList<>();

    public RosterShareLoader(UserChangeListener listener) {
        mListener = listener;
    }

    /**
     * The events of users start to end - 1, loaded when the range differs from the last one.
     */
    List<RosterViewEvent> load(int start, int end) {
        // Returns the same cached list when the range is unchanged, so callers get no new data
        // until the range moves or invalidate is called.
        if (start != mStart || end != mEnd) {
            mStart = start;
            mEnd = end;
            // Uses a fresh list, so a null result from the listener leaves an empty list rather
            // than the previous range's events.
            mEvents = new ArrayList<>();
            List<? extends RosterViewEvent> events = mListener.onUserChange(end, start);
            if (events != null) {
                mEvents.addAll(events);
            }
        }
        return mEvents;
    }

    /**
     * Makes the next load ask the listener again.
     */
    void invalidate() {
        // Resetting to -1 cannot match any real range, so the next load fetches again even for the
        // same start and end.
        mStart = -1;
        mEnd = -1;
    }
}
