/*
 * Settings row that edits its value inline and saves on every keystroke instead of through a
 * dialog. onCustomUpdateUi hides the plain description and formats the incoming value through the
 * optional OnCustomText hook and, for the "C1" tag, through SecurityUtils.decrypt. It then shows
 * the value in an EditText coloured for the display mode. A TextWatcher writes each change to
 * shared preferences under TAG, using the hook's validation and transform when present and
 * encrypting for "C1" otherwise.
 */
package aero.crewlounge.connect.util.widget.item;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.SecurityUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.ItemSettingInterface;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

public class ItemInputTextLogin extends ItemBase {

    /**
     * Assigned only in onCustomUpdateUi, so setText needs that call to have run first.
     */
    private EditText edtDescription;
    private ItemSettingInterface.OnCustomText obOCustomText = null;

    public ItemInputTextLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreateLayout() {
        inflate(this.getContext(), R.layout.item_input_text, this);
    }

    @Override
    public void onCustomUpdateUi(String value, final View view) {
        if (obOCustomText != null) {
            value = obOCustomText.onCustomText(value, view);
        }

        if (this.TAG.equals("C1")) {
            try {
                value = SecurityUtils.decrypt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mTvDescription.setVisibility(View.GONE);
        edtDescription = (EditText)findViewById(R.id.edt_setting_description);
        if (Utils.getDisplayMode(mContext) == 1) {
            edtDescription.setTextColor(mContext.getResources().getColor(R.color.primary));
            edtDescription.setHintTextColor(mContext.getResources().getColor(R.color.primary));
        } else {
            edtDescription.setTextColor(mContext.getResources().getColor(R.color.white));
            edtDescription.setHintTextColor(mContext.getResources().getColor(R.color.white));
        }
        // The value is placed before this call's watcher is added, so loading it does not write it
        // back through that watcher.
        edtDescription.setText(value);

        edtDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed span and saves on every change, so
                // partial input is stored as it is typed.
                String insertValue = edtDescription.getText().toString();
                if (ItemInputTextLogin.this.TAG.equals("pref_matrix_a1_code")) {
                    insertValue = insertValue.toUpperCase();
                }

                if (obOCustomText != null) {
                    // Invalid partial input triggers doInvalid on each keystroke and leaves the
                    // last valid stored value in place.
                    if (obOCustomText.validInputText(insertValue, view)) {
                        StorageUtils.writeStringToSharedPref(
                                mContext,
                                ItemInputTextLogin.this.TAG,
                                obOCustomText.onCustomText(insertValue, view)
                        );
                    } else {
                        obOCustomText.doInvalid(view);
                    }
                } else {
                    // Without a hook, "C1" is stored encrypted; an encryption error is logged, and
                    // that keystroke's text is not saved.
                    if (ItemInputTextLogin.this.TAG.equals("C1")) {
                        try {
                            StorageUtils.writeStringToSharedPref(mContext, ItemInputTextLogin.this.TAG, SecurityUtils.encrypt(insertValue));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        StorageUtils.writeStringToSharedPref(mContext, ItemInputTextLogin.this.TAG, insertValue);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("aaa", "aaaaa");
            }
        });
    }

    /**
     * Null is ignored; non-null text also passes through the watcher and so gets saved.
     */
    public void setText(String value) {
        if (value != null) {
            edtDescription.setText(value);
        }
    }

    public void setObCustomTextListener(ItemSettingInterface.OnCustomText obCustomTextListener) {
        this.obOCustomText = obCustomTextListener;
    }

    public ItemSettingInterface.OnCustomText getObCustomTextListener() {
        return this.obOCustomText;
    }

    @Override
    public String getValueFromSharePref(String TAG) {
        return TAG;
    }

    @Override
    public void onItemClick(ItemSettingInterface.ItemSettingListener obItemSettingListenner, View view) {

    }
}
