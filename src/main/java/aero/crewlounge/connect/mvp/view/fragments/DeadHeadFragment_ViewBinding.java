/*
 * Connects a DeadHeadFragment to the views of its inflated layout and routes taps on nine of those
 * views to the fragment's handler methods. The constructor looks up each view by resource id under
 * a given root, checks its type, and stores it in a field of the fragment. For the clickable views
 * it also installs a debouncing listener that calls the matching fragment method. Those nine views
 * are kept here as well, so that unbind can later detach their listeners and null every fragment
 * field the constructor filled. Construction must come first, and unbind may run only once,
 * because a second call throws.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Unbinder so the caller can hold one handle and release every binding through unbind
 * without knowing any of the fields.
 */
public class DeadHeadFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binder fills; it is set to null by unbind, and a later unbind call
   * uses that null to detect that it has already run.
   */
  private DeadHeadFragment target;

  /**
   * Each of these nine fields holds a view that received a click listener and is kept only so
   * unbind can remove that listener. The fragment has no field for several of them, so for those
   * views this is the only stored reference.
   */
  private View chatView;

  private View backView;

  private View unknownCodeView;

  private View helpCodeView;

  private View flightBriefingView;

  private View instaView;

  private View pickUpView;

  private View airfieldFromView;

  private View airfieldToView;

  /**
   * source is the root searched for every id. Every lookup is required, so a missing id, or a view
   * of another class under it, makes the constructor throw. Any fields assigned before the failing
   * lookup stay set on the fragment.
   */
  public DeadHeadFragment_ViewBinding(final DeadHeadFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each view that is both stored and made clickable, so a single
    // lookup serves the fragment field, the listener and the kept reference.
    View view;
    // The quoted text only labels the exception thrown when the id is absent or the view has the
    // wrong class; the assignment itself decides which field is filled.
    target.mRecyclerMember = Utils.findRequiredViewAsType(source, R.id.recycler_member, "field 'mRecyclerMember'", RecyclerView.class);
    target.tvTimeZone = Utils.findRequiredViewAsType(source, R.id.tv_time_zone, "field 'tvTimeZone'", TextView.class);
    target.llFrom = Utils.findRequiredViewAsType(source, R.id.ll_from, "field 'llFrom'", LinearLayout.class);
    target.tvFromTime = Utils.findRequiredViewAsType(source, R.id.tv_from_time, "field 'tvFromTime'", TextView.class);
    target.tvToTime = Utils.findRequiredViewAsType(source, R.id.tv_to_time, "field 'tvToTime'", TextView.class);
    target.tvFromLocal = Utils.findRequiredViewAsType(source, R.id.tv_from_local, "field 'tvFromLocal'", TextView.class);
    target.tvToLocal = Utils.findRequiredViewAsType(source, R.id.tv_to_local, "field 'tvToLocal'", TextView.class);
    target.tvFromAirfield = Utils.findRequiredViewAsType(source, R.id.tv_from_airfield, "field 'tvFromAirfield'", TextView.class);
    target.tvToAirfield = Utils.findRequiredViewAsType(source, R.id.tv_to_airfield, "field 'tvToAirfield'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStart'", TextView.class);
    target.tvStartLocal = Utils.findRequiredViewAsType(source, R.id.tv_start_local, "field 'tvStartLocal'", TextView.class);
    target.tvCodeStart = Utils.findRequiredViewAsType(source, R.id.tv_code_start, "field 'tvCodeStart'", TextView.class);
    target.tvCodeEnd = Utils.findRequiredViewAsType(source, R.id.tv_code_end, "field 'tvCodeEnd'", TextView.class);
    target.tvNaltionalStart = Utils.findRequiredViewAsType(source, R.id.tv_national_start, "field 'tvNaltionalStart'", TextView.class);
    target.tvNaltionalEnd = Utils.findRequiredViewAsType(source, R.id.tv_national_end, "field 'tvNaltionalEnd'", TextView.class);
    target.tvFileTitle = Utils.findRequiredViewAsType(source, R.id.tv_file_title, "field 'tvFileTitle'", TextView.class);
    target.tvFileDesciption = Utils.findRequiredViewAsType(source, R.id.tv_files_desciption, "field 'tvFileDesciption'", TextView.class);
    target.tvCountryStart = Utils.findRequiredViewAsType(source, R.id.tv_country_start, "field 'tvCountryStart'", TextView.class);
    target.tvCountryEnd = Utils.findRequiredViewAsType(source, R.id.tv_country_end, "field 'tvCountryEnd'", TextView.class);
    // Field and id names differ here (llFDP from ll_ci), as with llCheckOut from ll_co and
    // tvCheckOut from tv_end_time below. Renaming either side means checking this mapping by hand.
    target.llFDP = Utils.findRequiredViewAsType(source, R.id.ll_ci, "field 'llFDP'", LinearLayout.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvUTCStart = Utils.findRequiredViewAsType(source, R.id.tv_utc_start, "field 'mTvUTCStart'", TextView.class);
    target.mTvUTCEnd = Utils.findRequiredViewAsType(source, R.id.tv_utc_end, "field 'mTvUTCEnd'", TextView.class);
    target.llNotes = Utils.findRequiredViewAsType(source, R.id.ll_notes, "field 'llNotes'", LinearLayout.class);
    target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'tvNotes'", TextView.class);
    target.imgNote = Utils.findRequiredViewAsType(source, R.id.img_note, "field 'imgNote'", AppCompatImageView.class);
    target.imgCrew = Utils.findRequiredViewAsType(source, R.id.img_crew, "field 'imgCrew'", AppCompatImageView.class);
    target.imgChat = Utils.findRequiredViewAsType(source, R.id.img_chat, "field 'imgChat'", AppCompatImageView.class);
    target.imgInfo = Utils.findRequiredViewAsType(source, R.id.img_info, "field 'imgInfo'", AppCompatImageView.class);
    target.imgInstagram = Utils.findRequiredViewAsType(source, R.id.img_instagram, "field 'imgInstagram'", AppCompatImageView.class);
    // Views that are both fields and click targets are first found untyped and then cast. The raw
    // View is the object that gets the listener and is kept for unbind, and its label names both
    // the field and the method.
    view = Utils.findRequiredView(source, R.id.ll_chat, "field 'llChat' and method 'clickChatgroup'");
    target.llChat = Utils.castView(view, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
    chatView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous tap's gate has been
    // reopened on the main thread. That gate is shared by every such listener, so two quick taps
    // on different views here run only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the captured constructor parameter rather than this.target, so the
        // listener keeps the fragment reachable until unbind removes the listener from the view.
        target.clickChatgroup();
      }
    });
    target.llCrew = Utils.findRequiredViewAsType(source, R.id.ll_crew, "field 'llCrew'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mTvDutyType = Utils.findRequiredViewAsType(source, R.id.tv_duty_type, "field 'mTvDutyType'", TextView.class);
    target.mTvDutyCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvDutyCode'", TextView.class);
    target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    // The back tap is bound the same way as the chat tap: one lookup feeds the llBack field, the
    // listener and backView.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'clickBack'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.tvFromDeadHead = Utils.findRequiredViewAsType(source, R.id.tv_from_deadhead, "field 'tvFromDeadHead'", TextView.class);
    target.tvToDeadHead = Utils.findRequiredViewAsType(source, R.id.tv_to_deadhead, "field 'tvToDeadHead'", TextView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'llRoot'", LinearLayout.class);
    // Plain View lookups with no cast, so any view class under these ids is accepted.
    target.lineFrom = Utils.findRequiredView(source, R.id.line_from, "field 'lineFrom'");
    target.lineTo = Utils.findRequiredView(source, R.id.line_to, "field 'lineTo'");
    target.dotFrom = Utils.findRequiredViewAsType(source, R.id.dot_from, "field 'dotFrom'", ImageView.class);
    target.dotOutside = Utils.findRequiredViewAsType(source, R.id.dot_outside, "field 'dotOutside'", ImageView.class);
    target.dotTo = Utils.findRequiredViewAsType(source, R.id.dot_to, "field 'dotTo'", ImageView.class);
    target.dotOutsideTo = Utils.findRequiredViewAsType(source, R.id.dot_outside_to, "field 'dotOutsideTo'", ImageView.class);
    target.dotLine = Utils.findRequiredView(source, R.id.dot_line, "field 'dotLine'");
    target.lineChat = Utils.findRequiredView(source, R.id.line_chat, "field 'lineChat'");
    target.lineCrew = Utils.findRequiredView(source, R.id.line_crew, "field 'lineCrew'");
    target.lineInfo = Utils.findRequiredView(source, R.id.line_info, "field 'lineInfo'");
    target.lineNote = Utils.findRequiredView(source, R.id.line_note, "field 'lineNote'");
    target.lineInstagram = Utils.findRequiredView(source, R.id.line_instagram, "field 'lineInstagram'");
    view = Utils.findRequiredView(source, R.id.llUknownCode, "field 'llUnknownCode' and method 'unknownCodeClick'");
    // castView checks that the view found under this id is a LinearLayout before it is stored; a
    // mismatch throws with the quoted label.
    target.llUnknownCode = Utils.castView(view, R.id.llUknownCode, "field 'llUnknownCode'", LinearLayout.class);
    unknownCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unknownCodeClick();
      }
    });
    target.tvUnknownCodeName = Utils.findRequiredViewAsType(source, R.id.tv_unknown_code_name, "field 'tvUnknownCodeName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_help_code, "field 'llHelpCode' and method 'clickHelpCode'");
    target.llHelpCode = Utils.castView(view, R.id.ll_help_code, "field 'llHelpCode'", LinearLayout.class);
    helpCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelpCode();
      }
    });
    target.tvHelpCode = Utils.findRequiredViewAsType(source, R.id.tv_help_code, "field 'tvHelpCode'", TextView.class);
    target.llCheckOut = Utils.findRequiredViewAsType(source, R.id.ll_co, "field 'llCheckOut'", LinearLayout.class);
    target.tvCheckOut = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvCheckOut'", TextView.class);
    target.tvCheckOutLocal = Utils.findRequiredViewAsType(source, R.id.tv_end_local, "field 'tvCheckOutLocal'", TextView.class);
    target.llFindCrew = Utils.findRequiredViewAsType(source, R.id.ll_find_crew, "field 'llFindCrew'", LinearLayout.class);
    target.llReloadBuildCrew = Utils.findRequiredViewAsType(source, R.id.ll_reload_build_crew, "field 'llReloadBuildCrew'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // From here on, views are bound only for their click method. The fragment gets no field for
    // them, so the kept references in this binder are what unbind uses to reach them.
    view = Utils.findRequiredView(source, R.id.rlFlightBriefing, "method 'clickFlightBriefing'");
    flightBriefingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFlightBriefing();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_insta, "method 'clickInsta'");
    instaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInsta();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pick_up, "method 'pickupClick'");
    pickUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickupClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAirfieldFrom, "method 'clickAirfieldFrom'");
    airfieldFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAirfieldFrom();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAirfieldTo, "method 'clickAirfieldTo'");
    airfieldToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAirfieldTo();
      }
    });
  }

  /**
   * Releases every view reference placed in the fragment and every listener installed by the
   * constructor.
   */
  @Override
  public void unbind() {
    // Copies the field into a local so the fragment can still be cleared after this.target is set
    // to null.
    DeadHeadFragment target = this.target;
    // A second unbind finds target already null and throws at this point, before it would call
    // setOnClickListener on kept views that are now null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field and listener cleanup, which marks the binding as used for the check
    // above on any later call.
    this.target = null;

    // Nulls each field in the same order the constructor filled them, so the fragment holds no
    // views from this layout afterwards. This list must grow whenever the constructor binds
    // another field.
    target.mRecyclerMember = null;
    target.tvTimeZone = null;
    target.llFrom = null;
    target.tvFromTime = null;
    target.tvToTime = null;
    target.tvFromLocal = null;
    target.tvToLocal = null;
    target.tvFromAirfield = null;
    target.tvToAirfield = null;
    target.tvStart = null;
    target.tvStartLocal = null;
    target.tvCodeStart = null;
    target.tvCodeEnd = null;
    target.tvNaltionalStart = null;
    target.tvNaltionalEnd = null;
    target.tvFileTitle = null;
    target.tvFileDesciption = null;
    target.tvCountryStart = null;
    target.tvCountryEnd = null;
    target.llFDP = null;
    target.mTvDuration = null;
    target.mTvUTCStart = null;
    target.mTvUTCEnd = null;
    target.llNotes = null;
    target.tvNotes = null;
    target.imgNote = null;
    target.imgCrew = null;
    target.imgChat = null;
    target.imgInfo = null;
    target.imgInstagram = null;
    target.llChat = null;
    target.llCrew = null;
    target.mToolbar = null;
    target.mTvDutyType = null;
    target.mTvDutyCode = null;
    target.mTvDay = null;
    target.mTvDate = null;
    target.mTvMonth = null;
    target.llBack = null;
    target.tvFromDeadHead = null;
    target.tvToDeadHead = null;
    target.llRoot = null;
    target.lineFrom = null;
    target.lineTo = null;
    target.dotFrom = null;
    target.dotOutside = null;
    target.dotTo = null;
    target.dotOutsideTo = null;
    target.dotLine = null;
    target.lineChat = null;
    target.lineCrew = null;
    target.lineInfo = null;
    target.lineNote = null;
    target.lineInstagram = null;
    target.llUnknownCode = null;
    target.tvUnknownCodeName = null;
    target.llHelpCode = null;
    target.tvHelpCode = null;
    target.llCheckOut = null;
    target.tvCheckOut = null;
    target.tvCheckOutLocal = null;
    target.llFindCrew = null;
    target.llReloadBuildCrew = null;
    target.swipeRefreshLayout = null;

    // Removing each listener breaks the link from the view back to the fragment captured by the
    // anonymous listener, and then the kept reference is dropped. All nine views are handled here;
    // if one were skipped, its view would keep the fragment reachable.
    chatView.setOnClickListener(null);
    chatView = null;
    backView.setOnClickListener(null);
    backView = null;
    unknownCodeView.setOnClickListener(null);
    unknownCodeView = null;
    helpCodeView.setOnClickListener(null);
    helpCodeView = null;
    flightBriefingView.setOnClickListener(null);
    flightBriefingView = null;
    instaView.setOnClickListener(null);
    instaView = null;
    pickUpView.setOnClickListener(null);
    pickUpView = null;
    airfieldFromView.setOnClickListener(null);
    airfieldFromView = null;
    airfieldToView.setOnClickListener(null);
    airfieldToView = null;
  }
}
