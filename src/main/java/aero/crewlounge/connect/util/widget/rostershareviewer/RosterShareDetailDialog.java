/*
 * Shows one day's roster events in a dialog. The title is the date. It either shows a no-event
 * warning or a RecyclerView list built by RosterShareDetailAdapter. For the owner's own roster, a
 * row tap opens EventInfoActivity with that event's id.
 */
package aero.crewlounge.connect.util.widget.rostershareviewer;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.mvp.view.adapters.RosterShareDetailAdapter;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The dialog for a tapped day of the roster share view: the date as title and the events of
 * that day, one row each. Events of the user's own roster open their detail screen when tapped.
 */
public class RosterShareDetailDialog {

    public static void displayDetailDialog(final Activity activity, ArrayList<Event> events, Calendar date,
                                           TimeZone timeZone, boolean isOwner) throws IOException {
        // Returns quietly when there is no activity or it is finishing, since the dialog would be
        // shown on a window that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SimpleDateFormat titleFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH);
        // Formats in the calendar's own zone, so the title shows the day the grid row stands for
        // rather than the device's day.
        titleFormat.setTimeZone(date.getTimeZone());
        String title = titleFormat.format(date.getTime());

        AlertDialog alertDialog = new AlertDialog(activity);
        // A null list and an empty list both give the same title-only warning dialog with no list
        // view.
        if (events == null || events.isEmpty()) {
            alertDialog.createDialog(title, activity.getString(R.string.warning_no_event)).show();
            return;
        }
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RosterShareDetailAdapter adapter = new RosterShareDetailAdapter(activity, events, isOwner);
        // Only the owner gets a tap listener, so rows of shared users' events do nothing when
        // tapped.
        if (isOwner) {
            adapter.setItemSeletListener(new RosterShareDetailAdapter.ItemSelectListener() {
                @Override
                public void onSelectedItem(Event event) {
                    Intent intent = new Intent(activity, EventInfoActivity.class);
                    intent.putExtra(EventInfoActivity.KEY_EVENT_ID, event.getEventID());
                    activity.startActivity(intent);
                }
            });
        }
        recyclerView.setAdapter(adapter);
        // The message is null here so the RecyclerView set as the content view is the only body of
        // the dialog.
        alertDialog.createDialog(title, null).setView(recyclerView).show();
    }
}
