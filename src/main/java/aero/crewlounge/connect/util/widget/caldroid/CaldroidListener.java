/*
 * Callback base for calendar events: subclasses must handle date selection, while month change,
 * long click and view creation do nothing by default, so overriding them is optional.
 */
package aero.crewlounge.connect.util.widget.caldroid;

import android.view.View;

import java.util.Date;

public abstract class CaldroidListener {

    public abstract void onSelectDate(Date date, View view);

    public void onChangeMonth(int month, int year) {
    }

    public void onLongClickDate(Date date, View view) {
    }

    public void onCaldroidViewCreated() {
    }

}
