/*
 * Lets a verified user invite a crew member to roster sharing. On start it reads the verified flag
 * and, when online, asks the company service for an invite link. A verified user's link is shown
 * as a QR code and kept in requesUrl, while an unverified user or a failed request gets an error
 * and has both the QR image and the share icon hidden. The share icon sends the link with the
 * user's name through the system share sheet, and each resume recolours the screen for the current
 * display mode.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.glxn.qrgen.android.QRCode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RosterShareInviteCrewActivity extends BaseActivity {

  @BindView(R.id.llBackground)
  LinearLayout llBackground;
  @BindView(R.id.llDes)
  LinearLayout llDes;
  @BindView(R.id.llDestext)
  LinearLayout llDestext;
  @BindView(R.id.imgPerson)
  ImageView imgPerson;
  @BindView(R.id.imgShare)
  ImageView imgShare;
  @BindView(R.id.tvTitle)
  TextView tvTitle;
  @BindView (R.id.imgUrlShare)
  ImageView imgUrlShare;
  /**
   * Created at most once by showLoadingDialog and reused afterward.
   */
  private ProgressDialog mProgressDialog ;
  /**
   * Read once in init; it decides whether the invite request is made at all.
   */
  private boolean isVerified ;
  /**
   * Invite link from the server; it stays null until a request succeeds, and clickShare checks it
   * first.
   */
  private String requesUrl;
  private AlertDialog mAlertDialog;

  @Override
  protected int getContentViewResId() {
    return R.layout.activity_roster_share_invite_crew;
  }

  @Override
  public Context getContext() {
    return null;
  }

  @Override
  protected void init() {
    tvTitle.setText("Invite Crew Member");
    mAlertDialog = new AlertDialog(this);
    isVerified = StorageUtils.getBooleanFromSharedPref(this,"pref_verified_airline",false);
    // Offline, no request is made, so requesUrl stays null: the QR code has no link and a share
    // tap only shows a message.
    if(NetworkUtils.isHavingNetwork(this)) {
      getShareLink();
    } else
      Toast.makeText(this,R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Colours are reapplied on every resume, so a display-mode change made elsewhere shows when
    // the user comes back.
    updateDisplay();
  }

  private void updateDisplay(){
    // Mode 1 gets the light palette; any other value gets the dark one.
    if (Utils.getDisplayMode(this) == 1) {
      llBackground.setBackgroundColor(getResources().getColor(R.color.white));
      llDes.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
      llDestext.setBackgroundColor(getResources().getColor(R.color.white));
      imgPerson.setColorFilter(getResources().getColor(R.color.primary));
      imgShare.setColorFilter(getResources().getColor(R.color.primary));

    } else {
      llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
      llDes.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
      llDestext.setBackgroundColor(getResources().getColor(R.color.dark_bg));
      imgPerson.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
      imgShare.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
    }
  }

  @OnClick(R.id.imgBack)
  void clickBack() {
    this.onBackPressed();
  }

  @OnClick(R.id.imgShare)
  void clickShare() {
    if (requesUrl == null) {
      // Before the link arrives, a tap only reports loading when online, or the offline message
      // otherwise.
      Toast.makeText(this, NetworkUtils.isHavingNetwork(this) ? R.string.loading : R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
      return;
    }

    // Missing names default to empty text.
    String FirstName = StorageUtils.getStringFromSharedPref(this,"FirstName","");
    String LastName = StorageUtils.getStringFromSharedPref(this,"LastName","");
    // The format string expects the URL, then first name, then last name.
    String text = String.format(getResources().getString(R.string.roster_share_connect_message),requesUrl,FirstName,LastName);
    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Invitation for Roster Share - CrewLounge CONNECT");
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    sendIntent.putExtra(Intent.EXTRA_TEXT,text);
    // The chooser lets the user pick the app that sends the plain-text invite.
    startActivity(Intent.createChooser(sendIntent,"Share Via"));
  }

  private void getShareLink(){
    // Unverified users never reach the server: the dialog explains why, and the sharing controls
    // are hidden.
    if(!isVerified) {
      mAlertDialog.createDialog(R.string.error, R.string.flight_look_up_not_verified).show();
      imgUrlShare.setVisibility(View.GONE);
      imgShare.setVisibility(View.GONE);
    } else {
    showLoadingDialog();
    // The request is authorised with the stored asset token.
    MccNetWorkingService mccNetWorkingService = APIManager.createServiceCompany(MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");
    mccNetWorkingService.getShareInvite(new Callback<JsonElement>() {
      @Override
      public void success(JsonElement jsonElement, Response response) {
        // Expects a JSON object with a data object holding requestUrl; the QR bitmap encodes that
        // same link, so the code and the shared text match.
        JsonObject data = jsonElement.getAsJsonObject().getAsJsonObject("data");
        requesUrl = Utils.getStringJSON(data,"requestUrl");
        Bitmap myBitmap = QRCode.from(requesUrl).bitmap();
        imgUrlShare.setImageBitmap(myBitmap);
        dismissProgressDialog();
      }

      @Override
      public void failure(RetrofitError error) {
        // The loading overlay is closed first so that it does not stay up on failure.
        dismissProgressDialog();
        imgUrlShare.setVisibility(View.GONE);
        imgShare.setVisibility(View.GONE);
        // Network state is checked again when the failure arrives. Online, a message containing
        // "timed out" gets the time-out text and any other error gets its server message; offline,
        // only a toast is shown.
        if(NetworkUtils.isHavingNetwork(RosterShareInviteCrewActivity.this)) {
          if(error.getMessage() != null && error.getMessage().contains("timed out")){
            mAlertDialog.createDialog(R.string.error, R.string.request_time_out).show();
          }else {
            mAlertDialog.createDialog(R.string.error, Utils.getErrorMessage(error)).show();
          }
        } else
          Toast.makeText(RosterShareInviteCrewActivity.this,R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
      }
    });
  }
  }
  private void showLoadingDialog() {
    // Does nothing while the activity is finishing or once a dialog has been created.
    if (!isFinishing() && mProgressDialog == null) {
      mProgressDialog = Utils.getLoadingDialog(this, getString(R.string.loading));
      mProgressDialog.show();
      mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
    }
  }

  private void dismissProgressDialog() {
    // Nothing is dismissed while the activity is finishing, and only a dialog that is currently
    // showing is dismissed.
    if (!isFinishing()) {
      if (mProgressDialog != null && mProgressDialog.isShowing()) {
        mProgressDialog.dismiss();
      }
    }
  }

}
