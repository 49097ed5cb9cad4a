/*
 * Connects DemoModeFragment to its inflated layout. The constructor looks up each required view by
 * id and assigns twenty-two fields, some of them custom item widgets. It also attaches eleven
 * debounced click handlers that call methods on the fragment. Three views are both fields and
 * click targets. unbind clears every field and listener and can run only once.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.widget.item.ItemBase;
import aero.crewlounge.connect.util.widget.item.ItemEncrypted;
import aero.crewlounge.connect.util.widget.item.ItemEncryptedLogin;
import aero.crewlounge.connect.util.widget.item.ItemHomeBase;
import aero.crewlounge.connect.util.widget.item.ItemInputTextFootnote;
import aero.crewlounge.connect.util.widget.item.ItemInputTextLogin;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DemoModeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind uses its null state to reject a second
   * call.
   */
  private DemoModeFragment target;

  /**
   * Each of these eleven views holds a click listener; they are kept only so unbind can remove the
   * listeners again.
   */
  private View companyClickView;
  private View airlineFirstClickView;
  private View specialNotesClickView;
  private View showPassClickView;
  private View showExtraPassClickView;
  private View backClickView;
  private View demoDownloadClickView;
  private View helpClickView;
  private View browseClickView;
  private View crewSupportClickView;
  private View crewSupportEfbClickView;

  /**
   * Every lookup is required, so a missing id or a view of another type stops the binding here.
   * The constructor must run after the layout has been inflated.
   */
  public DemoModeFragment_ViewBinding(final DemoModeFragment target, View source) {
    this.target = target;

    // Reused for each view that is needed both as a field and as a click target, or only as a
    // click target.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgWelcome = Utils.findRequiredViewAsType(source, R.id.img_welcome, "field 'imgWelcome'", ImageView.class);
    target.imgCompany = Utils.findRequiredViewAsType(source, R.id.img_company, "field 'imgCompany'", ImageView.class);
    // The company item is found once, cast to ItemInputTextFootnote for the field and given the
    // clickChoseCompany listener.
    view = Utils.findRequiredView(source, R.id.setting_airline_company, "field 'mItemListCompany' and method 'clickChoseCompany'");
    target.mItemListCompany = Utils.castView(view, R.id.setting_airline_company, "field 'mItemListCompany'", ItemInputTextFootnote.class);
    companyClickView = view;
    // Debounced listeners ignore a quick second tap while the first click is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChoseCompany();
      }
    });
    // The login, password and token rows are custom item widgets; the cast checks each view
    // against its declared widget type.
    target.itemExtranetAccount = Utils.findRequiredViewAsType(source, R.id.setting_airline_extranet_login_account, "field 'itemExtranetAccount'", ItemInputTextLogin.class);
    target.itemExtranetPassword = Utils.findRequiredViewAsType(source, R.id.setting_airline_extranet_password, "field 'itemExtranetPassword'", ItemEncryptedLogin.class);
    target.itemAccount = Utils.findRequiredViewAsType(source, R.id.setting_airline_login_account, "field 'itemAccount'", ItemInputTextLogin.class);
    target.itemPassword = Utils.findRequiredViewAsType(source, R.id.setting_airline_password, "field 'itemPassword'", ItemEncryptedLogin.class);
    target.globalPassword = Utils.findRequiredViewAsType(source, R.id.setting_airline_global_password, "field 'globalPassword'", ItemEncrypted.class);
    target.itemMatrix = Utils.findRequiredViewAsType(source, R.id.setting_airline_maxtrix_a1_code, "field 'itemMatrix'", ItemBase.class);
    target.mTokenPassword = Utils.findRequiredViewAsType(source, R.id.setting_airline_password_token, "field 'mTokenPassword'", ItemEncrypted.class);
    target.memorableWord = Utils.findRequiredViewAsType(source, R.id.setting_airline_memorable_word, "field 'memorableWord'", ItemBase.class);
    target.mItemHomeBaseAirfield = Utils.findRequiredViewAsType(source, R.id.setting_airline_home_base_airfield, "field 'mItemHomeBaseAirfield'", ItemHomeBase.class);
    target.llDownloadRoster = Utils.findRequiredViewAsType(source, R.id.llDownloadRoster, "field 'llDownloadRoster'", LinearLayout.class);
    // llAirlineFirst serves both as a field and as the clickAirlineFirst target, so it is cast and
    // kept for unbinding.
    view = Utils.findRequiredView(source, R.id.llAirlineFirst, "field 'llAirlineFirst' and method 'clickAirlineFirst'");
    target.llAirlineFirst = Utils.castView(view, R.id.llAirlineFirst, "field 'llAirlineFirst'", LinearLayout.class);
    airlineFirstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAirlineFirst();
      }
    });
    target.llAirline = Utils.findRequiredViewAsType(source, R.id.llAirline, "field 'llAirline'", LinearLayout.class);
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.llLogin, "field 'llLogin'", LinearLayout.class);
    target.imgCompanyFirst = Utils.findRequiredViewAsType(source, R.id.imgCompamyFirst, "field 'imgCompanyFirst'", ImageView.class);
    target.rlExtraPassword = Utils.findRequiredViewAsType(source, R.id.rlExtraPassword, "field 'rlExtraPassword'", RelativeLayout.class);
    target.llRosterImport = Utils.findRequiredViewAsType(source, R.id.ll_roster_import, "field 'llRosterImport'", LinearLayout.class);
    // The view with id rlSpecialNotes2 fills the field rlOfflineSpecialNotes and calls
    // specialNotesClick2 when tapped.
    view = Utils.findRequiredView(source, R.id.rlSpecialNotes2, "field 'rlOfflineSpecialNotes' and method 'specialNotesClick2'");
    target.rlOfflineSpecialNotes = Utils.castView(view, R.id.rlSpecialNotes2, "field 'rlOfflineSpecialNotes'", RelativeLayout.class);
    specialNotesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.specialNotesClick2();
      }
    });
    target.llEfb = Utils.findRequiredViewAsType(source, R.id.ll_roster_efb, "field 'llEfb'", LinearLayout.class);
    // From here on the views have no field in the fragment; they are found without a cast because
    // only a listener is set on them.
    view = Utils.findRequiredView(source, R.id.imgShowPass, "method 'showPassClick'");
    showPassClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPassClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShowExtraPass, "method 'showExtraPassClick'");
    showExtraPassClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showExtraPassClick();
      }
    });
    // imgBack calls onBackClick.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onBackClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // The demo download button calls clickDemoDownload.
    view = Utils.findRequiredView(source, R.id.btnDemoDownload, "method 'clickDemoDownload'");
    demoDownloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDemoDownload();
      }
    });
    // The help row calls clickHelp, and the browse row below calls browseClick.
    view = Utils.findRequiredView(source, R.id.rlContactHelp, "method 'clickHelp'");
    helpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_browse, "method 'browseClick'");
    browseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.browseClick();
      }
    });
    // The two support rows call separate handlers, crewLoungeSupportClick2 and
    // crewLoungeSupportClickEfb.
    view = Utils.findRequiredView(source, R.id.rlCrewLoungeSupport2, "method 'crewLoungeSupportClick2'");
    crewSupportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.crewLoungeSupportClick2();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCrewLoungeSupportEfb, "method 'crewLoungeSupportClickEfb'");
    crewSupportEfbClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.crewLoungeSupportClickEfb();
      }
    });
  }

  /**
   * Reads target into a local before clearing the field, so the fragment's fields can still be
   * nulled after the binding has let go of it.
   */
  @Override
  public void unbind() {
    DemoModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty-two fields set by the constructor are nulled, so the fragment holds no views from
    // the old layout.
    target.tvTitle = null;
    target.imgWelcome = null;
    target.imgCompany = null;
    target.mItemListCompany = null;
    target.itemExtranetAccount = null;
    target.itemExtranetPassword = null;
    target.itemAccount = null;
    target.itemPassword = null;
    target.globalPassword = null;
    target.itemMatrix = null;
    target.mTokenPassword = null;
    target.memorableWord = null;
    target.mItemHomeBaseAirfield = null;
    target.llDownloadRoster = null;
    target.llAirlineFirst = null;
    target.llAirline = null;
    target.llLogin = null;
    target.imgCompanyFirst = null;
    target.rlExtraPassword = null;
    target.llRosterImport = null;
    target.rlOfflineSpecialNotes = null;
    target.llEfb = null;

    // Every listener set in the constructor is removed, and each stored view is dropped.
    companyClickView.setOnClickListener(null);
    companyClickView = null;
    airlineFirstClickView.setOnClickListener(null);
    airlineFirstClickView = null;
    specialNotesClickView.setOnClickListener(null);
    specialNotesClickView = null;
    showPassClickView.setOnClickListener(null);
    showPassClickView = null;
    showExtraPassClickView.setOnClickListener(null);
    showExtraPassClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    demoDownloadClickView.setOnClickListener(null);
    demoDownloadClickView = null;
    helpClickView.setOnClickListener(null);
    helpClickView = null;
    browseClickView.setOnClickListener(null);
    browseClickView = null;
    crewSupportClickView.setOnClickListener(null);
    crewSupportClickView = null;
    crewSupportEfbClickView.setOnClickListener(null);
    crewSupportEfbClickView = null;
  }
}
