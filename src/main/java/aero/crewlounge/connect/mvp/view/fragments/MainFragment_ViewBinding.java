/*
 * Connects a MainFragment to the views of its inflated layout and later disconnects it. The
 * constructor looks up each view in source by id, casts it to the field's type and assigns it to
 * the fragment, and it attaches click handlers that call the fragment's click methods. Every view
 * that gets a listener is also kept in one of the private view fields, so that unbind can detach
 * it. The constructor must run once on an inflated layout and unbind once afterwards. A second
 * unbind throws, because the cleared target marks the binding as already released.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound, set by the constructor and cleared by unbind. A null value here is
     * what unbind checks to detect a repeated call.
     */
    private MainFragment target;

    /**
     * Each view field below holds one view that received a listener. Views that are only assigned
     * to fragment fields have no entry here, because unbind has no listener to remove from them.
     */
    private View view2131296895;
    private View view2131297287;
    private View view2131297386;
    private View view2131296839;
    private View view2131296816;
    private View view2131297320;
    private View view2131297319;
    private View view2131297306;
    private View view2131297335;
    private View view2131297355;
    private View view2131297449;
    private View view2131297256;

    /**
     * source is the root of the fragment's layout. If an id is absent, or a view has the wrong
     * class, the lookup throws, and the quoted description string names the field or method
     * involved. So a layout edit that drops or retypes one of these ids fails here at bind time,
     * not at first use.
     */
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        View view;
        target.tvUTCTime = Utils.findRequiredViewAsType(source, R.id.tv_utc_time, "field 'tvUTCTime'", TextView.class);
        target.tvLocalTime = Utils.findRequiredViewAsType(source, R.id.tv_local_time, "field 'tvLocalTime'", TextView.class);
        target.tvBaseTime = Utils.findRequiredViewAsType(source, R.id.tv_base_time, "field 'tvBaseTime'", TextView.class);
        target.llEventCurrent = Utils.findRequiredViewAsType(source, R.id.llEventCurrent, "field 'llEventCurrent'", LinearLayout.class);
        target.llEventCurrentDuty = Utils.findRequiredViewAsType(source, R.id.llEventCurrentDuty, "field 'llEventCurrentDuty'", LinearLayout.class);
        target.tvDateDuty = Utils.findRequiredViewAsType(source, R.id.tvDateDuty, "field 'tvDateDuty'", TextView.class);
        target.tvTimeDuty = Utils.findRequiredViewAsType(source, R.id.tvTimeDuty, "field 'tvTimeDuty'", TextView.class);
        target.tvCodeDuty = Utils.findRequiredViewAsType(source, R.id.tvCodeDuty, "field 'tvCodeDuty'", TextView.class);
        target.tvDesDuty = Utils.findRequiredViewAsType(source, R.id.tvDesDuty, "field 'tvDesDuty'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
        target.imgChat = Utils.findRequiredViewAsType(source, R.id.imgChat, "field 'imgChat'", AppCompatImageView.class);
        target.imgLayover = Utils.findRequiredViewAsType(source, R.id.imgLayover, "field 'imgLayover'", AppCompatImageView.class);
        // imgMemo is both a field and a click target, so the view is fetched once untyped, cast
        // for the field and kept for listener removal. The description names both uses.
        view = Utils.findRequiredView(source, R.id.imgMemo, "field 'imgMemo' and method 'clickMemo'");
        target.imgMemo = Utils.castView(view, R.id.imgMemo, "field 'imgMemo'", AppCompatImageView.class);
        view2131296895 = view;
        // The debouncing listener collapses rapid repeat taps into one clickMemo call. It captures
        // the final target parameter, so it keeps the fragment reachable until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMemo();
            }
        });
        target.imgPicture = Utils.findRequiredViewAsType(source, R.id.imgPicture, "field 'imgPicture'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.llHtml, "field 'llHtml' and method 'clickHtml'");
        target.llHtml = Utils.castView(view, R.id.llHtml, "field 'llHtml'", LinearLayout.class);
        view2131297287 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHtml();
            }
        });
        target.rlUnreadMain = Utils.findRequiredViewAsType(source, R.id.rlUnreadMain, "field 'rlUnreadMain'", RelativeLayout.class);
        target.tvUnreadMain = Utils.findRequiredViewAsType(source, R.id.tvUnreadMain, "field 'tvUnreadMain'", TextView.class);
        // The field name and the id differ here: rlNoticeShareMain comes from R.id.rlNoticeShare,
        // and tvNoticeShareMain on the next line from R.id.tvNoticeShare. Renaming either side
        // must keep this pairing.
        target.rlNoticeShareMain = Utils.findRequiredViewAsType(source, R.id.rlNoticeShare, "field 'rlNoticeShareMain'", RelativeLayout.class);
        target.tvNoticeShareMain = Utils.findRequiredViewAsType(source, R.id.tvNoticeShare, "field 'tvNoticeShareMain'", TextView.class);
        target.llMedium = Utils.findRequiredViewAsType(source, R.id.llMedium, "field 'llMedium'", LinearLayout.class);
        target.imgDownload = Utils.findRequiredViewAsType(source, R.id.imgDownload, "field 'imgDownload'", ImageView.class);
        target.imgMyRoster = Utils.findRequiredViewAsType(source, R.id.imgMyRoster, "field 'imgMyRoster'", ImageView.class);
        target.imgMyDuty = Utils.findRequiredViewAsType(source, R.id.imgMyDuty, "field 'imgMyDuty'", ImageView.class);
        target.imgHtml = Utils.findRequiredViewAsType(source, R.id.imgHtml, "field 'imgHtml'", ImageView.class);
        target.imgShare = Utils.findRequiredViewAsType(source, R.id.imgShare, "field 'imgShare'", ImageView.class);
        target.tvMyRoster = Utils.findRequiredViewAsType(source, R.id.tvMyRoster, "field 'tvMyRoster'", TextView.class);
        target.tvMyDuty = Utils.findRequiredViewAsType(source, R.id.tvMyDuty, "field 'tvMyDuty'", TextView.class);
        target.tvHtml = Utils.findRequiredViewAsType(source, R.id.tvHtml, "field 'tvHtml'", TextView.class);
        target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
        target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tvDownload, "field 'tvDownload'", TextView.class);
        target.tvChat = Utils.findRequiredViewAsType(source, R.id.tvChat, "field 'tvChat'", TextView.class);
        target.tvLayover = Utils.findRequiredViewAsType(source, R.id.tvLayover, "field 'tvLayover'", TextView.class);
        target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tvMemo, "field 'tvMemo'", TextView.class);
        // llContainer is bound from the id container, not from an id of the same name.
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'llContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.llYearMap, "field 'llYearMap' and method 'clickYearMap'");
        target.llYearMap = Utils.castView(view, R.id.llYearMap, "field 'llYearMap'", LinearLayout.class);
        view2131297386 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickYearMap();
            }
        });
        target.tvYearMap = Utils.findRequiredViewAsType(source, R.id.tvYearMap, "field 'tvYearMap'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imgCancel, "field 'imgCancel' and method 'clickCancel'");
        target.imgCancel = Utils.castView(view, R.id.imgCancel, "field 'imgCancel'", ImageView.class);
        view2131296839 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
            }
        });
        target.imgPlan = Utils.findRequiredViewAsType(source, R.id.imgPlan, "field 'imgPlan'", AppCompatImageView.class);
        target.tvPlan = Utils.findRequiredViewAsType(source, R.id.tvPlan, "field 'tvPlan'", TextView.class);
        target.llTimeNext = Utils.findRequiredViewAsType(source, R.id.llTimeNext, "field 'llTimeNext'", LinearLayout.class);
        target.tvLabelNextTime = Utils.findRequiredViewAsType(source, R.id.tvLabelNextTime, "field 'tvLabelNextTime'", TextView.class);
        target.tvNextTime = Utils.findRequiredViewAsType(source, R.id.tvNextTime, "field 'tvNextTime'", TextView.class);
        // From here on, the views are click targets only, with no fragment field, so the
        // description mentions just the method. The view survives only in its private field, for
        // unbind.
        view = Utils.findRequiredView(source, R.id.image_menu, "method 'clickMenu'");
        view2131296816 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu();
            }
        });
        view = Utils.findRequiredView(source, R.id.llMyRoster, "method 'clickMyRoster'");
        view2131297320 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMyRoster();
            }
        });
        view = Utils.findRequiredView(source, R.id.llMyDuty, "method 'clickMyDuty'");
        view2131297319 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMyDuty();
            }
        });
        view = Utils.findRequiredView(source, R.id.llLayover, "method 'clickLayover'");
        view2131297306 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLayover();
            }
        });
        view = Utils.findRequiredView(source, R.id.llPlan, "method 'clickPlan'");
        view2131297335 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPlan();
            }
        });
        view = Utils.findRequiredView(source, R.id.llShare, "method 'clickShareMain'");
        view2131297355 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShareMain();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_main_chat, "method 'clickMainChat'");
        view2131297449 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMainChat();
            }
        });
        // llDownloadMain is the one view with two handlers: a debounced click that calls
        // clickDownload and a long click that calls longClickDownload.
        view = Utils.findRequiredView(source, R.id.llDownloadMain, "method 'clickDownload' and method 'longClickDownload'");
        view2131297256 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDownload();
            }
        });
        // The long-click listener is a plain View.OnLongClickListener, so it is not debounced.
        // Returning true consumes the press, and Android then does not also deliver a click when
        // the finger lifts, so a long press calls only longClickDownload.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                target.longClickDownload();
                return true;
            }
        });
    }

    @Override
    public void unbind() {
        // target is copied to a local and this.target is cleared before any field is touched. A
        // second call therefore sees null and throws IllegalStateException instead of clearing
        // fields twice.
        MainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every bound field releases the fragment's references to the old view hierarchy.
        // After this, any fragment code that reads these fields gets null.
        target.tvUTCTime = null;
        target.tvLocalTime = null;
        target.tvBaseTime = null;
        target.llEventCurrent = null;
        target.llEventCurrentDuty = null;
        target.tvDateDuty = null;
        target.tvTimeDuty = null;
        target.tvCodeDuty = null;
        target.tvDesDuty = null;
        target.tvDate = null;
        target.tvTime = null;
        target.tvCode = null;
        target.imgChat = null;
        target.imgLayover = null;
        target.imgMemo = null;
        target.imgPicture = null;
        target.llHtml = null;
        target.rlUnreadMain = null;
        target.tvUnreadMain = null;
        target.rlNoticeShareMain = null;
        target.tvNoticeShareMain = null;
        target.llMedium = null;
        target.imgDownload = null;
        target.imgMyRoster = null;
        target.imgMyDuty = null;
        target.imgHtml = null;
        target.imgShare = null;
        target.tvMyRoster = null;
        target.tvMyDuty = null;
        target.tvHtml = null;
        target.tvShare = null;
        target.llBottom = null;
        target.tvDownload = null;
        target.tvChat = null;
        target.tvLayover = null;
        target.tvMemo = null;
        target.llContainer = null;
        target.llYearMap = null;
        target.tvYearMap = null;
        target.imgCancel = null;
        target.imgPlan = null;
        target.tvPlan = null;
        target.llTimeNext = null;
        target.tvLabelNextTime = null;
        target.tvNextTime = null;

        // Removing each listener breaks the reference from the view back to the fragment through
        // the anonymous handler. Each field is then nulled so this binding holds no views either.
        view2131296895.setOnClickListener(null);
        view2131296895 = null;
        view2131297287.setOnClickListener(null);
        view2131297287 = null;
        view2131297386.setOnClickListener(null);
        view2131297386 = null;
        view2131296839.setOnClickListener(null);
        view2131296839 = null;
        view2131296816.setOnClickListener(null);
        view2131296816 = null;
        view2131297320.setOnClickListener(null);
        view2131297320 = null;
        view2131297319.setOnClickListener(null);
        view2131297319 = null;
        view2131297306.setOnClickListener(null);
        view2131297306 = null;
        view2131297335.setOnClickListener(null);
        view2131297335 = null;
        view2131297355.setOnClickListener(null);
        view2131297355 = null;
        view2131297449.setOnClickListener(null);
        view2131297449 = null;
        // This view had both a click and a long-click listener, so both are removed before the
        // reference is dropped.
        view2131297256.setOnClickListener(null);
        view2131297256.setOnLongClickListener(null);
        view2131297256 = null;
    }
}
