/*
 * A day decorator that marks every Friday cell with an extra "Fri" label drawn by AddTextToDates,
 * enlarges the day number and sets the supplied selection drawable. The weekday test reads each
 * CalendarDay through a default-zone Calendar. The constructor stores a day computed from the
 * given zone, along with the drawable and context that decorate uses.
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

public class FriDayDecorator implements DayViewDecorator {

    private CalendarDay date;
    private final Drawable highlightDrawable;
    private Context mContext;


    public FriDayDecorator(TimeZone mTimeZone, Drawable highlightDrawable, Context context) {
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
        // Copying into a fresh Calendar is how DAY_OF_WEEK is read; the answer depends only on the
        // day passed in, not on today or the stored fields.
        Calendar cal = Calendar.getInstance();
        day.copyTo(cal);
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        return weekday == Calendar.FRIDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // With false, AddTextToDates never calls setColor, so the white resource is not applied
        // and the label keeps the paint's current color.
        view.addSpan(new AddTextToDates("Fri", mContext, R.color.white, false));
        // 1.4f scales the day number to 140% of its size, e.g. 10sp text becomes 14sp.
        view.addSpan(new RelativeSizeSpan(1.4f));
        view.setSelectionDrawable(highlightDrawable);
    }
}
