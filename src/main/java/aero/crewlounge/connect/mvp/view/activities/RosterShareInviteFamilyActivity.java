/*
 * Shows a QR code and a share action for an invite link that is fetched from the server. init sets
 * the title, reads the verified flag from shared preferences and, when there is network, calls
 * getShareUrl. Unverified users get an error dialog, and the QR image and share button are hidden.
 * On success the URL goes into requesUrl and is drawn as a QR bitmap. clickShare then formats that
 * URL with the stored first and last name into a plain-text send intent. onResume recolours the
 * panels for the light or dark display mode.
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
import android.net.Uri;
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

public class RosterShareInviteFamilyActivity extends BaseActivity {

  /**
   * Set only in the success callback of getShareUrl. It is the text the QR image encodes and the
   * link clickShare puts into the message.
   */
  private String requesUrl;

  /**
   * Created lazily by showLoadingDialog and then kept for reuse.
   */
  private ProgressDialog mProgressDialog;

  private AlertDialog mAlertDialog;

  /**
   * Read once in init. It decides whether getShareUrl makes a request at all.
   */
  private boolean isVerified;

  @BindView(R.id.tvTitle)
  TextView tvTitle;

  @BindView(R.id.imgUrlShare)
  ImageView imgUrlShare;

  @BindView(R.id.imgShare)
  ImageView imgShare;

  @BindView(R.id.llBackground)
  LinearLayout llBackground;

  @BindView(R.id.llDestext)
  LinearLayout llDestext;

  @BindView(R.id.llDes)
  LinearLayout llDes;

  @BindView(R.id.imgPerson)
  ImageView imgPerson;

  @Override
  protected int getContentViewResId() {
    return R.layout.activity_roster_share_invite_friend;
  }

  @Override
  protected void init() {
    tvTitle.setText(getString(R.string.roster_share_invite_family_title));
    mAlertDialog = new AlertDialog(this);
    // A preference that was never written reads as false, so the user is treated as unverified.
    isVerified = StorageUtils.getBooleanFromSharedPref(this, "pref_verified_airline", false);
    // When offline, no request is made and the QR image and share button keep their layout state.
    // Only a toast is shown.
    if (NetworkUtils.isHavingNetwork(this)) {
      getShareUrl();
    } else {
      Toast.makeText(this, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
    }
  }

  @OnClick(R.id.imgBack)
  void clickBack() {
    onBackPressed();
  }

  @OnClick(R.id.imgShare)
  void clickShare() {
    // Missing names fall back to empty strings, so the message is still built.
    String userNameStr = StorageUtils.getStringFromSharedPref(this, "FirstName", "");
    String userLastNameStr = StorageUtils.getStringFromSharedPref(this, "LastName", "");
    // The URL, first name and last name are passed as the three format arguments, in that order.
    String shareBody = String.format(getResources().getString(R.string.roster_share_friends_message), requesUrl, userNameStr, userLastNameStr);
    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Invitation for Roster Follow - Skyward FRIENDS");
    sharingIntent.setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareBody);
    // The chooser asks the user to pick the target app each time rather than using a default.
    startActivity(Intent.createChooser(sharingIntent, "Share Via"));
  }

  @OnClick(R.id.llDestext)
  void clickDes() {
    // Opens a fixed web page in whichever app handles ACTION_VIEW for that URI.
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/friends/"));
    startActivity(browserIntent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Colours are applied again on every resume, so a display mode changed on another screen takes
    // effect when the user returns.
    updateDisplay();
  }

  // display mode 1 is the light theme
  private void updateDisplay() {
    // Any value other than 1 falls through to the dark palette.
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

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  private void getShareUrl() {
    // No request is made for unverified users, so the loading dialog is never shown on this path.
    if (!isVerified) {
      mAlertDialog.createDialog(R.string.error, R.string.flight_look_up_not_verified).show();
      imgUrlShare.setVisibility(View.GONE);
      imgShare.setVisibility(View.GONE);
      return;
    }
    showLoadingDialog();
    // The company service is built with the token stored under "pref_asset_token". Retrofit 1
    // delivers this Callback on the Android main thread, so views are changed directly inside it.
    APIManager.createServiceCompany(MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "").getShareRequestUrl(new Callback<JsonElement>() {
      @Override
      public void success(JsonElement s, Response response) {
        // Expects a JSON object whose "data" object holds a "requestUrl" string.
        JsonObject jsonMessage = s.getAsJsonObject().getAsJsonObject("data");
        requesUrl = Utils.getStringJSON(jsonMessage, "requestUrl");
        // QRGen encodes the URL text into a bitmap for the image view.
        Bitmap bitmap = QRCode.from(requesUrl).bitmap();
        imgUrlShare.setImageBitmap(bitmap);
        dismissProgressDialog();
      }

      @Override
      public void failure(RetrofitError error) {
        // Both the QR image and the share button are hidden, since without a URL there is nothing
        // to show or share.
        dismissProgressDialog();
        imgUrlShare.setVisibility(View.GONE);
        imgShare.setVisibility(View.GONE);
        // Network is checked again at failure time: a lost connection gets a toast, and any other
        // error gets a dialog.
        if (NetworkUtils.isHavingNetwork(RosterShareInviteFamilyActivity.this)) {
          // Errors whose message contains "timed out" get the dedicated timeout text. The null
          // check guards the contains call, and all other errors use Utils.getErrorMessage.
          if (error.getMessage() != null && error.getMessage().contains("timed out")) {
            mAlertDialog.createDialog(R.string.error, R.string.request_time_out).show();
          } else {
            mAlertDialog.createDialog(R.string.error, Utils.getErrorMessage(error)).show();
          }
        } else {
          Toast.makeText(RosterShareInviteFamilyActivity.this, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  private void showLoadingDialog() {
    // The isFinishing guard avoids showing a dialog on an activity that is already going away.
    if (!isFinishing()) {
      // The dialog is built and shown only while none exists. After it is dismissed the instance
      // stays, so later calls skip this branch.
      if (mProgressDialog == null) {
        mProgressDialog = Utils.getLoadingDialog(this, getString(R.string.loading));
        mProgressDialog.show();
        // Once the dialog is showing, its content is replaced with the overlay layout.
        mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
      }
    }
  }

  private void dismissProgressDialog() {
    if (!isFinishing()) {
      // With no dialog, or one already closed, this does nothing.
      if (mProgressDialog != null && mProgressDialog.isShowing()) {
        mProgressDialog.dismiss();
      }
    }
  }

  @Override
  public Context getContext() {
    return null;
  }
}
