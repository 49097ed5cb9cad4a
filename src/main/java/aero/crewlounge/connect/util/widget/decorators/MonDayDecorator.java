/*
 * A day decorator that marks every Monday cell with an extra "Mon" label via AddTextToDates,
 * enlarges the day number and sets the supplied selection drawable. Matching depends only on the
 * weekday of each CalendarDay, read through a default-zone Calendar. The constructor keeps the
 * drawable and context for decorate and also stores a day built from the given zone.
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

public class MonDayDecorator implements DayViewDecorator {

    private CalendarDay date;
    private final Drawable highlightDrawable;
    private Context mContext;


    public MonDayDecorator(TimeZone mTimeZone, Drawable highlightDrawable, Context context) {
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
        // The CalendarDay is copied into a new Calendar only to read DAY_OF_WEEK, so every Monday
        // in any month or year matches.
        Calendar cal = Calendar.getInstance();
        day.copyTo(cal);
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        return weekday == Calendar.MONDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Because the flag is false, the white color resource is never read and the label is drawn
        // in whatever color the paint already has.
        view.addSpan(new AddTextToDates("Mon", mContext, R.color.white, false));
        // Enlarges the day number to 140%, e.g. 10sp becomes 14sp, on top of the added label.
        view.addSpan(new RelativeSizeSpan(1.4f));
        view.setSelectionDrawable(highlightDrawable);
    }
}
