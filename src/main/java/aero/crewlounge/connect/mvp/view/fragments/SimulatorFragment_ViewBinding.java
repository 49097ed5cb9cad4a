/*
 * Wires a SimulatorFragment to its inflated layout. The constructor looks up each required view in
 * the given root and assigns it to the matching fragment field. It also attaches debounced click
 * listeners that forward taps on five views to the fragment's handler methods. The binding keeps
 * only the fragment and those five clicked views as state, so unbind() can later clear both. It
 * must be built after the layout is inflated, because every lookup is required and fails on a
 * missing id or wrong type; unbind() may be called at most once.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SimulatorFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind(). Once it is null, the binding counts as cleared, which is what makes a
   * second unbind() fail.
   */
  private SimulatorFragment target;

  /**
   * Kept apart from target.llChat because unbind() nulls the fragment field first and still needs
   * this reference to detach the listener; the other four click views below are held for the same
   * reason.
   */
  private View llChatClick;

  private View llBackClick;

  private View llHelpCodeClick;

  private View llUnknownCodeClick;

  private View llInstaClick;

  /**
   * Each Utils lookup throws IllegalStateException naming the id and the quoted field or method
   * when the view is absent. The AsType variants also throw when the view is not of the requested
   * class, so a layout change fails here rather than as a later null dereference in the fragment.
   */
  public SimulatorFragment_ViewBinding(final SimulatorFragment target, View source) {
    this.target = target;

    // Reused for each view that both fills a field and takes a click listener, so that view is
    // looked up once and then cast.
    View view;
    target.mRecyclerMember = Utils.findRequiredViewAsType(source, R.id.recycler_member, "field 'mRecyclerMember'", RecyclerView.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScroll'", NestedScrollView.class);
    target.tvTimeZone = Utils.findRequiredViewAsType(source, R.id.tv_time_zone, "field 'tvTimeZone'", TextView.class);
    target.tvFromTime = Utils.findRequiredViewAsType(source, R.id.tv_from_time, "field 'tvFromTime'", TextView.class);
    target.tvToTime = Utils.findRequiredViewAsType(source, R.id.tv_to_time, "field 'tvToTime'", TextView.class);
    target.tvFromLocal = Utils.findRequiredViewAsType(source, R.id.tv_from_time_local, "field 'tvFromLocal'", TextView.class);
    target.tvToLocal = Utils.findRequiredViewAsType(source, R.id.tv_to_time_local, "field 'tvToLocal'", TextView.class);
    target.tvTimeZoneDiffFrom = Utils.findRequiredViewAsType(source, R.id.tv_time_zone_from, "field 'tvTimeZoneDiffFrom'", TextView.class);
    target.tvTimeZoneDiffTo = Utils.findRequiredViewAsType(source, R.id.tv_time_zone_to, "field 'tvTimeZoneDiffTo'", TextView.class);
    target.llNotes = Utils.findRequiredViewAsType(source, R.id.ll_notes, "field 'llNotes'", LinearLayout.class);
    target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'tvNotes'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.llCrew = Utils.findRequiredViewAsType(source, R.id.ll_crew, "field 'llCrew'", LinearLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'llRoot'", LinearLayout.class);
    // Looked up untyped first so the same instance can take the listener and be stored for
    // unbind(); castView then checks that it is a LinearLayout before it goes into the field.
    view = Utils.findRequiredView(source, R.id.ll_chat, "field 'llChat' and method 'clickChatgroup'");
    target.llChat = Utils.castView(view, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
    llChatClick = view;
    // Debounced, so a repeated tap that arrives before the listener has re-enabled itself is
    // dropped instead of calling clickChatgroup again; the other click views below use the same
    // listener type.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChatgroup();
      }
    });
    target.imgDuty = Utils.findRequiredViewAsType(source, R.id.img_duty, "field 'imgDuty'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llCI = Utils.findRequiredViewAsType(source, R.id.ll_ci, "field 'llCI'", LinearLayout.class);
    // Separator views are bound as plain View, so any view type at these ids is accepted.
    target.lineTvTime = Utils.findRequiredView(source, R.id.line_tv_time, "field 'lineTvTime'");
    target.lineTimeLayout = Utils.findRequiredView(source, R.id.line_time_layout, "field 'lineTimeLayout'");
    target.imgNote = Utils.findRequiredViewAsType(source, R.id.img_note, "field 'imgNote'", AppCompatImageView.class);
    target.imgChat = Utils.findRequiredViewAsType(source, R.id.img_chat, "field 'imgChat'", AppCompatImageView.class);
    target.imgCrew = Utils.findRequiredViewAsType(source, R.id.img_crew, "field 'imgCrew'", AppCompatImageView.class);
    target.imgInfo = Utils.findRequiredViewAsType(source, R.id.img_info, "field 'imgInfo'", AppCompatImageView.class);
    target.imgFlite = Utils.findRequiredViewAsType(source, R.id.img_flite, "field 'imgFlite'", AppCompatImageView.class);
    target.imgInstagram = Utils.findRequiredViewAsType(source, R.id.img_instagram, "field 'imgInstagram'", AppCompatImageView.class);
    target.lineChat = Utils.findRequiredView(source, R.id.line_chat, "field 'lineChat'");
    target.lineCrew = Utils.findRequiredView(source, R.id.line_crew, "field 'lineCrew'");
    target.lineNote = Utils.findRequiredView(source, R.id.line_note, "field 'lineNote'");
    target.lineInstagram = Utils.findRequiredView(source, R.id.line_instagram, "field 'lineInstagram'");
    target.lineFlite = Utils.findRequiredView(source, R.id.line_flite, "field 'lineFlite'");
    target.lineInfo = Utils.findRequiredView(source, R.id.line_info, "field 'lineInfo'");
    target.tvPicture = Utils.findRequiredViewAsType(source, R.id.tv_picture, "field 'tvPicture'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mTvDutyType = Utils.findRequiredViewAsType(source, R.id.tv_duty_type, "field 'mTvDutyType'", TextView.class);
    target.mTvDutyCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvDutyCode'", TextView.class);
    target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    // Same find, store and listen sequence as the chat row; a debounced tap here calls clickBack
    // on the fragment.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'clickBack'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.tvAirFrom = Utils.findRequiredViewAsType(source, R.id.tv_air_from, "field 'tvAirFrom'", TextView.class);
    target.tvAirTo = Utils.findRequiredViewAsType(source, R.id.tv_air_to, "field 'tvAirTo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_help_code, "field 'llHelpCode' and method 'clickHelpCode'");
    target.llHelpCode = Utils.castView(view, R.id.ll_help_code, "field 'llHelpCode'", LinearLayout.class);
    llHelpCodeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelpCode();
      }
    });
    target.tvHelpCode = Utils.findRequiredViewAsType(source, R.id.tv_help_code, "field 'tvHelpCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llUknownCode, "field 'llUnknownCode' and method 'unknownCodeClick'");
    target.llUnknownCode = Utils.castView(view, R.id.llUknownCode, "field 'llUnknownCode'", LinearLayout.class);
    llUnknownCodeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unknownCodeClick();
      }
    });
    target.tvUnknownCodeName = Utils.findRequiredViewAsType(source, R.id.tv_unknown_code_name, "field 'tvUnknownCodeName'", TextView.class);
    target.llFindCrew = Utils.findRequiredViewAsType(source, R.id.ll_find_crew, "field 'llFindCrew'", LinearLayout.class);
    target.llReloadBuildCrew = Utils.findRequiredViewAsType(source, R.id.ll_reload_build_crew, "field 'llReloadBuildCrew'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // This view has no fragment field; it is found only to receive the clickInsta listener, and
    // afterwards only llInstaClick refers to it.
    view = Utils.findRequiredView(source, R.id.ll_insta, "method 'clickInsta'");
    llInstaClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInsta();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local before nulling the field, so the fragment's fields can still
    // be cleared while the binding already counts as released.
    SimulatorFragment target = this.target;
    // A second call finds target null and throws, so callers must invoke unbind() at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the old view hierarchy;
    // fragment code that runs after this must expect these fields to be null.
    target.mRecyclerMember = null;
    target.mScroll = null;
    target.tvTimeZone = null;
    target.tvFromTime = null;
    target.tvToTime = null;
    target.tvFromLocal = null;
    target.tvToLocal = null;
    target.tvTimeZoneDiffFrom = null;
    target.tvTimeZoneDiffTo = null;
    target.llNotes = null;
    target.tvNotes = null;
    target.llTime = null;
    target.llCrew = null;
    target.llRoot = null;
    target.llChat = null;
    target.imgDuty = null;
    target.tvTime = null;
    target.llCI = null;
    target.lineTvTime = null;
    target.lineTimeLayout = null;
    target.imgNote = null;
    target.imgChat = null;
    target.imgCrew = null;
    target.imgInfo = null;
    target.imgFlite = null;
    target.imgInstagram = null;
    target.lineChat = null;
    target.lineCrew = null;
    target.lineNote = null;
    target.lineInstagram = null;
    target.lineFlite = null;
    target.lineInfo = null;
    target.tvPicture = null;
    target.mToolbar = null;
    target.mTvDutyType = null;
    target.mTvDutyCode = null;
    target.mTvDay = null;
    target.mTvDate = null;
    target.mTvMonth = null;
    target.llBack = null;
    target.tvAirFrom = null;
    target.tvAirTo = null;
    target.llHelpCode = null;
    target.tvHelpCode = null;
    target.llUnknownCode = null;
    target.tvUnknownCodeName = null;
    target.llFindCrew = null;
    target.llReloadBuildCrew = null;
    target.swipeRefreshLayout = null;

    // Each listener is removed before its reference is dropped, so a tap delivered to one of these
    // views after unbind() no longer calls clickChatgroup, clickBack, clickHelpCode,
    // unknownCodeClick or clickInsta on the released fragment.
    llChatClick.setOnClickListener(null);
    llChatClick = null;
    llBackClick.setOnClickListener(null);
    llBackClick = null;
    llHelpCodeClick.setOnClickListener(null);
    llHelpCodeClick = null;
    llUnknownCodeClick.setOnClickListener(null);
    llUnknownCodeClick = null;
    llInstaClick.setOnClickListener(null);
    llInstaClick = null;
  }
}
