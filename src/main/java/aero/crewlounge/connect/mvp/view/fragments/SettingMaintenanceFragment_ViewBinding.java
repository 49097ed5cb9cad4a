/*
 * Binds the maintenance settings layout to its fragment: the constructor finds each view by
 * resource id under the given root, assigns it to the matching fragment field, and attaches ten
 * click listeners that forward taps to fragment methods such as deleteFlight() or resetChat(). The
 * ten clickable views are kept only in this object so unbind() can later detach their listeners;
 * none of them is stored on the fragment. unbind() must follow construction exactly once, and it
 * clears the fragment fields and the listeners before dropping its own references.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingMaintenanceFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind(); a null here marks a binding that was already
     * cleared.
     */
    private SettingMaintenanceFragment target;

    /**
     * Each of these ten views receives exactly one listener in the constructor and is held only so
     * unbind() can remove it.
     */
    private View backView;
    private View calendarView;
    private View deleteFlightView;
    private View deleteHtmlView;
    private View deleteCalendarView;
    private View restoreColleagueView;
    private View restoreRosterView;
    private View timeSetView;
    private View resetChatView;
    private View deleteChatView;

    /**
     * Every lookup throws IllegalStateException when source lacks the id or the view has another
     * class, with the quoted field or method name in the message, so every id below must exist in
     * the inflated layout.
     */
    public SettingMaintenanceFragment_ViewBinding(final SettingMaintenanceFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // Field names differ from ids here: tvStartDate binds tvFrom and tvEndDate binds tvUntil,
        // so searching the layout for a field name finds nothing.
        target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tvFrom, "field 'tvStartDate'", TextView.class);
        target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvUntil, "field 'tvEndDate'", TextView.class);
        target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // imgCalen binds the id imgCalen, which is a different view from imgCalendar, the one
        // wired to clickCalendar() further down.
        target.imgCalen = Utils.findRequiredViewAsType(source, R.id.imgCalen, "field 'imgCalen'", AppCompatImageView.class);
        target.tvFlight = Utils.findRequiredViewAsType(source, R.id.textFlight, "field 'tvFlight'", TextView.class);
        target.tvCalendar = Utils.findRequiredViewAsType(source, R.id.textCalendar, "field 'tvCalendar'", TextView.class);
        target.tvHtml = Utils.findRequiredViewAsType(source, R.id.textHtml, "field 'tvHtml'", TextView.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.textCompany, "field 'tvCompany'", TextView.class);
        target.tvRoster = Utils.findRequiredViewAsType(source, R.id.textRoster, "field 'tvRoster'", TextView.class);
        // Lookups without a class: these separators stay plain View references and skip the cast
        // check.
        target.lineFlight = Utils.findRequiredView(source, R.id.lineFlight, "field 'lineFlight'");
        target.lineCalendar = Utils.findRequiredView(source, R.id.lineCalendar, "field 'lineCalendar'");
        target.lineHtml = Utils.findRequiredView(source, R.id.lineHtml, "field 'lineHtml'");
        target.llDelete = Utils.findRequiredViewAsType(source, R.id.llDelete, "field 'llDelete'", LinearLayout.class);
        target.llRestore = Utils.findRequiredViewAsType(source, R.id.llRestore, "field 'llRestore'", LinearLayout.class);
        target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgDelete, "field 'imgDelete'", AppCompatImageView.class);
        target.imgRestore = Utils.findRequiredViewAsType(source, R.id.imgRestore, "field 'imgRestore'", AppCompatImageView.class);
        target.tvRestoreData = Utils.findRequiredViewAsType(source, R.id.tvRestoreData, "field 'tvRestoreData'", TextView.class);
        target.tvDeleteData = Utils.findRequiredViewAsType(source, R.id.tvDeleteData, "field 'tvDeleteData'", TextView.class);
        target.tvResetChat = Utils.findRequiredViewAsType(source, R.id.textResetChat, "field 'tvResetChat'", TextView.class);
        target.tvChat = Utils.findRequiredViewAsType(source, R.id.textChat, "field 'tvChat'", TextView.class);
        target.lineResetChat = Utils.findRequiredView(source, R.id.lineResetChat, "field 'lineResetChat'");
        target.lineChat = Utils.findRequiredView(source, R.id.lineChat, "field 'lineChat'");

        // Method-only binding: the description names just the method because the fragment keeps no
        // field for this view, so the listener is its only use.
        backView = Utils.findRequiredView(source, R.id.imgBack, "method 'clickBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickBack();
            }
        });

        calendarView = Utils.findRequiredView(source, R.id.imgCalendar, "method 'clickCalendar'");
        calendarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickCalendar();
            }
        });

        // Debouncing drops a repeat tap that arrives before the shared re-enable runs on the main
        // thread, so a quick double tap on this row triggers deleteFlight() once.
        deleteFlightView = Utils.findRequiredView(source, R.id.delete_flight, "method 'deleteFlight'");
        deleteFlightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.deleteFlight();
            }
        });

        deleteHtmlView = Utils.findRequiredView(source, R.id.delete_html, "method 'deleteHtml'");
        deleteHtmlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.deleteHtml();
            }
        });
        deleteCalendarView = Utils.findRequiredView(source, R.id.delete_calendar, "method 'clickDeleteCalendar'");
        deleteCalendarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickDeleteCalendar();
            }
        });
        restoreColleagueView = Utils.findRequiredView(source, R.id.restore_colleague, "method 'clickRestore'");
        restoreColleagueView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickRestore();
            }
        });
        restoreRosterView = Utils.findRequiredView(source, R.id.restore_roster, "method 'clickRestoreRoster'");
        restoreRosterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickRestoreRoster();
            }
        });
        timeSetView = Utils.findRequiredView(source, R.id.ll_time_set, "method 'llTimeSetClick'");
        timeSetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.llTimeSetClick();
            }
        });
        resetChatView = Utils.findRequiredView(source, R.id.reset_chat, "method 'resetChat'");
        resetChatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.resetChat();
            }
        });
        deleteChatView = Utils.findRequiredView(source, R.id.delete_chat, "method 'deleteChat'");
        deleteChatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.deleteChat();
            }
        });
    }

    @Override
    public void unbind() {
        // Reading into a local before nulling this.target keeps the fragment reachable for the
        // clearing below while already marking the binding as used.
        SettingMaintenanceFragment target = this.target;
        // Guards against a second unbind(), which would otherwise try to clear listeners on views
        // whose references were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is cleared; a field added there without a matching
        // line here stays referenced after unbind().
        target.tvTitle = null;
        target.tvStartDate = null;
        target.tvEndDate = null;
        target.llBackground = null;
        target.scrollView = null;
        target.imgCalen = null;
        target.tvFlight = null;
        target.tvCalendar = null;
        target.tvHtml = null;
        target.tvCompany = null;
        target.tvRoster = null;
        target.lineFlight = null;
        target.lineCalendar = null;
        target.lineHtml = null;
        target.llDelete = null;
        target.llRestore = null;
        target.imgDelete = null;
        target.imgRestore = null;
        target.tvRestoreData = null;
        target.tvDeleteData = null;
        target.tvResetChat = null;
        target.tvChat = null;
        target.lineResetChat = null;
        target.lineChat = null;

        // Listeners are removed before the references are dropped, since each anonymous listener
        // captures the fragment and would otherwise keep it reachable through the view.
        backView.setOnClickListener(null);
        backView = null;

        calendarView.setOnClickListener(null);
        calendarView = null;

        deleteFlightView.setOnClickListener(null);
        deleteFlightView = null;

        deleteHtmlView.setOnClickListener(null);
        deleteHtmlView = null;

        deleteCalendarView.setOnClickListener(null);
        deleteCalendarView = null;

        restoreColleagueView.setOnClickListener(null);
        restoreColleagueView = null;

        restoreRosterView.setOnClickListener(null);
        restoreRosterView = null;
        // The last three views follow the same remove-then-drop order as the pairs above.
        timeSetView.setOnClickListener(null);
        timeSetView = null;
        resetChatView.setOnClickListener(null);
        resetChatView = null;
        deleteChatView.setOnClickListener(null);
        deleteChatView = null;
    }
}
