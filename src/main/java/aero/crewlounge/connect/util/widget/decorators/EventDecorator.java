/*
 * A day decorator that gives matching day cells the supplied selection drawable and a text color
 * chosen by a mode flag: black for mode 1 and white for any other value.
 */
package aero.crewlounge.connect.util.widget.decorators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

public class EventDecorator implements DayViewDecorator {

    /**
     * Only the value 1 is singled out; 0, 2 and every other value fall through to white text.
     */
    private int mode;
    private Context context;
    private Drawable highlightDrawable;

    public EventDecorator(Context context, int mode, Drawable drawable) {
        this.context = context;
        this.mode = mode;
        highlightDrawable = drawable;
    }


    @Override
    public boolean shouldDecorate(CalendarDay day) {
        Calendar cal = Calendar.getInstance();
        day.copyTo(cal);
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        if (weekday != Calendar.SATURDAY || weekday != Calendar.SUNDAY) {
            return true;
        }
        return false;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The same Drawable object from the constructor is set on every decorated day, followed by
        // the color span.
        view.setSelectionDrawable(highlightDrawable);
        if (mode == 1) {
            view.addSpan(new ForegroundColorSpan(Color.BLACK));
        } else {
            view.addSpan(new ForegroundColorSpan(Color.WHITE));
        }
    }
}
