/*
 * A privacy variant of the list setting row that inflates privacy layouts and maps stored values
 * to titles through parallel attribute arrays. On tap it shows a single-choice dialog that saves
 * the chosen value under the row key, flags the week view for reload, notifies the listener and
 * closes. Unlike the general row, the dialog always uses the light style and runs no network,
 * login or roster checks. updateMode recolours the row for light or dark display.
 */
package aero.crewlounge.connect.util.widget.item;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.interfaces.ItemSettingInterface;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ItemSettingListPrivacy extends ItemBase {

    protected int idArrTitle;
    protected int idArrValue;

    protected CharSequence[] mArrTitle;
    protected CharSequence[] mArrValue;

    public ItemSettingListPrivacy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreateLayout() {
        // With mIsDisplayHelp set, the help-icon layout is used, and tapping the icon opens the
        // help page in a browser without checking connectivity.
        if (!mIsDisplayHelp) {
            inflate(getContext(), R.layout.item_setting_base_privacy, this);
        } else {
            inflate(getContext(), R.layout.item_widget_alarm_privacy, this);
            ImageView other_setting_img_help = (ImageView) findViewById(R.id.other_setting_img_help);
            other_setting_img_help.setOnClickListener(view ->

                    {
                        Intent browserIntent = new
                                Intent(Intent.ACTION_VIEW, Uri.parse("http://guide.example/solution/articles/6000158599"));
                        getContext().
                                startActivity(browserIntent);
                    }
            );
        }

        idArrTitle = mContext.getResources().getIdentifier(mTypedAttrs.getString(0), "array", mContext.getPackageName());
        idArrValue = mContext.getResources().getIdentifier(mTypedAttrs.getString(1), "array", mContext.getPackageName());

        // mArrTitle[i] labels stored value mArrValue[i], and both arrays come from attributes 0
        // and 1, so they must stay the same length.
        mArrTitle = mTypedAttrs.getTextArray(0);
        mArrValue = mTypedAttrs.getTextArray(1);
    }

    public void setInvisibleLastLine() {
        findViewById(R.id.profile_line).setVisibility(INVISIBLE);
    }

    /**
     * Counterpart of setInvisibleLastLine that shows the separator again.
     */
    public void setVisibleLastLine() {
        findViewById(R.id.profile_line).setVisibility(VISIBLE);
    }


    @Override
    public void onCustomUpdateUi(String value, View rootParentView) {

        if (TAG.equals("pref_widget_color")) {
            Intent intent = new Intent("com.crewconnect.settings");
            mContext.sendBroadcast(intent);
        }

        // A value not found among the values leaves the previous description in place.
        int index = indexOfValue(value, mArrValue);
        if (index >= 0)
            mTvDescription.setText(mArrTitle[index]);

    }

    @Override
    public String getValueFromSharePref(String key) {
        // Matches the argument against the values and returns the paired title, or "" when none
        // matches.
        int index = indexOfValue(key, mArrValue);
        if (index >= 0)
            return (String) mArrTitle[index];
        return "";
    }

    @Override
    public void onItemClick(ItemSettingInterface.ItemSettingListener listener, View rootParentView) {

        // The stored value, or mDefault, decides which item starts checked, and -1 checks none.
        String value = StorageUtils.getStringFromSharedPref(mContext, TAG, mDefault);
        int index = indexOfValue(value, mArrValue);

        String title = mTypedAttrs.getString(20);
        if (TextUtils.isEmpty(title)) {
            title = mTypedAttrs.getString(21);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);
        // Saves the raw value under TAG, then notifies the listener so the row description
        // refreshes, then closes the dialog.
        builder.setSingleChoiceItems(mArrTitle, index, (dialog, which) -> {
                    StorageUtils.writeStringToSharedPref(mContext, TAG, (String) mArrValue[which]);
                    StorageUtils.writeBooleanToSharedPref(mContext, "reload_weekview", true);

                    listener.onUpdateDescription((String) mArrValue[which], rootParentView);

                    dialog.dismiss();

                }).show();

    }

    /**
     * Unlike the general list row, no other preference is consulted when mValue matches no value.
     */
    public void updateDescriptionFromPreference() {
        int index = super.indexOfValue(mValue, mArrValue);
        if (index >= 0)
            mTvDescription.setText(mArrTitle[index]);
    }

    /**
     * The argument is an index into mArrTitle given as a string.
     */
    public void updateDescriptionPreference(String title) {
        int index = Integer.parseInt(title);

        mTvDescription.setText(mArrTitle[index]);
    }
    
    /**
     * Mode 1 applies the light colours, and any other value applies the dark colours to the
     * background, separator and description text.
     */
    @Override
    public void updateMode(int mode) {
        if (mode == 1) {
            rlBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            mTvDescription.setTextColor(getResources().getColor(R.color.primary));
        } else {
            rlBackground.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            mTvDescription.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
        }
    }
}
