/*
 * Marks Saturdays and Sundays in a calendar view with a selection drawable and a text color that
 * is picked by mode.
 */
package aero.crewlounge.connect.util.widget.decorators;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;
import java.util.HashSet;

public class WeekendsDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> dates;

    private Drawable highlightDrawable;
    /**
     * Text color switch: 1 gives black labels, and any other value gives white ones.
     */
    private int mode;

    public WeekendsDecorator(Drawable drawable, int mode){

        highlightDrawable = drawable;
        this.mode = mode;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {

            // The day's fields are copied into a default-zone Calendar so that DAY_OF_WEEK can be
            // read. Both weekend constants are accepted.
            Calendar calendar = Calendar.getInstance();
            day.copyTo(calendar);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;

    }

    @Override
    public void decorate(DayViewFacade view) {

        // The drawable is set for each weekend day before the color span is added.
        view.setSelectionDrawable(highlightDrawable);

        if(mode == 1)
            view.addSpan(new ForegroundColorSpan(Color.BLACK));
        else
            view.addSpan(new ForegroundColorSpan(Color.WHITE));
    }
}
