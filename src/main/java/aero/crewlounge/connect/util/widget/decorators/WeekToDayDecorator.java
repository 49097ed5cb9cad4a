/*
 * Gives every calendar day the same selection drawable. shouldDecorate returns true for all days,
 * and decorate only sets highlightDrawable. The constructor also computes the current day, shifted
 * by the zone's raw offset, into date, and keeps the context and the color.
 */
package aero.crewlounge.connect.util.widget.decorators;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;
import java.util.TimeZone;

public class WeekToDayDecorator implements DayViewDecorator {

    private CalendarDay date;
    private Context mContext;

    private final Drawable highlightDrawable;
    private int mColor;

    public WeekToDayDecorator(TimeZone timezone, Context context, Drawable drawable, int color){

            // Current instant plus the zone's raw offset. An offset of +2 h adds 7,200,000 ms, and
            // daylight saving is not included.
            Calendar gmtTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            long gmtTimeOffset = gmtTime.getTime().getTime();

            long timeZoneOffset = timezone.getRawOffset();

            Calendar calendar = Calendar.getInstance(timezone);

            calendar.setTimeInMillis(gmtTimeOffset + timeZoneOffset);

            Calendar c = Calendar.getInstance();
            c.setTime(calendar.getTime());

            date = new CalendarDay(c);

            mContext = context;

            highlightDrawable = drawable;

            mColor = color;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {

        // Returning true applies the decoration to each day the calendar shows.
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {

        // The only change made to each day is its selection background.
        view.setSelectionDrawable(highlightDrawable);
    }
}
