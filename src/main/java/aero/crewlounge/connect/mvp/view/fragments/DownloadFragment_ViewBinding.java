/*
 * Connects a DownloadFragment to the views of its inflated layout. The constructor looks up each
 * required view by resource id and stores it into the matching fragment field. It also attaches
 * debounced click listeners that pass taps to the fragment's handler methods. Views that carry a
 * listener are also kept in this object's own fields, so unbind can detach them later. The
 * constructor runs once, after the layout exists, and unbind may then be called once; a second
 * call throws. Between the two calls the fragment's fields point at live views; after unbind they
 * are null and taps no longer reach the fragment.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Unbinder so the owner can keep the binding and release it when the fragment's view
 * goes away. Until then it holds a strong reference to the fragment.
 */
public class DownloadFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is set to null in unbind, which is how a repeated unbind call
     * is detected.
     */
    private DownloadFragment target;

    /**
     * Each view7f... field holds one view that received a click listener in the constructor. It is
     * kept only so unbind can remove that listener; views bound without a listener are not stored
     * here.
     */
    private View view7f0903e7;
    private View view7f09048a;
    private View view7f0905ec;
    private View view7f0905ed;
    private View view7f090446;
    private View view7f090458;
    private View view7f0903cc;
    private View view7f0905dc;
    private View view7f0905df;
    private View view7f09040b;
    private View view7f090604;
    private View view7f090605;
    private View view7f0905ca;
    private View view7f0905cb;
    private View view7f0905cc;
    private View view7f09046c;
    private View view7f09046d;
    private View view7f090404;
    private View view7f0905fd;
    private View view7f0907a4;
    private View view7f09084a;
    private View view7f09086a;

    /**
     * Both arguments must be non-null; source is the root view searched for every id. An id
     * missing from source, or found with a type other than the one requested, makes the lookup
     * throw IllegalStateException. Binding then stops part way, and fields assigned earlier stay
     * set on the fragment.
     */
    public DownloadFragment_ViewBinding(final DownloadFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType searches source for the id and casts the result to the given
        // class. The quoted description only shows up in the exception message when the lookup
        // fails, naming the fragment member to check.
        target.mTvAirline = Utils.findRequiredViewAsType(source, R.id.tv_airline, "field 'mTvAirline'", TextView.class);
        target.mTvController = Utils.findRequiredViewAsType(source, R.id.tv_controller, "field 'mTvController'", TextView.class);
        target.llNetwork = Utils.findRequiredViewAsType(source, R.id.llNetwork, "field 'llNetwork'", LinearLayout.class);
        target.tvNoNetwork = Utils.findRequiredViewAsType(source, R.id.tvNoNetwork, "field 'tvNoNetwork'", TextView.class);
        target.mTvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network, "field 'mTvNetWork'", TextView.class);
        // When a view both fills a field and takes a click, it is found once as a plain View and
        // then cast for the field, so the same instance gets the listener below. The description
        // names both the field and the method for the error message.
        View view = Utils.findRequiredView(source, R.id.llDownload7Day, "field 'llDownload7Days' and method 'clickDownload7Days'");
        target.llDownload7Days = Utils.castView(view, R.id.llDownload7Day, "field 'llDownload7Days'", LinearLayout.class);
        // Kept for unbind; without it, the listener and the fragment it captures would stay
        // attached to this view.
        view7f0903e7 = view;
        // DebouncingOnClickListener turns a rapid burst of taps into a single doClick, so a double
        // tap does not run clickDownload7Days twice. The anonymous class captures target, the
        // constructor's final parameter, not this.target. It keeps calling the fragment until the
        // listener is removed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDownload7Days();
            }
        });
        // Plain field bindings like this one only assign the view; the fragment decides visibility
        // and content.
        target.llRosterDownload = Utils.findRequiredViewAsType(source, R.id.ll_roster_download, "field 'llRosterDownload'", LinearLayout.class);
        target.llRosterImport = Utils.findRequiredViewAsType(source, R.id.ll_roster_import, "field 'llRosterImport'", LinearLayout.class);
        target.tvNoAirline = Utils.findRequiredViewAsType(source, R.id.tvNoAirline, "field 'tvNoAirline'", TextView.class);
        // llSettingAirline and llSelectAirline, found further down, are separate ids and separate
        // views. Only llSelectAirline gets a click handler.
        target.llSettingAirline = Utils.findRequiredViewAsType(source, R.id.llSettingAirline, "field 'llSettingAirline'", LinearLayout.class);
        target.mTvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from_date, "field 'mTvFrom'", TextView.class);
        target.mTvTo = Utils.findRequiredViewAsType(source, R.id.tv_to_date, "field 'mTvTo'", TextView.class);
        target.llHistoryView = Utils.findRequiredViewAsType(source, R.id.llHistoryView, "field 'llHistoryView'", LinearLayout.class);
        // Same find, cast, then listen steps as for llDownload7Day, with clickDownload as the
        // handler.
        View view1 = Utils.findRequiredView(source, R.id.ll_download, "field 'llDownload' and method 'clickDownload'");
        target.llDownload = Utils.castView(view1, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
        view7f09048a = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDownload();
            }
        });
        target.tvPlannedRoster = Utils.findRequiredViewAsType(source, R.id.tvPlannedRoster, "field 'tvPlannedRoster'", TextView.class);
        target.tvRosterImportDes = Utils.findRequiredViewAsType(source, R.id.tv_roster_import_des, "field 'tvRosterImportDes'", TextView.class);
        // Ids and field names differ here. rlSpecialNotes1 fills rlOnlineSpecialNotes and calls
        // specialNotesClick1, while rlSpecialNotes2 fills rlOfflineSpecialNotes and calls
        // specialNotesClick2. A layout change must keep this pairing.
        View view2 = Utils.findRequiredView(source, R.id.rlSpecialNotes1, "field 'rlOnlineSpecialNotes' and method 'specialNotesClick1'");
        target.rlOnlineSpecialNotes = Utils.castView(view2, R.id.rlSpecialNotes1, "field 'rlOnlineSpecialNotes'", RelativeLayout.class);
        view7f0905ec = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.specialNotesClick1();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.rlSpecialNotes2, "field 'rlOfflineSpecialNotes' and method 'specialNotesClick2'");
        target.rlOfflineSpecialNotes = Utils.castView(view3, R.id.rlSpecialNotes2, "field 'rlOfflineSpecialNotes'", RelativeLayout.class);
        view7f0905ed = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.specialNotesClick2();
            }
        });
        target.llPlannedRoster = Utils.findRequiredViewAsType(source, R.id.llPlannedRoster, "field 'llPlannedRoster'", LinearLayout.class);
        // Bound as the androidx NestedScrollView, so the layout's scrollView must be that class or
        // a subclass, or the cast throws.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.imgAirline = Utils.findRequiredViewAsType(source, R.id.imgAirline, "field 'imgAirline'", ImageView.class);
        // clickSettingAirline is wired to llSelectAirline, not to llSettingAirline bound above.
        View view4 = Utils.findRequiredView(source, R.id.llSelectAirline, "field 'llSelectAirline' and method 'clickSettingAirline'");
        target.llSelectAirline = Utils.castView(view4, R.id.llSelectAirline, "field 'llSelectAirline'", LinearLayout.class);
        view7f090446 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSettingAirline();
            }
        });
        target.imgWifi = Utils.findRequiredViewAsType(source, R.id.imgWifi, "field 'imgWifi'", ImageView.class);
        target.llWifi = Utils.findRequiredViewAsType(source, R.id.llWifi, "field 'llWifi'", LinearLayout.class);
        target.imgReport = Utils.findRequiredViewAsType(source, R.id.imgReport, "field 'imgReport'", ImageView.class);
        // The field llReport comes from the id llSyncReport; its handler is clickSyncReport.
        View view5 = Utils.findRequiredView(source, R.id.llSyncReport, "field 'llReport' and method 'clickSyncReport'");
        target.llReport = Utils.castView(view5, R.id.llSyncReport, "field 'llReport'", LinearLayout.class);
        view7f090458 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSyncReport();
            }
        });
        target.imgRoster = Utils.findRequiredViewAsType(source, R.id.imgRoster, "field 'imgRoster'", ImageView.class);
        target.llRoster = Utils.findRequiredViewAsType(source, R.id.llRoster, "field 'llRoster'", LinearLayout.class);
        // imgPlanRoster is looked up under imgPlannedRoster. llPlanRoster and llPlannedRoster are
        // two distinct ids, both bound to the fragment.
        target.imgPlanRoster = Utils.findRequiredViewAsType(source, R.id.imgPlannedRoster, "field 'imgPlanRoster'", ImageView.class);
        target.llPlanRoster = Utils.findRequiredViewAsType(source, R.id.llPlanRoster, "field 'llPlanRoster'", LinearLayout.class);
        target.imgImport = Utils.findRequiredViewAsType(source, R.id.imgImport, "field 'imgImport'", ImageView.class);
        target.llImport = Utils.findRequiredViewAsType(source, R.id.llImport, "field 'llImport'", LinearLayout.class);
        target.tvNetwork = Utils.findRequiredViewAsType(source, R.id.tvNetwork, "field 'tvNetwork'", TextView.class);
        target.tvConnection = Utils.findRequiredViewAsType(source, R.id.tvConnection, "field 'tvConnection'", TextView.class);
        target.tvReport = Utils.findRequiredViewAsType(source, R.id.tvReport, "field 'tvReport'", TextView.class);
        // tvNote1 reads special_notes1 and tvNote reads special_notes. tvSupport and tvSupport1
        // come from crewlounge_support and tvOnlineSupport, so digits in field names do not follow
        // the ids.
        target.tvNote1 = Utils.findRequiredViewAsType(source, R.id.special_notes1, "field 'tvNote1'", TextView.class);
        target.tvSupport = Utils.findRequiredViewAsType(source, R.id.crewlounge_support, "field 'tvSupport'", TextView.class);
        target.tvSupport1 = Utils.findRequiredViewAsType(source, R.id.tvOnlineSupport, "field 'tvSupport1'", TextView.class);
        target.tvNote = Utils.findRequiredViewAsType(source, R.id.special_notes, "field 'tvNote'", TextView.class);
        target.tvBrowse = Utils.findRequiredViewAsType(source, R.id.tvBrowse, "field 'tvBrowse'", TextView.class);
        target.tvHistorical = Utils.findRequiredViewAsType(source, R.id.tvHistorical, "field 'tvHistorical'", TextView.class);
        // The line members are fetched with findRequiredView and no cast, so any View subclass in
        // the layout is accepted for them.
        target.lineHistory = Utils.findRequiredView(source, R.id.lineHistory, "field 'lineHistory'");
        target.lineHistory1 = Utils.findRequiredView(source, R.id.lineHistory1, "field 'lineHistory1'");
        target.lineHistory2 = Utils.findRequiredView(source, R.id.lineHistory2, "field 'lineHistory2'");
        target.lineHistory3 = Utils.findRequiredView(source, R.id.lineHistory3, "field 'lineHistory3'");
        target.lineImport = Utils.findRequiredView(source, R.id.lineImport, "field 'lineImport'");
        target.tvDownloadData = Utils.findRequiredViewAsType(source, R.id.tvDownloadData, "field 'tvDownloadData'", TextView.class);
        target.lineSupport = Utils.findRequiredView(source, R.id.lineSupport, "field 'lineSupport'");
        target.lineNote = Utils.findRequiredView(source, R.id.lineNote, "field 'lineNote'");
        target.lineRoster = Utils.findRequiredView(source, R.id.lineRoster, "field 'lineRoster'");
        target.lineSpecial = Utils.findRequiredView(source, R.id.lineSpecial, "field 'lineSpecial'");
        // llNoMode and llNomodeDetail use underscore ids, ll_no_mode and ll_no_mode_detail, unlike
        // most camel-case ids around them.
        target.llNoMode = Utils.findRequiredViewAsType(source, R.id.ll_no_mode, "field 'llNoMode'", LinearLayout.class);
        target.llNomodeDetail = Utils.findRequiredViewAsType(source, R.id.ll_no_mode_detail, "field 'llNomodeDetail'", LinearLayout.class);
        target.imgRosterNomode = Utils.findRequiredViewAsType(source, R.id.imgRosterNomode, "field 'imgRosterNomode'", ImageView.class);
        target.lineCompany = Utils.findRequiredView(source, R.id.lineCompany, "field 'lineCompany'");
        target.imgEfb = Utils.findRequiredViewAsType(source, R.id.imgEfb, "field 'imgEfb'", ImageView.class);
        // Names cross between fields and ids here. lineEfb comes from lineSupportEfb, llEfb from
        // ll_roster_efb, and llEfbDetail from the id llEfb.
        target.lineEfb = Utils.findRequiredView(source, R.id.lineSupportEfb, "field 'lineEfb'");
        target.llEfb = Utils.findRequiredViewAsType(source, R.id.ll_roster_efb, "field 'llEfb'", LinearLayout.class);
        target.llEfbDetail = Utils.findRequiredViewAsType(source, R.id.llEfb, "field 'llEfbDetail'", LinearLayout.class);
        target.lineRosterDownload = Utils.findRequiredView(source, R.id.lineRosterDownload, "field 'lineRosterDownload'");
        target.lineDividerDownload = Utils.findRequiredView(source, R.id.lineDividerDownload, "field 'lineDividerDownload'");
        target.lineAirline = Utils.findRequiredView(source, R.id.lineAirline, "field 'lineAirline'");
        target.lineRosterImport = Utils.findRequiredView(source, R.id.lineRosterImport, "field 'lineRosterImport'");
        target.lineMyCompany = Utils.findRequiredView(source, R.id.lineMyCompany, "field 'lineMyCompany'");
        // These fields together make up the change-log area: container, empty text, data row,
        // latest date and description, and the list.
        target.llChangeLog = Utils.findRequiredViewAsType(source, R.id.ll_change_log, "field 'llChangeLog'", LinearLayout.class);
        target.tvNoDataChange = Utils.findRequiredViewAsType(source, R.id.tvNoDataChange, "field 'tvNoDataChange'", TextView.class);
        target.llChangeData = Utils.findRequiredViewAsType(source, R.id.llChangeData, "field 'llChangeData'", LinearLayout.class);
        target.tvLastDateChange = Utils.findRequiredViewAsType(source, R.id.tvLastDateChange, "field 'tvLastDateChange'", TextView.class);
        target.tvLastDesChange = Utils.findRequiredViewAsType(source, R.id.tvLastDesChange, "field 'tvLastDesChange'", TextView.class);
        // Only the RecyclerView reference is set here; no adapter or layout manager is attached by
        // this class.
        target.mRecyclerChange = Utils.findRequiredViewAsType(source, R.id.recycleChange, "field 'mRecyclerChange'", RecyclerView.class);
        target.tvRosterDownload = Utils.findRequiredViewAsType(source, R.id.tvRosterDownload, "field 'tvRosterDownload'", TextView.class);
        target.tvRosterImport = Utils.findRequiredViewAsType(source, R.id.tvRosterImport, "field 'tvRosterImport'", TextView.class);
        target.tvMyCompany = Utils.findRequiredViewAsType(source, R.id.tvMyCompany, "field 'tvMyCompany'", TextView.class);
        target.tvRosterChange = Utils.findRequiredViewAsType(source, R.id.tvRosterChange, "field 'tvRosterChange'", TextView.class);
        // rlChangeDisable is cast to LinearLayout despite its prefix, so the fragment field must
        // have a type that a LinearLayout can be assigned to.
        View view6 = Utils.findRequiredView(source, R.id.llChangeDisable, "field 'rlChangeDisable' and method 'clickChangeDisable'");
        target.rlChangeDisable = Utils.castView(view6, R.id.llChangeDisable, "field 'rlChangeDisable'", LinearLayout.class);
        view7f0903cc = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChangeDisable();
            }
        });
        // Unlike the row above, this one really is a RelativeLayout; it fills rlMoreChangeDate and
        // calls clickMore.
        View view7 = Utils.findRequiredView(source, R.id.rlMoreChangeDate, "field 'rlMoreChangeDate' and method 'clickMore'");
        target.rlMoreChangeDate = Utils.castView(view7, R.id.rlMoreChangeDate, "field 'rlMoreChangeDate'", RelativeLayout.class);
        view7f0905dc = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMore();
            }
        });
        // imgAction and tvImportWeb are the last views stored on the fragment; everything after
        // this only carries a click.
        target.imgAction = Utils.findRequiredViewAsType(source, R.id.imgAction, "field 'imgAction'", ImageView.class);
        target.tvImportWeb = Utils.findRequiredViewAsType(source, R.id.tvImportWeb, "field 'tvImportWeb'", TextView.class);
        // From here on, views only get a click handler and fill no fragment field. The local view
        // is reused for each one, and the fragment keeps no reference to them; only the matching
        // view7f... field holds them for unbind.
        view = Utils.findRequiredView(source, R.id.rlNoModeCompany, "method 'clickNoModeCompany'");
        view7f0905df = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNoModeCompany();
            }
        });
        view = Utils.findRequiredView(source, R.id.llImportWeb, "method 'clickImportWeb'");
        view7f09040b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickImportWeb();
            }
        });
        // Four support rows map to four handlers. rl_crewLounge_support goes to
        // crewLoungeSupportClick1, rl_crewLounge_support1 to goToCrewLoungeSupport, and
        // rlCrewLoungeSupport2 to 4 to crewLoungeSupportClick2 to 4. The numbers in ids and method
        // names do not line up one to one.
        view = Utils.findRequiredView(source, R.id.rl_crewLounge_support, "method 'crewLoungeSupportClick1'");
        view7f090604 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.crewLoungeSupportClick1();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_crewLounge_support1, "method 'goToCrewLoungeSupport'");
        view7f090605 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToCrewLoungeSupport();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlCrewLoungeSupport2, "method 'crewLoungeSupportClick2'");
        view7f0905ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.crewLoungeSupportClick2();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlCrewLoungeSupport3, "method 'crewLoungeSupportClick3'");
        view7f0905cb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.crewLoungeSupportClick3();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlCrewLoungeSupport4, "method 'crewLoungeSupportClick4'");
        view7f0905cc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.crewLoungeSupportClick4();
            }
        });
        // These clickable rows are separate views from tv_from_date and tv_to_date, bound earlier
        // as mTvFrom and mTvTo. Only the rows call clickFromDate and clickToDate.
        view = Utils.findRequiredView(source, R.id.ll_From_Date_Picker, "method 'clickFromDate'");
        view7f09046c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFromDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_Until_Date_Picker, "method 'clickToDate'");
        view7f09046d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickToDate();
            }
        });
        // llHistory takes the click for clickDownloadHistory, while llHistoryView, bound earlier,
        // is a different id stored on the fragment.
        view = Utils.findRequiredView(source, R.id.llHistory, "method 'clickDownloadHistory'");
        view7f090404 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDownloadHistory();
            }
        });
        // rl_browse only forwards to browseClick; the text tvBrowse inside the screen is bound
        // separately as a field.
        view = Utils.findRequiredView(source, R.id.rl_browse, "method 'browseClick'");
        view7f0905fd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.browseClick();
            }
        });
        // tvLastMonth, tvToday and tvYesterday are taken as plain View with no cast, so any view
        // type in the layout works. Each one only forwards its tap to its own handler.
        view = Utils.findRequiredView(source, R.id.tvLastMonth, "method 'clickLastMonth'");
        view7f0907a4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLastMonth();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvToday, "method 'clickToday'");
        view7f09084a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickToday();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvYesterday, "method 'clickYesterday'");
        view7f09086a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickYesterday();
            }
        });
    }

    /**
     * Releases the fragment and the listeners so the old view hierarchy and the fragment no longer
     * reference each other through this binding.
     */
    @Override
    public void unbind() {
        // target is read into a local and this.target is cleared before anything else. A second
        // call then finds null and throws instead of touching the fragment again.
        DownloadFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each fragment field the constructor assigned, in the same order. Fragment code
        // that reads these fields after unbind sees null, so it must check first or run only while
        // bound.
        target.mTvAirline = null;
        target.mTvController = null;
        target.llNetwork = null;
        target.tvNoNetwork = null;
        target.mTvNetWork = null;
        target.llDownload7Days = null;
        target.llRosterDownload = null;
        target.llRosterImport = null;
        target.tvNoAirline = null;
        target.llSettingAirline = null;
        target.mTvFrom = null;
        target.mTvTo = null;
        target.llHistoryView = null;
        target.llDownload = null;
        target.tvPlannedRoster = null;
        target.tvRosterImportDes = null;
        target.rlOnlineSpecialNotes = null;
        target.rlOfflineSpecialNotes = null;
        target.llPlannedRoster = null;
        target.scrollView = null;
        target.imgAirline = null;
        target.llSelectAirline = null;
        target.imgWifi = null;
        target.llWifi = null;
        target.imgReport = null;
        target.llReport = null;
        target.imgRoster = null;
        target.llRoster = null;
        target.imgPlanRoster = null;
        target.llPlanRoster = null;
        target.imgImport = null;
        target.llImport = null;
        target.tvNetwork = null;
        target.tvConnection = null;
        target.tvReport = null;
        target.tvNote1 = null;
        target.tvSupport = null;
        target.tvSupport1 = null;
        target.tvNote = null;
        target.tvBrowse = null;
        target.tvHistorical = null;
        target.lineHistory = null;
        target.lineHistory1 = null;
        target.lineHistory2 = null;
        target.lineHistory3 = null;
        target.lineImport = null;
        target.tvDownloadData = null;
        target.lineSupport = null;
        target.lineNote = null;
        target.lineRoster = null;
        target.lineSpecial = null;
        target.llNoMode = null;
        target.llNomodeDetail = null;
        target.imgRosterNomode = null;
        target.lineCompany = null;
        target.imgEfb = null;
        target.lineEfb = null;
        target.llEfb = null;
        target.llEfbDetail = null;
        target.lineRosterDownload = null;
        target.lineDividerDownload = null;
        target.lineAirline = null;
        target.lineRosterImport = null;
        target.lineMyCompany = null;
        target.llChangeLog = null;
        target.tvNoDataChange = null;
        target.llChangeData = null;
        target.tvLastDateChange = null;
        target.tvLastDesChange = null;
        target.mRecyclerChange = null;
        target.tvRosterDownload = null;
        target.tvRosterImport = null;
        target.tvMyCompany = null;
        target.tvRosterChange = null;
        target.rlChangeDisable = null;
        target.rlMoreChangeDate = null;
        target.imgAction = null;
        target.tvImportWeb = null;

        // Removing each listener drops the anonymous class that captured the fragment, so views
        // that outlive this call no longer reach it. Clearing the field then lets this binding
        // release the view itself. The pairs follow the order in which the constructor attached
        // the listeners.
        view7f0903e7.setOnClickListener(null);
        view7f0903e7 = null;
        view7f09048a.setOnClickListener(null);
        view7f09048a = null;
        view7f0905ec.setOnClickListener(null);
        view7f0905ec = null;
        view7f0905ed.setOnClickListener(null);
        view7f0905ed = null;
        view7f090446.setOnClickListener(null);
        view7f090446 = null;
        view7f090458.setOnClickListener(null);
        view7f090458 = null;
        view7f0903cc.setOnClickListener(null);
        view7f0903cc = null;
        view7f0905dc.setOnClickListener(null);
        view7f0905dc = null;
        view7f0905df.setOnClickListener(null);
        view7f0905df = null;
        view7f09040b.setOnClickListener(null);
        view7f09040b = null;
        view7f090604.setOnClickListener(null);
        view7f090604 = null;
        view7f090605.setOnClickListener(null);
        view7f090605 = null;
        view7f0905ca.setOnClickListener(null);
        view7f0905ca = null;
        view7f0905cb.setOnClickListener(null);
        view7f0905cb = null;
        view7f0905cc.setOnClickListener(null);
        view7f0905cc = null;
        view7f09046c.setOnClickListener(null);
        view7f09046c = null;
        view7f09046d.setOnClickListener(null);
        view7f09046d = null;
        view7f090404.setOnClickListener(null);
        view7f090404 = null;
        view7f0905fd.setOnClickListener(null);
        view7f0905fd = null;
        view7f0907a4.setOnClickListener(null);
        view7f0907a4 = null;
        view7f09084a.setOnClickListener(null);
        view7f09084a = null;
        view7f09086a.setOnClickListener(null);
        view7f09086a = null;
    }
}
