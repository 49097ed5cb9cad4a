/*
 * Settings row that edits an encrypted secret in place. onCustomUpdateUi hides the plain
 * description, colours an EditText for the display mode, attaches a watcher that encrypts each
 * edit and writes it under TAG, and then fills the field with the decrypted stored value. A tap
 * does nothing, since editing happens in the field itself, and toggleShowPass switches between
 * masked and plain display.
 */
package aero.crewlounge.connect.util.widget.item;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.SecurityUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.ItemSettingInterface;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class ItemEncryptedLogin extends ItemBase {

    /**
     * These initializers run after the ItemBase constructor has called onCustomUpdateUi, so
     * password is reset to empty here. edtDescription has no initializer, so it keeps the field
     * found during that call.
     */
    private boolean isShowPassword = false;
    private boolean isCheck = true;
    private ImageView mTokenHelp;
    private EditText edtDescription;
    private String encryptedPassword = "";
    private String password = "";

    public ItemEncryptedLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void onCreateLayout() {
        inflate(getContext(), R.layout.item_input_text_pass, this);
    }

    /**
     * Needs edtDescription, which the constructor's onCustomUpdateUi call sets. The flag flips on
     * every call, but an empty field is always masked.
     */
    public void toggleShowPass() {
        isShowPassword = !isShowPassword;
        if (edtDescription.getText().toString().length() != 0) {
            if (isShowPassword) {

                edtDescription.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                edtDescription.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else {
            edtDescription.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

    }

    public void onCustomUpdateUi(String description, View view) {
        mTvDescription.setVisibility(GONE);
        String value = StorageUtils.getStringFromSharedPref(mContext, TAG, mDefault);
        // Each call attaches another watcher to the same field, so after several calls every edit
        // is encrypted and written once per watcher.
        edtDescription = findViewById(R.id.edt_setting_description);
        if (Utils.getDisplayMode(mContext) == 1) {
            edtDescription.setTextColor(mContext.getResources().getColor(R.color.primary));
            edtDescription.setHintTextColor(mContext.getResources().getColor(R.color.primary));
        } else {
            edtDescription.setTextColor(mContext.getResources().getColor(R.color.white));
            edtDescription.setHintTextColor(mContext.getResources().getColor(R.color.white));
        }

        // store every edit encrypted right away
        edtDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = edtDescription.getText().toString();
                password = value;
                try {
                    StorageUtils.writeStringToSharedPref(mContext, TAG, SecurityUtils.encrypt(value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        String decryptedPass = "";
        // The watcher is attached before the text is set, so loading a stored value also
        // re-encrypts it and writes it back under TAG. If decryption throws, the field is set to
        // an empty string.
        if (!TextUtils.isEmpty(value)) {
            try {
                decryptedPass = SecurityUtils.decrypt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            edtDescription.setText(decryptedPass);
        }
    }

    public void onItemClick(final ItemSettingInterface.ItemSettingListener listener, final View view) {
    }

    @Override
    public String getValueFromSharePref(String data) {
        return "";
    }
}
