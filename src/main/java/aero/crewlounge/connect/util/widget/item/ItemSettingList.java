/*
 * A settings row that shows the title matching a stored preference value and, on tap, opens a
 * single-choice dialog built from two parallel title/value arrays read from the view's styled
 * attributes. onCreateLayout must run first because it fills those arrays. The click, update and
 * description methods each map a value to a position with indexOfValue and show the title at that
 * position. Picking an item saves the value under the row's preference key, flags the week view
 * for reload and tells the listener. For the roster-change row, a chain of checks guards the
 * dialog, and a pick registers or unregisters server notifications through a Retrofit call.
 */
package aero.crewlounge.connect.util.widget.item;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.service.APIManager2;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService2;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.SecurityUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.ItemSettingInterface;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemSettingList extends ItemBase {

    /**
     * Resolved in onCreateLayout from the resource names in attributes 0 and 1.
     */
    protected int idArrTitle;
    protected int idArrValue;

    /**
     * Parallel arrays: mArrTitle[i] is the label shown for stored value mArrValue[i], and both
     * come from the text arrays in attributes 0 and 1.
     */
    protected CharSequence[] mArrTitle;
    protected CharSequence[] mArrValue;

    public ItemSettingList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreateLayout() {
        // mIsDisplayHelp chooses between the plain layout and the one carrying a help icon, and
        // only the help layout gets a click handler.
        if (!mIsDisplayHelp) {
            inflate(getContext(), R.layout.item_setting_base, this);
        } else {
            inflate(getContext(), R.layout.item_widget_alarm, this);
            ImageView other_setting_img_help = (ImageView) findViewById(R.id.other_setting_img_help);
            other_setting_img_help.setOnClickListener(view ->
                    {
                        // With no connectivity the help page is not opened and a short toast is
                        // shown instead.
                        if (!NetworkUtils.isHavingNetwork(mContext)) {
                            Toast.makeText(mContext, mContext.getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent browserIntent = new
                                Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/support/solutions/articles/24000034149"));
                        getContext().
                                startActivity(browserIntent);

                    }
            );
        }

        // getIdentifier returns 0 when no array resource has the given name.
        idArrTitle = mContext.getResources().getIdentifier(mTypedAttrs.getString(0), "array", mContext.getPackageName());
        idArrValue = mContext.getResources().getIdentifier(mTypedAttrs.getString(1), "array", mContext.getPackageName());

        // These arrays, not the ids above, feed the dialog and every description lookup in this
        // class.
        mArrTitle = mTypedAttrs.getTextArray(0);
        mArrValue = mTypedAttrs.getTextArray(1);
    }

    /**
     * Hides the separator line, for use on the last row of a group.
     */
    public void setInvisibleLastLine() {
        findViewById(R.id.profile_line).setVisibility(INVISIBLE);
    }

    @Override
    public void onCustomUpdateUi(String value, View rootParentView) {

        // The widget-color row also broadcasts the settings action so receivers of that action can
        // refresh.
        if (TAG.equals("pref_widget_color")) {
            Intent intent = new Intent("com.crewconnect.settings");
            mContext.sendBroadcast(intent);
        }

        // A value missing from mArrValue gives -1 and leaves the description unchanged. Example:
        // with values {"0","15"}, value "15" gives index 1 and shows mArrTitle[1].
        int index = super.indexOfValue(value, mArrValue);
        if (index >= 0)
            mTvDescription.setText(mArrTitle[index]);
    }

    @Override
    public String getValueFromSharePref(String key) {
        // The argument is matched against the values, not the keys, and the paired title is
        // returned, or "" when nothing matches.
        int index = super.indexOfValue(key, mArrValue);
        if (index >= 0)
            return (String) mArrTitle[index];
        return "";
    }

    @Override
    public void onItemClick(ItemSettingInterface.ItemSettingListener listener, View rootParentView) {

        // Falls back to mDefault when nothing is stored, and an index of -1 opens the dialog with
        // no item checked.
        String value = StorageUtils.getStringFromSharedPref(mContext, TAG, mDefault);
        int index = indexOfValue(value, mArrValue);

        // The display-mode row ignores taps entirely, before any dialog is built.
        if (TAG.equals("pref_display_mode")) {
            return;
        }

        // Marks the list view for reload on the tap itself, whether or not an item is then picked.
        if (TAG.equals("pref_list_view_display")) {
            StorageUtils.writeBooleanToSharedPref(mContext,"pref_reload_listview",true);
        }

        // The roster-change row must pass every check below, in order, before the dialog opens,
        // and the first failing check shows its toast and returns.
        if (TAG.equals(mContext.getString(R.string.setting_airline_tag_roster_change))) {

            String rosterKey = "";
            String rosterPw = "";

            // A decryption failure is only logged, and the empty defaults then fail the emptiness
            // check below.
            try {
                rosterKey = SecurityUtils.decrypt(StorageUtils.getStringFromSharedPref(mContext, "C1", "").trim());
                rosterPw =  SecurityUtils.decrypt(StorageUtils.getStringFromSharedPref(mContext, "D1", "")).trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isVerified = StorageUtils.getBooleanFromSharedPref(mContext, "pref_verified_airline", false);

            // Both stored credentials must be non-empty after decryption.
            if (TextUtils.isEmpty(rosterKey) || TextUtils.isEmpty(rosterPw)) {
                Toast.makeText(mContext, "Invalid Login/Password", Toast.LENGTH_LONG).show();
                return;
            }
            if (!isVerified) {
                Toast.makeText(mContext, R.string.not_verified_user, Toast.LENGTH_LONG).show();
                return;
            }

            boolean isEnabledNotification = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
            if (!isEnabledNotification) {
                Toast.makeText(mContext, R.string.notfication_permisson, Toast.LENGTH_LONG).show();
                return;
            }
            if (!NetworkUtils.isHavingNetwork(mContext)) {
                Toast.makeText(mContext, R.string.dialog_no_internet_content, Toast.LENGTH_LONG).show();
                return;
            }
            if (!Utils.checkLicenseDay(mContext)) {
                Toast.makeText(mContext, R.string.alert_dialog_license_message, Toast.LENGTH_LONG).show();
                return;
            }
            // A Firebase token is required because enableRosterChangeNoti sends it to the server.
            if (TextUtils.isEmpty(FirebaseInstanceId.getInstance().getToken())) {
                Toast.makeText(mContext, R.string.requied_firebase_token, Toast.LENGTH_LONG).show();
                return;
            }
        } 
        
        // Attribute 20 supplies the dialog title, and attribute 21 is the fallback when it is
        // empty.
        String title = mTypedAttrs.getString(20);
        if (TextUtils.isEmpty(title)) {
            title = mTypedAttrs.getString(21);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);
        // Display mode 1 selects the light dialog style, and any other mode selects the dark one.
        if(Utils.getDisplayMode(mContext) == 1)
            builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);
        else
            builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucentDark);
        
        builder.setTitle(title)
                .setSingleChoiceItems(mArrTitle, index, (dialog, which) -> {

                    if (TAG.equals(mContext.getString(R.string.setting_airline_tag_roster_change))) {
                        // Value "0" turns server notifications off, and any other value is parsed
                        // as an int cycle, so roster-change values must be numeric strings.
                        // Example: "30" leads to enableRosterChangeNoti(30).
                        if (mArrValue[which].equals("0")) {
                            disableRosterChangeNoti();
                        } else {
                            int v = Integer.parseInt((String) mArrValue[which]);
                            enableRosterChangeNoti(v);
                        }
                    }

                    // The raw value, not its title, is saved, and the listener receives that same
                    // value to refresh the description.
                    StorageUtils.writeStringToSharedPref(mContext, TAG, (String) mArrValue[which]);
                    StorageUtils.writeBooleanToSharedPref(mContext, "reload_weekview", true);
                    listener.onUpdateDescription((String) mArrValue[which], rootParentView);

                    dialog.dismiss();

                })
                .show();

    }

    /**
     * Runs asynchronously through Retrofit with the stored asset token and the Firebase token, and
     * the local choice is saved whatever the server replies.
     */
    private void enableRosterChangeNoti(int cycle) {

        APIManager2.createService(MccNetWorkingService2.class, StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"), "").enableRosterChangeNoti(FirebaseInstanceId.getInstance().getToken(), cycle).enqueue(new Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                response.isSuccessful();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                
            }
        });
    }

    /**
     * Same asynchronous pattern as enableRosterChangeNoti, but sends neither a token nor a cycle.
     */
    private void disableRosterChangeNoti() {

        APIManager2.createService(MccNetWorkingService2.class, StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"), "").disableRosterChangeNoti().enqueue(new Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                response.isSuccessful();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                
            }
        });
    }

    /**
     * Tries mValue against the values first. If it matches none, the number stored under
     * pref_download_roster_from is used directly as a title index, so that stored string must be
     * numeric and, when non-negative, within mArrTitle's bounds.
     */
    public void updateDescriptionFromPreference() {
        int index = super.indexOfValue(mValue, mArrValue);
        if (index == -1) {
            index = Integer.parseInt(StorageUtils.getStringFromSharedPref(getContext(), "pref_download_roster_from", "-1"));
        }
        if (index >= 0)
            mTvDescription.setText(mArrTitle[index]);
    }

    /**
     * The argument is a position in mArrTitle given as a string, not a title, so it must parse as
     * an int inside the array bounds.
     */
    public void updateDescriptionPreference(String title) {
        int index = Integer.parseInt(title);

        mTvDescription.setText(mArrTitle[index]);
    }

}
