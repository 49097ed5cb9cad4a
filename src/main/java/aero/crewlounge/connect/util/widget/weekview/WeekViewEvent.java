/*
 * Holds one event for the week view as unchangeable values. The constructor stores every argument
 * as given, including both Calendar references, so later changes the caller makes to those
 * calendars show through. The view reads the times, the all-day flag, the name, the location and
 * the two colours. It does not read the id, the duty type or the event code.
 */
package aero.crewlounge.connect.util.widget.weekview;

import java.util.Calendar;

/**
 * One event of the week view. Timed events are drawn in their day columns from start to end
 * (split at midnight); all-day events are drawn in the header strip of each day they cover.
 * The color fills the event and the dark color marks its edge.
 */
public class WeekViewEvent {
    private final String mId;
    private final String mName;
    private final String mLocation;
    /**
     * The week view skips an event whose start or end is null.
     */
    private final Calendar mStartTime;
    private final Calendar mEndTime;
    private final boolean mAllDay;
    /**
     * ARGB colour ints, which the view passes straight to Paint.setColor.
     */
    private final int mColor;
    private final int mDarkColor;
    private final int mDutyType;
    private final String mEventCode;

    public WeekViewEvent(String id, String name, String location, Calendar startTime, Calendar endTime,
                         boolean allDay, int color, int darkColor, int dutyType, String eventCode) {
        mId = id;
        mName = name;
        mLocation = location;
        mStartTime = startTime;
        mEndTime = endTime;
        mAllDay = allDay;
        mColor = color;
        mDarkColor = darkColor;
        mDutyType = dutyType;
        mEventCode = eventCode;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getLocation() {
        return mLocation;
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

    public int getColor() {
        return mColor;
    }

    public int getDarkColor() {
        return mDarkColor;
    }

    public int getDutyType() {
        return mDutyType;
    }

    public String getEventCode() {
        return mEventCode;
    }
}
