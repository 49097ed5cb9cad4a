/*
 * A day decorator that greys the text of every day outside the month and year of a reference day,
 * taken from the current time when the object is built.
 */
package aero.crewlounge.connect.util.widget.decorators;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;
import java.util.TimeZone;

public class OutSideMonthDecorator implements DayViewDecorator {

    private CalendarDay date;
    private Context mContext;

    public OutSideMonthDecorator(TimeZone tz, Activity activity) {
        // The current instant is moved forward by the zone's raw offset, which leaves out daylight
        // saving, and then read by a Calendar in the device's default zone to give the reference
        // day.
        long t = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime().getTime();
        Calendar calendar = Calendar.getInstance(tz);
        calendar.setTimeInMillis(t + tz.getRawOffset());
        Calendar calendarFinal = Calendar.getInstance();
        calendarFinal.setTime(calendar.getTime());
        date = new CalendarDay(calendarFinal);
        mContext = activity;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        boolean result;
        // && binds tighter than ||, so this is true when the years differ, or when the year
        // matches but the month does not. With a reference in month 3, month 4 of that year or
        // month 3 of another year turns grey, while month 3 of that year stays as it is.
        result = date != null && (day.getYear() == date.getYear() && day.getMonth() != date.getMonth() || day.getYear() != date.getYear());
        return result;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.GRAY));
    }
}
