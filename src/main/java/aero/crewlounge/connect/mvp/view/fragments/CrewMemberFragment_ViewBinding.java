/*
 * Connects a CrewMemberFragment to its inflated layout. The constructor looks up each required
 * view by resource id under the given root and assigns it to the matching fragment field. It also
 * attaches debounced click listeners that forward taps to twelve fragment handler methods. The
 * views carrying listeners are also kept in this object's own fields, because unbind needs them to
 * detach those listeners after the fragment's references are cleared. The fragment reference is
 * the shared state between the two phases: unbind nulls it first, so each binding can be released
 * only once.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Exposed to callers only through unbind(); construct it once the layout is inflated and call
 * unbind when those views are no longer wanted.
 */
public class CrewMemberFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment; set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private CrewMemberFragment target;

  /**
   * The twelve views that received click listeners. They are held here so unbind can remove those
   * listeners after the fragment's own fields for them are already null. imgCancelUpdate has no
   * fragment field at all, so this holder is its only reference.
   */
  private View imgProfileView;
  private View llFlightShareView;
  private View llLinkedView;
  private View llFacebookView;
  private View llInstagramView;
  private View rlChatView;
  private View llPhoneInfoView;
  private View llMailInfoView;
  private View rlShareView;
  private View imgBackView;
  private View imgQRView;
  private View imgCancelUpdateView;

  /**
   * Every lookup is required, so a layout missing any of these ids throws an IllegalStateException
   * naming the field or method from the description string. A view of an incompatible widget type
   * also throws. Fields assigned before the failing lookup stay set on the fragment.
   */
  public CrewMemberFragment_ViewBinding(final CrewMemberFragment target, View source) {
    this.target = target;

    // Scratch slot reused for each view that needs both a field and a listener; it is copied into
    // the matching holder field before the next lookup overwrites it.
    View view;
    // Plain field bindings find and cast in a single call; the quoted string is only used in the
    // error message if the view is absent or of the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgHome = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'imgHome'", ImageView.class);
    target.imgCar = Utils.findRequiredViewAsType(source, R.id.img_car, "field 'imgCar'", ImageView.class);
    target.imgInfo = Utils.findRequiredViewAsType(source, R.id.img_info, "field 'imgInfo'", ImageView.class);
    target.imgChat = Utils.findRequiredViewAsType(source, R.id.img_chat, "field 'imgChat'", ImageView.class);
    target.imgCall = Utils.findRequiredViewAsType(source, R.id.img_call, "field 'imgCall'", ImageView.class);
    target.imgMail = Utils.findRequiredViewAsType(source, R.id.img_mail, "field 'imgMail'", ImageView.class);
    target.imgFacebook = Utils.findRequiredViewAsType(source, R.id.img_facebook, "field 'imgFacebook'", ImageView.class);
    target.imgInstagram = Utils.findRequiredViewAsType(source, R.id.img_instagram, "field 'imgInstagram'", ImageView.class);
    target.imgLinkIn = Utils.findRequiredViewAsType(source, R.id.img_link_in, "field 'imgLinkIn'", ImageView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'imgShare'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.imgFunction = Utils.findRequiredViewAsType(source, R.id.imgFunction, "field 'imgFunction'", ImageView.class);
    target.tvAirline = Utils.findRequiredViewAsType(source, R.id.tvAirline, "field 'tvAirline'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.tvInteres = Utils.findRequiredViewAsType(source, R.id.tvInteres, "field 'tvInteres'", TextView.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tvAbout, "field 'tvAbout'", TextView.class);
    target.tvChatWith = Utils.findRequiredViewAsType(source, R.id.tvChatWith, "field 'tvChatWith'", TextView.class);
    target.tvContactEmail = Utils.findRequiredViewAsType(source, R.id.tvContactEmail, "field 'tvContactEmail'", TextView.class);
    target.tvContacPhone = Utils.findRequiredViewAsType(source, R.id.tvContactPhone, "field 'tvContacPhone'", TextView.class);
    target.tvLinkedIn = Utils.findRequiredViewAsType(source, R.id.tvLinkedIn, "field 'tvLinkedIn'", TextView.class);
    // Views with a handler are found untyped first and cast separately, so the same object can be
    // stored both as the typed fragment field and as a plain View for later listener removal.
    view = Utils.findRequiredView(source, R.id.imgProfile, "field 'imgProfile' and method 'clickPicture'");
    target.imgProfile = Utils.castView(view, R.id.imgProfile, "field 'imgProfile'", ImageView.class);
    imgProfileView = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its posted
    // re-enable step. The flag it checks is shared by every debounced listener, so a quick double
    // tap, or taps on two of these views, reaches only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the final constructor parameter, not this.target, so the handler can
        // still reach the fragment after unbind nulls the field; removing the listener in unbind
        // is what stops that.
        target.clickPicture();
      }
    });
    target.imgCheckInfo = Utils.findRequiredViewAsType(source, R.id.img_check_info, "field 'imgCheckInfo'", ImageView.class);
    target.tvCheckInfo = Utils.findRequiredViewAsType(source, R.id.tv_check_info, "field 'tvCheckInfo'", TextView.class);
    target.tvHomeBase = Utils.findRequiredViewAsType(source, R.id.tvHomeBase, "field 'tvHomeBase'", TextView.class);
    target.tvShareWith = Utils.findRequiredViewAsType(source, R.id.tvShareWith, "field 'tvShareWith'", TextView.class);
    target.icPhone = Utils.findRequiredViewAsType(source, R.id.icon_phone, "field 'icPhone'", ImageView.class);
    target.icEmail = Utils.findRequiredViewAsType(source, R.id.icon_email, "field 'icEmail'", ImageView.class);
    target.icLinked = Utils.findRequiredViewAsType(source, R.id.icon_linked, "field 'icLinked'", ImageView.class);
    target.imgCheckCar = Utils.findRequiredViewAsType(source, R.id.img_check_car, "field 'imgCheckCar'", ImageView.class);
    target.tvCar = Utils.findRequiredViewAsType(source, R.id.tvCar, "field 'tvCar'", TextView.class);
    target.tvCarDes = Utils.findRequiredViewAsType(source, R.id.tvCarDes, "field 'tvCarDes'", TextView.class);
    target.rlCarpool = Utils.findRequiredViewAsType(source, R.id.rlCarpool, "field 'rlCarpool'", RelativeLayout.class);
    target.tvNoPicture = Utils.findRequiredViewAsType(source, R.id.tvNoPicture, "field 'tvNoPicture'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tvNotice, "field 'tvNotice'", TextView.class);
    target.llUpdate = Utils.findRequiredViewAsType(source, R.id.llUpdate, "field 'llUpdate'", LinearLayout.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    target.tvBirthdayCount = Utils.findRequiredViewAsType(source, R.id.tvBirthdayCount, "field 'tvBirthdayCount'", TextView.class);
    target.tvFacebook = Utils.findRequiredViewAsType(source, R.id.tvFaceBook, "field 'tvFacebook'", TextView.class);
    target.iconFacebook = Utils.findRequiredViewAsType(source, R.id.icon_facebook, "field 'iconFacebook'", ImageView.class);
    target.tvInstagram = Utils.findRequiredViewAsType(source, R.id.tvInstagram, "field 'tvInstagram'", TextView.class);
    target.iconInstagram = Utils.findRequiredViewAsType(source, R.id.icon_instagram, "field 'iconInstagram'", ImageView.class);
    // Flight-share row: a tap calls clickFlightShare, while the time, code and detail views bound
    // below only receive the fragment's content.
    view = Utils.findRequiredView(source, R.id.llFlightShare, "field 'llFlightShare' and method 'clickFlightShare'");
    target.llFlightShare = Utils.castView(view, R.id.llFlightShare, "field 'llFlightShare'", LinearLayout.class);
    llFlightShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFlightShare();
      }
    });
    // Display-only views for the flight-share row; they carry no listener, so nothing here needs
    // detaching later.
    target.tvTimeFlightShare = Utils.findRequiredViewAsType(source, R.id.tvTimeFlightShare, "field 'tvTimeFlightShare'", TextView.class);
    target.tvCodeFlightShare = Utils.findRequiredViewAsType(source, R.id.tvCodeFlightShare, "field 'tvCodeFlightShare'", TextView.class);
    target.imgFlight = Utils.findRequiredViewAsType(source, R.id.img_flight, "field 'imgFlight'", ImageView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.llPhone, "field 'llPhone'", LinearLayout.class);
    // LinkedIn row gets a handler; the sibling llPhone and llMail rows around it are bound as
    // fields only and react to nothing here.
    view = Utils.findRequiredView(source, R.id.llLinked, "field 'llLinked' and method 'clickLinkedin'");
    target.llLinked = Utils.castView(view, R.id.llLinked, "field 'llLinked'", LinearLayout.class);
    llLinkedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLinkedin();
      }
    });
    target.llMail = Utils.findRequiredViewAsType(source, R.id.llMail, "field 'llMail'", LinearLayout.class);
    // The id is llFaceBook with a capital B while the field is llFacebook; the id string is what
    // must match the layout.
    view = Utils.findRequiredView(source, R.id.llFaceBook, "field 'llFacebook' and method 'clickFacebook'");
    target.llFacebook = Utils.castView(view, R.id.llFaceBook, "field 'llFacebook'", LinearLayout.class);
    llFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFacebook();
      }
    });
    // Instagram row handler, mirroring the Facebook binding just above.
    view = Utils.findRequiredView(source, R.id.llInstagram, "field 'llInstagram' and method 'clickInstagram'");
    target.llInstagram = Utils.castView(view, R.id.llInstagram, "field 'llInstagram'", LinearLayout.class);
    llInstagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInstagram();
      }
    });
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.llInfo, "field 'llInfo'", LinearLayout.class);
    target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rlInfo, "field 'rlInfo'", RelativeLayout.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    target.llHome = Utils.findRequiredViewAsType(source, R.id.llHome, "field 'llHome'", LinearLayout.class);
    // The id rlChat is assigned to the field llChat and cast to LinearLayout, so castView requires
    // the element under that id to be a LinearLayout or subclass whatever its prefix suggests.
    view = Utils.findRequiredView(source, R.id.rlChat, "field 'llChat' and method 'clickChat'");
    target.llChat = Utils.castView(view, R.id.rlChat, "field 'llChat'", LinearLayout.class);
    rlChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChat();
      }
    });
    // Phone info row handler; the llPhone row bound earlier is a different id with no listener.
    view = Utils.findRequiredView(source, R.id.llPhoneInfo, "field 'llPhoneInfo' and method 'clickPhone'");
    target.llPhoneInfo = Utils.castView(view, R.id.llPhoneInfo, "field 'llPhoneInfo'", LinearLayout.class);
    llPhoneInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhone();
      }
    });
    // Mail info row handler, kept apart from the listener-free llMail row above.
    view = Utils.findRequiredView(source, R.id.llMailInfo, "field 'llMailInfo' and method 'clickMail'");
    target.llMailInfo = Utils.castView(view, R.id.llMailInfo, "field 'llMailInfo'", LinearLayout.class);
    llMailInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMail();
      }
    });
    // Social info containers bound for visibility or content control only, with no click handling.
    target.llFaceBookInfo = Utils.findRequiredViewAsType(source, R.id.llFaceBookInfo, "field 'llFaceBookInfo'", LinearLayout.class);
    target.llInstagramInfo = Utils.findRequiredViewAsType(source, R.id.llInstagramInfo, "field 'llInstagramInfo'", LinearLayout.class);
    target.llLinkedInfo = Utils.findRequiredViewAsType(source, R.id.llLinkedInfo, "field 'llLinkedInfo'", LinearLayout.class);
    // Same pattern as rlChat: the rlShare id must resolve to a LinearLayout-compatible view or
    // construction throws.
    view = Utils.findRequiredView(source, R.id.rlShare, "field 'llShare' and method 'clickShare'");
    target.llShare = Utils.castView(view, R.id.rlShare, "field 'llShare'", LinearLayout.class);
    rlShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
    target.llFlightShareDetail = Utils.findRequiredViewAsType(source, R.id.llFlightShareDetail, "field 'llFlightShareDetail'", LinearLayout.class);
    target.tvLastFlight = Utils.findRequiredViewAsType(source, R.id.tvLastFlight, "field 'tvLastFlight'", TextView.class);
    // Separator views are bound with findRequiredView and no cast, so any widget type under these
    // ids is accepted.
    target.lineInfo2 = Utils.findRequiredView(source, R.id.line_info_2, "field 'lineInfo2'");
    target.lineInfo3 = Utils.findRequiredView(source, R.id.line_info_3, "field 'lineInfo3'");
    target.linePhone = Utils.findRequiredView(source, R.id.line_phone, "field 'linePhone'");
    target.lineMail = Utils.findRequiredView(source, R.id.line_mail, "field 'lineMail'");
    target.lineFacebook = Utils.findRequiredView(source, R.id.line_facebook, "field 'lineFacebook'");
    target.lineInstagram = Utils.findRequiredView(source, R.id.line_instagram, "field 'lineInstagram'");
    target.lineCar = Utils.findRequiredView(source, R.id.line_car, "field 'lineCar'");
    // Container and scroll view bound as fields only; their typed casts still fail construction if
    // the layout uses another class.
    target.rlHide = Utils.findRequiredViewAsType(source, R.id.rlHide, "field 'rlHide'", RelativeLayout.class);
    target.scrollDetail = Utils.findRequiredViewAsType(source, R.id.scrollDetail, "field 'scrollDetail'", ScrollView.class);
    // Back button forwards to onBackClick on the fragment; it is debounced like the rest, so rapid
    // taps yield one call.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onBackClick'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // The id imgShare differs from img_share, which is bound to the imgShare field above. This one
    // backs the imgQR field and its clickQrCode handler.
    view = Utils.findRequiredView(source, R.id.imgShare, "field 'imgQR' and method 'clickQrCode'");
    target.imgQR = Utils.castView(view, R.id.imgShare, "field 'imgQR'", ImageView.class);
    imgQRView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQrCode();
      }
    });
    // Verified and non-verified detail sections are bound side by side so the fragment can switch
    // between them.
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.llDetail, "field 'llDetail'", LinearLayout.class);
    target.llNonVerifyDetail = Utils.findRequiredViewAsType(source, R.id.llNonVerifiedDetail, "field 'llNonVerifyDetail'", LinearLayout.class);
    target.llNonVerify = Utils.findRequiredViewAsType(source, R.id.llNonVerified, "field 'llNonVerify'", LinearLayout.class);
    target.imgHide = Utils.findRequiredViewAsType(source, R.id.imgHide, "field 'imgHide'", ImageView.class);
    // Listener-only binding: no fragment field is assigned, and the description string mentions
    // only the method for error reporting.
    view = Utils.findRequiredView(source, R.id.imgCancelUpdate, "method 'clickCancelUpdate'");
    imgCancelUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancelUpdate();
      }
    });
  }

  /**
   * Releases the binding in two passes. First the fragment's view fields are cleared, then the
   * listeners are detached through the holder fields.
   */
  @Override
  public void unbind() {
    CrewMemberFragment target = this.target;
    // this.target is read into a local, then nulled before any clearing, so a second unbind
    // throws. The local keeps the fragment reachable for the clearing below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block every bound fragment field is null, so fragment code touching them after
    // unbind gets a NullPointerException unless it checks first.
    target.tvTitle = null;
    target.imgHome = null;
    target.imgCar = null;
    target.imgInfo = null;
    target.imgChat = null;
    target.imgCall = null;
    target.imgMail = null;
    target.imgFacebook = null;
    target.imgInstagram = null;
    target.imgLinkIn = null;
    target.imgShare = null;
    target.tvName = null;
    target.imgFunction = null;
    target.tvAirline = null;
    target.tvCity = null;
    target.tvCountry = null;
    target.tvInteres = null;
    target.tvAbout = null;
    target.tvChatWith = null;
    target.tvContactEmail = null;
    target.tvContacPhone = null;
    target.tvLinkedIn = null;
    target.imgProfile = null;
    target.imgCheckInfo = null;
    target.tvCheckInfo = null;
    target.tvHomeBase = null;
    target.tvShareWith = null;
    target.icPhone = null;
    target.icEmail = null;
    target.icLinked = null;
    target.imgCheckCar = null;
    target.tvCar = null;
    target.tvCarDes = null;
    target.rlCarpool = null;
    target.tvNoPicture = null;
    target.tvNotice = null;
    target.llUpdate = null;
    target.tvBirthday = null;
    target.tvBirthdayCount = null;
    target.tvFacebook = null;
    target.iconFacebook = null;
    target.tvInstagram = null;
    target.iconInstagram = null;
    target.llFlightShare = null;
    target.tvTimeFlightShare = null;
    target.tvCodeFlightShare = null;
    target.imgFlight = null;
    target.llPhone = null;
    target.llLinked = null;
    target.llMail = null;
    target.llFacebook = null;
    target.llInstagram = null;
    target.llInfo = null;
    target.rlInfo = null;
    target.llBackground = null;
    target.llHome = null;
    target.llChat = null;
    target.llPhoneInfo = null;
    target.llMailInfo = null;
    target.llFaceBookInfo = null;
    target.llInstagramInfo = null;
    target.llLinkedInfo = null;
    target.llShare = null;
    target.llFlightShareDetail = null;
    target.tvLastFlight = null;
    target.lineInfo2 = null;
    target.lineInfo3 = null;
    target.linePhone = null;
    target.lineMail = null;
    target.lineFacebook = null;
    target.lineInstagram = null;
    target.lineCar = null;
    target.rlHide = null;
    target.scrollDetail = null;
    target.imgBack = null;
    target.imgQR = null;
    target.llDetail = null;
    target.llNonVerifyDetail = null;
    target.llNonVerify = null;
    target.imgHide = null;

    // Each listener still holds the fragment through the captured constructor parameter, so
    // leaving it attached would let a click on a retained view call into an unbound fragment.
    // These holder fields are non-null here because a constructor that returned assigned all
    // twelve.
    imgProfileView.setOnClickListener(null);
    imgProfileView = null;
    llFlightShareView.setOnClickListener(null);
    llFlightShareView = null;
    llLinkedView.setOnClickListener(null);
    llLinkedView = null;
    llFacebookView.setOnClickListener(null);
    llFacebookView = null;
    llInstagramView.setOnClickListener(null);
    llInstagramView = null;
    rlChatView.setOnClickListener(null);
    rlChatView = null;
    llPhoneInfoView.setOnClickListener(null);
    llPhoneInfoView = null;
    llMailInfoView.setOnClickListener(null);
    llMailInfoView = null;
    rlShareView.setOnClickListener(null);
    rlShareView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgQRView.setOnClickListener(null);
    imgQRView = null;
    // Detached the same way as the others, and it is the last reference this binding holds to any
    // view.
    imgCancelUpdateView.setOnClickListener(null);
    imgCancelUpdateView = null;
  }
}
