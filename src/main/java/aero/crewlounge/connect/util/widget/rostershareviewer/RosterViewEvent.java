/*
 * Holds one roster event as plain data: the constructor sets every final field once, and the
 * getters only read them back, with no checks or derived values.
 */
package aero.crewlounge.connect.util.widget.rostershareviewer;

import java.util.Calendar;

/**
 * One event of a user's roster as the roster share view draws it: in the user's column, on each
 * day from its start to its end.
 */
public class RosterViewEvent {
    private final String mEventID;
    private final int mUserID;
    private final String mName;
    /**
     * Start and end are the Calendar objects passed to the constructor, and the getters return
     * those same objects, so this event shares them with its caller.
     */
    private final Calendar mStartTime;
    private final Calendar mEndTime;
    private final boolean mAllDay;
    /**
     * The duty type is stored as given; nothing here limits its range.
     */
    private final int mDutyType;

    public RosterViewEvent(String eventID, int userID, String name, Calendar startTime, Calendar endTime,
                           boolean allDay, int dutyType) {
        mEventID = eventID;
        mUserID = userID;
        mName = name;
        mStartTime = startTime;
        mEndTime = endTime;
        mAllDay = allDay;
        mDutyType = dutyType;
    }

    public String getEventID() {
        return mEventID;
    }

    public int getUserID() {
        return mUserID;
    }

    public String getName() {
        return mName;
    }

    public Calendar getStartTime() {
        return mStartTime;
    }

    public Calendar getEndTime() {
        return mEndTime;
    }

    public boolean isAllDay() {
        return mAllDay;
    }

    public int getDutyType() {
        return mDutyType;
    }
}
