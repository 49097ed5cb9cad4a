/*
 * Connects a RosterShareActivity to the views of its layout. Each activity field listed here is
 * filled by looking up its id under a root view, and each clickable view gets a listener that
 * forwards to one activity method. All lookups run once, in the two-argument constructor, and fail
 * with an exception naming the field or method if an id is absent or its view has another type, so
 * the layout must contain every id used here. Views that carry a listener are also kept in private
 * fields, because unbind needs them to detach the listeners after it has nulled the activity's
 * fields. After unbind the object is spent, and a second call throws.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements the library's Unbinder so the activity can hold this object and release its views
 * when it is torn down.
 */
public class RosterShareActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private RosterShareActivity target;

  /**
   * Kept only so unbind can remove its click listener; the activity's own field for this view is
   * imageMenu.
   */
  private View imgBackView;

  private View imgTrashView;

  private View btnShowView;

  private View btnSetPinView;

  private View btnHelpView;

  /**
   * Views from here on get a listener but no activity field, so this private reference is the only
   * one that lets unbind detach it.
   */
  private View imgCloseView;

  private View tvReadMoreView;

  private View llInviteView;

  private View llInviteCrewView;

  private View llInviteFamilyView;

  private View imgSecretView;

  /**
   * Uses the window's decor view as root, so ids are searched across the whole activity window;
   * the content view must already be set, or the required lookups throw.
   */
  public RosterShareActivity_ViewBinding(RosterShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it and call its methods on each
   * click.
   */
  public RosterShareActivity_ViewBinding(final RosterShareActivity target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener, so the same instance is cast
    // into the field and then wired for clicks.
    View view;
    // Throws if recycler_approval is missing or is not a RecyclerView; the quoted text only feeds
    // that error message.
    target.mRecyclerApproval = Utils.findRequiredViewAsType(source, R.id.recycler_approval, "field 'mRecyclerApproval'", RecyclerView.class);
    target.mRecyclerToday = Utils.findRequiredViewAsType(source, R.id.recycler_friends_today, "field 'mRecyclerToday'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_friends_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerRequest = Utils.findRequiredViewAsType(source, R.id.recycler_request, "field 'mRecyclerRequest'", RecyclerView.class);
    target.mRecyclerFriendApprovl = Utils.findRequiredViewAsType(source, R.id.recycler_friend_approval, "field 'mRecyclerFriendApprovl'", RecyclerView.class);
    target.tvtitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvtitle'", TextView.class);
    target.imgApproval = Utils.findRequiredViewAsType(source, R.id.ic_approval, "field 'imgApproval'", ImageView.class);
    target.imgToday = Utils.findRequiredViewAsType(source, R.id.ic_friends_today, "field 'imgToday'", ImageView.class);
    target.imgFriendView = Utils.findRequiredViewAsType(source, R.id.ic_friends_view, "field 'imgFriendView'", ImageView.class);
    // The description names both the field and the method because one view serves both; the
    // activity field imageMenu holds the view whose id is imgBack.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imageMenu' and method 'clickBack'");
    target.imageMenu = Utils.castView(view, R.id.imgBack, "field 'imageMenu'", ImageView.class);
    imgBackView = view;
    // The library's debouncing listener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap calls clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.rlApproval = Utils.findRequiredViewAsType(source, R.id.ll_approval, "field 'rlApproval'", RelativeLayout.class);
    target.rlFriendToday = Utils.findRequiredViewAsType(source, R.id.ll_friends_today, "field 'rlFriendToday'", RelativeLayout.class);
    target.rlFriendView = Utils.findRequiredViewAsType(source, R.id.ll_friends_view, "field 'rlFriendView'", RelativeLayout.class);
    target.tvApproval = Utils.findRequiredViewAsType(source, R.id.tv_approval, "field 'tvApproval'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.imgTrash, "field 'imgTrash' and method 'clickTrash'");
    target.imgTrash = Utils.castView(view, R.id.imgTrash, "field 'imgTrash'", ImageView.class);
    imgTrashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTrash();
      }
    });
    target.tvResyncTime = Utils.findRequiredViewAsType(source, R.id.tv_resync_time, "field 'tvResyncTime'", TextView.class);
    // Bound as a plain View with no type check, so any view class in the layout is accepted for
    // this id.
    target.lineApproval = Utils.findRequiredView(source, R.id.line_approval, "field 'lineApproval'");
    target.llFriendApproval = Utils.findRequiredViewAsType(source, R.id.ll_friend_approv, "field 'llFriendApproval'", RelativeLayout.class);
    target.llSecret = Utils.findRequiredViewAsType(source, R.id.ll_sercret, "field 'llSecret'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_show, "field 'btnShowHide' and method 'clickShow'");
    target.btnShowHide = Utils.castView(view, R.id.btn_show, "field 'btnShowHide'", TextView.class);
    btnShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShow();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.llSecretMain = Utils.findRequiredViewAsType(source, R.id.ll_secret_main, "field 'llSecretMain'", LinearLayout.class);
    // The imgSecret field takes the view with id ic_secret; the id imgSecret is looked up
    // separately near the end for the clickSecretToolbar listener.
    target.imgSecret = Utils.findRequiredViewAsType(source, R.id.ic_secret, "field 'imgSecret'", ImageView.class);
    target.imgFriendApproval = Utils.findRequiredViewAsType(source, R.id.ic_friend_approval, "field 'imgFriendApproval'", ImageView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.imgShare, "field 'imgShare'", ImageView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.llShare, "field 'llShare'", LinearLayout.class);
    target.tvCrewMember = Utils.findRequiredViewAsType(source, R.id.tvCrewMember, "field 'tvCrewMember'", TextView.class);
    target.tvFriendFamily = Utils.findRequiredViewAsType(source, R.id.tvFriendFamily, "field 'tvFriendFamily'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    view = Utils.findRequiredView(source, R.id.btn_set_pin, "field 'tvSetPin' and method 'clickSetPin'");
    target.tvSetPin = Utils.castView(view, R.id.btn_set_pin, "field 'tvSetPin'", TextView.class);
    btnSetPinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetPin();
      }
    });
    // The help button forwards to clickReadMore, while tvReadMore further down forwards to
    // clickReadMoreNotice, a different method.
    view = Utils.findRequiredView(source, R.id.btn_help, "field 'tvBtnHelp' and method 'clickReadMore'");
    target.tvBtnHelp = Utils.castView(view, R.id.btn_help, "field 'tvBtnHelp'", TextView.class);
    btnHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReadMore();
      }
    });
    target.tvSecretLabel = Utils.findRequiredViewAsType(source, R.id.tv_secret_share, "field 'tvSecretLabel'", TextView.class);
    target.tvFriendApprovalLabel = Utils.findRequiredViewAsType(source, R.id.tv_friend_approval, "field 'tvFriendApprovalLabel'", TextView.class);
    target.tvTodayLabel = Utils.findRequiredViewAsType(source, R.id.tv_friends_today, "field 'tvTodayLabel'", TextView.class);
    target.tvFriendLabel = Utils.findRequiredViewAsType(source, R.id.tv_friends_view, "field 'tvFriendLabel'", TextView.class);
    target.tvShareLabel = Utils.findRequiredViewAsType(source, R.id.tvShareLabel, "field 'tvShareLabel'", TextView.class);
    target.tvSendLabel = Utils.findRequiredViewAsType(source, R.id.tvSendLabel, "field 'tvSendLabel'", TextView.class);
    target.llNoticeInfo = Utils.findRequiredViewAsType(source, R.id.llNoticeInfo, "field 'llNoticeInfo'", LinearLayout.class);
    // Looked up only for its click, yet a missing imgClose id still fails the whole binding even
    // though no field refers to it.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'clickCloseNotice'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloseNotice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReadMore, "method 'clickReadMoreNotice'");
    tvReadMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReadMoreNotice();
      }
    });
    view = Utils.findRequiredView(source, R.id.llInvite, "method 'clickInvite'");
    llInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.llInviteCrew, "method 'clickInviteCrew'");
    llInviteCrewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInviteCrew();
      }
    });
    view = Utils.findRequiredView(source, R.id.llInviteFamily, "method 'clickInviteFamily'");
    llInviteFamilyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInviteFamily();
      }
    });
    // Lookup by the id imgSecret, which is distinct from the ic_secret id used for the imgSecret
    // field above.
    view = Utils.findRequiredView(source, R.id.imgSecret, "method 'clickSecretToolbar'");
    imgSecretView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSecretToolbar();
      }
    });
  }

  /**
   * Releases the activity's views so it stops pointing at them; call it at most once, after which
   * this object must be discarded.
   */
  @Override
  public void unbind() {
    RosterShareActivity target = this.target;
    // Stops a second call here, before it would reach the listener fields below that the first
    // call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work so the guard above trips on any later call; the local
    // copy is still used to null the fields.
    this.target = null;

    // Nulling every field lets the activity outlive its views without keeping them reachable; any
    // code that reads these fields after unbind sees null.
    target.mRecyclerApproval = null;
    target.mRecyclerToday = null;
    target.mRecyclerView = null;
    target.mRecyclerRequest = null;
    target.mRecyclerFriendApprovl = null;
    target.tvtitle = null;
    target.imgApproval = null;
    target.imgToday = null;
    target.imgFriendView = null;
    target.imageMenu = null;
    target.rlApproval = null;
    target.rlFriendToday = null;
    target.rlFriendView = null;
    target.tvApproval = null;
    target.swipeRefreshLayout = null;
    target.imgTrash = null;
    target.tvResyncTime = null;
    target.lineApproval = null;
    target.llFriendApproval = null;
    target.llSecret = null;
    target.btnShowHide = null;
    target.scrollView = null;
    target.llSecretMain = null;
    target.imgSecret = null;
    target.imgFriendApproval = null;
    target.imgShare = null;
    target.llShare = null;
    target.tvCrewMember = null;
    target.tvFriendFamily = null;
    target.line = null;
    target.line1 = null;
    target.tvSetPin = null;
    target.tvBtnHelp = null;
    target.tvSecretLabel = null;
    target.tvFriendApprovalLabel = null;
    target.tvTodayLabel = null;
    target.tvFriendLabel = null;
    target.tvShareLabel = null;
    target.tvSendLabel = null;
    target.llNoticeInfo = null;

    // Each listener holds the activity through the captured target, so removing it drops the
    // view's reference back to the activity; the private reference is then cleared too.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgTrashView.setOnClickListener(null);
    imgTrashView = null;
    btnShowView.setOnClickListener(null);
    btnShowView = null;
    btnSetPinView.setOnClickListener(null);
    btnSetPinView = null;
    btnHelpView.setOnClickListener(null);
    btnHelpView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    tvReadMoreView.setOnClickListener(null);
    tvReadMoreView = null;
    llInviteView.setOnClickListener(null);
    llInviteView = null;
    llInviteCrewView.setOnClickListener(null);
    llInviteCrewView = null;
    llInviteFamilyView.setOnClickListener(null);
    llInviteFamilyView = null;
    imgSecretView.setOnClickListener(null);
    imgSecretView = null;
  }
}
