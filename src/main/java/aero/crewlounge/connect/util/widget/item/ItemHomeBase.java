/*
 * Settings row that lets the user type a home base airfield code into an inline edit field. It
 * saves the code under the shared-preference key "pref_home_base_airfield" only when
 * AirfieldDataAccess returns a non-empty country for it. onCreateLayout inflates the row and
 * caches the edit field and footnote. onCustomUpdateUi then loads the saved code, colours the
 * field for the display mode and installs the listeners. Both losing focus and pressing the
 * keyboard's Done action go to updateHomeBase, which checks the code and then saves it or reverts.
 * The footnote shows the country looked up for the current code.
 */
package aero.crewlounge.connect.util.widget.item;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.ItemSettingInterface;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class ItemHomeBase extends ItemBase {
    private EditText editBase;
    /**
     * Created in onCustomUpdateUi; updateHomeBase depends on that having run, and the listeners
     * that call it are attached only there.
     */
    private AirfieldDataAccess airfieldDA;
    private TextView tvFootNote;
    final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

    public ItemHomeBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreateLayout() {
        inflate(getContext(), R.layout.item_home_base, this);
        tvFootNote = (TextView) findViewById(R.id.txt_setting_footnote);
        editBase = (EditText) findViewById(R.id.edtBase);
    }

    @Override
    public void onCustomUpdateUi(String title, View view) {
        mTvDescription.setVisibility(View.GONE);
        airfieldDA = new AirfieldDataAccess(mContext);
        String airfield = StorageUtils.getStringFromSharedPref(
                mContext,
                "pref_home_base_airfield",
                "");

        // Display mode 1 uses the primary colour for both text and hint; any other mode falls to
        // white.
        if (Utils.getDisplayMode(mContext) == 1) {
            editBase.setTextColor(mContext.getResources().getColor(R.color.primary));
            editBase.setHintTextColor(mContext.getResources().getColor(R.color.primary));
        } else {
            editBase.setTextColor(mContext.getResources().getColor(R.color.white));
            editBase.setHintTextColor(mContext.getResources().getColor(R.color.white));
        }
        editBase.clearFocus();
        // With nothing saved, the field keeps its layout text or hint, and the footnote is left
        // unchanged.
        if (!TextUtils.isEmpty(airfield)) {
            editBase.setText(airfield);
            tvFootNote.setText(airfieldDA.getCountryAirline(airfield));
        }

        editBase.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only focus loss triggers the update; gaining focus does nothing.
                if (!hasFocus) {
                    updateHomeBase(editBase);
                }
            }
        });
        editBase.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    updateHomeBase(editBase);
                }
                // Returning false leaves the Done action unconsumed, so the platform's default
                // handling still runs after the update.
                return false;
            }
        });
    }

    private void updateHomeBase(EditText edt) {
        edt.clearFocus();
        // Input is upper-cased before lookup and storage, so typing "abc" is checked and saved as
        // "ABC".
        String text = edt.getText().toString().toUpperCase();
        String country = airfieldDA.getCountryAirline(text);
        // A null or empty country marks the code as unknown. In that case the saved preference
        // keeps its old value, the field is reset to it (empty if none was saved), and an alert is
        // shown.
        if (!TextUtils.isEmpty(country)) {
            StorageUtils.writeStringToSharedPref(
                    mContext,
                    "pref_home_base_airfield",
                    text);
            tvFootNote.setText(country);
            edt.setText(text);
        } else {
            edt.setText(StorageUtils.getStringFromSharedPref(
                    mContext,
                    "pref_home_base_airfield",
                    ""));
            new AlertDialog(mContext)
                    .createDialog(R.string.invalid_airfield, mContext.getString(R.string.invalid_airfield_content))
                    .create().show();
        }
    }

    @Override
    public void onItemClick(ItemSettingInterface.ItemSettingListener obItemSettingListenner, View view) {

    }

    public void setTextFootnote(String text) {
        tvFootNote.setText(text);
    }

    public void setTextDescription(String text) {
        editBase.setText(text);
    }

    public void setTextDescriptionColor(int color) {
        // color is a resource id resolved through the context's resources, not a packed colour
        // value.
        editBase.setTextColor(mContext.getResources().getColor(color));
    }

    @Override
    public String getValueFromSharePref(String TAG) {
        return TAG;
    }
}
