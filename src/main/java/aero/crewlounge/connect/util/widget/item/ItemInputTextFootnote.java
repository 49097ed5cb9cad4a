/*
 * Settings row that shows a value with a footnote holding the country AirfieldDataAccess returns
 * for it. Clicks are handed to onInitDialog when one is set, and nothing is saved here.
 */
package aero.crewlounge.connect.util.widget.item;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.util.interfaces.ItemSettingInterface;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ItemInputTextFootnote extends ItemBase {
    private TextView tvFootNote;

    public ItemInputTextFootnote(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreateLayout() {
        inflate(getContext(), R.layout.item_my_profile_input_text_footnote, this);
        tvFootNote = (TextView) findViewById(R.id.txt_setting_footnote);
    }

    @Override
    public void onCustomUpdateUi(String value, View view) {
        // An empty value leaves both texts untouched, so any previously shown value and footnote
        // remain.
        if (!TextUtils.isEmpty(value)) {
            AirfieldDataAccess da = new AirfieldDataAccess(mContext);
            this.mTvDescription.setText(value);
            this.tvFootNote.setText(da.getCountryAirline(value));
        }
    }

    @Override
    public void onItemClick(ItemSettingInterface.ItemSettingListener obItemSettingListenner, View view) {
        // Without an onInitDialog callback a click does nothing.
        if (onInitDialog != null) {
            onInitDialog.onCreateDialog(view);
        }
    }

    public void setTextFootnote(String text) {
        this.tvFootNote.setText(text);
    }

    public void setTextDescription(String text) {
        this.mTvDescription.setText(text);
    }

    @Override
    public String getValueFromSharePref(String TAG) {
        return "";
    }
}
