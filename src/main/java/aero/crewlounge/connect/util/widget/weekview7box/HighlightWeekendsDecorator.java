/*
 * Calendar-view decorator that gives every Saturday and Sunday cell a grey background, with the
 * shade picked once in the constructor from the theme value.
 */
package aero.crewlounge.connect.util.widget.weekview7box;

import aero.crewlounge.connect.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

public class HighlightWeekendsDecorator implements DayViewDecorator {

    /**
     * Reused by each shouldDecorate call: copyTo overwrites it with the day being tested, so no
     * Calendar is created per cell.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final Drawable highlightDrawable;

    public HighlightWeekendsDecorator(Context context, int theme) {
        // Theme value 1 selects the light-theme grey; any other value selects the dark-theme grey.
        if (theme == 1)
        {
            highlightDrawable = new ColorDrawable(context.getResources().getColor(R.color.mcc_grey_medium_light_theme));;
        }
        else
        {
            highlightDrawable = new ColorDrawable(context.getResources().getColor(R.color.mcc_grey_medium_dark_theme));;
        }
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        day.copyTo(calendar);
        // The weekday is read in the device's default zone, the zone Calendar.getInstance() was
        // created with.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(highlightDrawable);
    }
}
