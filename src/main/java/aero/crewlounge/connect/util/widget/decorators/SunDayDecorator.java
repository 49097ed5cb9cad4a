/*
 * A day decorator that marks every Sunday cell with an extra "Sun" label from AddTextToDates,
 * enlarges the day number and sets the supplied selection drawable. A day matches by weekday
 * alone, read through a default-zone Calendar. The constructor keeps the drawable and context that
 * decorate needs and also stores a day computed from the given zone.
 */
package aero.crewlounge.connect.util.widget.decorators;

import aero.crewlounge.connect.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.RelativeSizeSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;
import java.util.TimeZone;

public class SunDayDecorator implements DayViewDecorator {

    private CalendarDay date;
    private final Drawable highlightDrawable;
    private Context mContext;


    public SunDayDecorator(TimeZone mTimeZone, Drawable highlightDrawable, Context context) {
        long t = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime().getTime();
        Calendar calendar = Calendar.getInstance(mTimeZone);
        calendar.setTimeInMillis(t + mTimeZone.getRawOffset());
        Calendar calendarFinal = Calendar.getInstance();
        calendarFinal.setTime(calendar.getTime());
        date = new CalendarDay(calendarFinal);
        this.highlightDrawable = highlightDrawable;
        mContext = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Copying into a new Calendar gives access to DAY_OF_WEEK; every Sunday of every month
        // matches.
        Calendar cal = Calendar.getInstance();
        day.copyTo(cal);
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        return weekday == Calendar.SUNDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Passing false means the white resource is never looked up, so the label is drawn in the
        // paint's current color.
        view.addSpan(new AddTextToDates("Sun", mContext, R.color.white, false));
        // Makes the day number 40% larger, e.g. 10sp becomes 14sp.
        view.addSpan(new RelativeSizeSpan(1.4f));
        view.setSelectionDrawable(highlightDrawable);
    }
}
