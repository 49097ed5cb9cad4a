/*
 * A day decorator that bolds the day number of the one day that is today in the given time zone,
 * fixed when the object is built.
 */
package aero.crewlounge.connect.util.widget.decorators;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;
import java.util.TimeZone;

public class OneDayDecorator implements DayViewDecorator {

    private Context mContext;
    private CalendarDay date;

    public OneDayDecorator(TimeZone tz, Activity activity) {
        // The current instant read in the given zone gives the day to mark.
        Calendar calendar = Calendar.getInstance(tz);
        // The zone matters near midnight: at 23:00 in the device zone, a zone two hours ahead
        // already gives the next day. The month is passed on in Calendar's own numbering.
        date = CalendarDay.from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        mContext = activity;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The day is fixed at construction, so an instance kept past midnight goes on marking the
        // earlier day.
        return date != null && day.equals(date);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
    }
}
