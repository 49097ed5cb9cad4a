/*
 * Adapter for a row of weekday labels. Each label is a TextView from the given resource, sized by
 * its length and colored from one shared color. Every position reports itself disabled, so the
 * header row cannot be clicked or selected.
 */
package aero.crewlounge.connect.util.widget.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class WeekdayArrayAdapter extends ArrayAdapter<String> {

    /**
     * Static, so a new value recolors labels of every adapter instance the next time getView runs.
     */
    public static int textColor = Color.WHITE;

    public WeekdayArrayAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the layout resource given to the constructor to inflate to a TextView;
        // any other view type throws ClassCastException here.
        TextView view = (TextView) super.getView(position, convertView, parent);

        String item = this.getItem(position);
        // Short labels such as "Mon" (three characters) get 15sp and longer ones such as "Monday"
        // get 14sp; a null item would throw here.
        if (item.length() <= 3) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        view.setTextColor(textColor);
        view.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        return view;
    }
}
