/*
 * A settings row for the user's rank whose dialog choices come from a rank data file rather than
 * from the attribute arrays. Tapping reads the stored rank id, lists every rank name and checks
 * the name matching that id. Picking a name stores that rank's id under the row key, derives a
 * function id with setNote and shows the name. setNote also saves the function id under
 * pref_function and shows the function's name in the note text, so the rank and function
 * preferences are written together. The attribute arrays still serve the value-to-title lookups in
 * the update and description methods.
 */
package aero.crewlounge.connect.util.widget.item;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.db.FileUserFunctionDataAccess;
import aero.crewlounge.connect.mvp.db.FileUserRankDataAccess;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.ItemSettingInterface;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemSettingListUserRank extends ItemBase {

    protected int idArrTitle;
    protected int idArrValue;

    protected CharSequence[] mArrTitle;
    protected CharSequence[] mArrValue;

    public ItemSettingListUserRank(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreateLayout() {
        // This row has no help-icon layout variant, unlike the other list rows.
        inflate(getContext(), R.layout.item_setting_user_rank, this);
        idArrTitle = mContext.getResources().getIdentifier(mTypedAttrs.getString(0), "array", mContext.getPackageName());
        idArrValue = mContext.getResources().getIdentifier(mTypedAttrs.getString(1), "array", mContext.getPackageName());
        // Used only by the lookups in onCustomUpdateUi, getValueFromSharePref and the description
        // methods, not by the dialog.
        mArrTitle = mTypedAttrs.getTextArray(0);
        mArrValue = mTypedAttrs.getTextArray(1);
    }

    public void setInvisibleLastLine() {
        findViewById(R.id.profile_line).setVisibility(INVISIBLE);
    }

    @Override
    public void onCustomUpdateUi(String value, View rootParentView) {

        if (TAG.equals("pref_widget_color")) {
            Intent intent = new Intent("com.crewconnect.settings");
            mContext.sendBroadcast(intent);
        }

        int index = indexOfValue(value, mArrValue);
        if (index >= 0)
            mTvDescription.setText(mArrTitle[index]);

    }

    @Override
    public String getValueFromSharePref(String key) {
        // Returns the title paired with a matching value, or "" if none matches.
        int index = indexOfValue(key, mArrValue);
        if (index >= 0)
            return (String) mArrTitle[index];
        return "";
    }

    @Override
    public void onItemClick(ItemSettingInterface.ItemSettingListener listener, View rootParentView) {
        // An IOException from reading the rank file ends the tap before any dialog is shown, and
        // it is only logged.
        try {
            // The stored value must be a numeric rank id because it is passed to parseInt below.
            String value = StorageUtils.getStringFromSharedPref(mContext, TAG);
            FileUserRankDataAccess fileUserRankDataAccess = new FileUserRankDataAccess(mContext);

            ArrayList<String> arrayList = fileUserRankDataAccess.getListNameRank();
            String[] listArray = new String[arrayList.size()];
            listArray = arrayList.toArray(listArray);

            String title = mTypedAttrs.getString(20);
            if (TextUtils.isEmpty(title)) {
                title = mTypedAttrs.getString(21);
            }

            // The id is turned back into a name, and that name's position in the list picks the
            // checked item; a name not in the list gives -1, so nothing is checked.
            String nameUserRank = fileUserRankDataAccess.getNameRank(Integer.parseInt(value));
            List<String> yourList = Arrays.asList(listArray);
            int index = yourList.indexOf(nameUserRank);

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);

            // Display mode 1 chooses the light dialog style, and any other mode chooses the dark
            // one.
            if(Utils.getDisplayMode(mContext) == 1)
                builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);
            else
                builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucentDark);

            final String[] finalListArray = listArray;
            builder.setTitle(title);
            builder.setSingleChoiceItems(finalListArray, index, (dialog, which) -> {
                // A null entry only dismisses the dialog without saving anything.
                if (finalListArray[which] != null) {
                    try {
                        // The picked name is mapped back to its id, which is what gets stored; if
                        // this lookup throws, the listener and description below still update.
                        int idRank = fileUserRankDataAccess.getIdRank(finalListArray[which]);
                        StorageUtils.writeStringToSharedPref(mContext, TAG, String.valueOf(idRank));
                        setNote(fileUserRankDataAccess.getIdRank(finalListArray[which]));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The listener receives the rank name here, not a stored value.
                    listener.onUpdateDescription(finalListArray[which], rootParentView);
                    mTvDescription.setText(finalListArray[which]);
                }
                dialog.dismiss();
            }).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Derives a function id from the rank id, stores it as a string under pref_function and shows
     * the function name read from the function data file, throwing IOException if that file cannot
     * be read.
     */
    public void setNote(int idRank) throws IOException {
        FileUserFunctionDataAccess fileUserFunctionDataAccess = new FileUserFunctionDataAccess(mContext);

        // Maps the rank id to its function id
        int idFunction;
        // Example: rank 330 falls into the group mapped to 3, so "3" is stored, while an unlisted
        // rank such as 50 yields 0.
        switch (idRank) {

            case 40:
            case 60:
            case 80:
            case 100:
            case 120:
            case 180:
            case 200:
            case 220:
            case 240:
            case 260:
            case 300:
                idFunction = 1;
                break;
            case 310:
            case 700:
            case 710:
            case 720:
            case 800:
                idFunction = 4;
                break;
            case 330:
            case 320:
            case 660:
            case 670:
                idFunction = 3;
                break;
            case 370:
            case 380:
            case 350:
            case 360:
            case 390:
            case 400:
            case 460:
            case 480:
            case 500:
            case 520:
                idFunction = 2;
                break;
            case 900:
            case 910:
            case 920:
            case 930:
            case 940:
                idFunction = 8;
                break;

            default:
                idFunction = 0;
                break;
        }

        String name = fileUserFunctionDataAccess.getNameFunction(idFunction);
        StorageUtils.writeStringToSharedPref(mContext, "pref_function", String.valueOf(idFunction));
        tvNote.setText(name);

    }

    /**
     * Any failure in the rank-id fallback, such as a non-numeric mValue, is logged and the old
     * description is kept.
     */
    public void updateDescriptionFromPreference() {
        int index = super.indexOfValue(mValue, mArrValue);
        if (index == -1) {
            // The stored value is a rank id; its name is looked up in the rank data file.
            try {
                mTvDescription.setText(new FileUserRankDataAccess(getContext()).getNameRank(Integer.parseInt(mValue)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (index >= 0)
            mTvDescription.setText(mArrTitle[index]);
    }

    /**
     * The argument is an index into mArrTitle in string form, so it must parse as an int and lie
     * within the array bounds.
     */
    public void updateDescriptionPreference(String title) {
        int index = Integer.parseInt(title);

        mTvDescription.setText(mArrTitle[index]);

    }
}
