/*
 * Marks every Tuesday cell of a MaterialCalendarView. shouldDecorate picks the days whose weekday
 * is Tuesday, and decorate adds a "Tue" AddTextToDates span, enlarges the label and sets the given
 * selection drawable. The constructor also stores the current day, shifted by the zone's raw
 * offset, in date, and keeps the context that decorate passes to the span.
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

public class TueDayDecorator implements DayViewDecorator {

    private CalendarDay date;
    private Context mContext;

    private final Drawable highlightDrawable;

    public TueDayDecorator(TimeZone timezone, Drawable drawable, Context context){

        // Adds the zone's raw offset to the current instant, so a zone at UTC+5 moves the time
        // 18,000,000 ms forward. getRawOffset leaves out daylight saving.
        Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        long gmtTime = gmt.getTime().getTime();
        long timeZoneOffset = timezone.getRawOffset();

        Calendar calendar = Calendar.getInstance(timezone);
        calendar.setTimeInMillis(gmtTime + timeZoneOffset);
        Calendar c = Calendar.getInstance();

        c.setTime(calendar.getTime());
        date = new CalendarDay(c);

        highlightDrawable = drawable;

        mContext = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {

            // The day's fields are copied into a Calendar in the default zone so that DAY_OF_WEEK
            // can be read from it.
            Calendar calendar = Calendar.getInstance();
            day.copyTo(calendar);

            return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY;

    }

    @Override
    public void decorate(DayViewFacade view) {

        view.addSpan(new AddTextToDates("Tue", mContext, R.color.white, false));
        // Scales the label text to 1.4 times its normal size.
        view.addSpan(new RelativeSizeSpan(1.4f));
        view.setSelectionDrawable(highlightDrawable);
    }
}
