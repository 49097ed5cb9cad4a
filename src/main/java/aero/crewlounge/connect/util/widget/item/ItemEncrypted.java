/*
 * Settings row for an encrypted secret. The value stored under TAG is ciphertext from
 * SecurityUtils, and the row shows only one bullet per plaintext character. A tap opens a dialog
 * filled with the decrypted value; confirming encrypts the input, writes it under TAG and reports
 * the ciphertext through the listener, which redraws the bullets via onCustomUpdateUi. With help
 * display on, the row uses a layout with a help icon that opens a web page, and the dialog uses a
 * fixed title string.
 */
package aero.crewlounge.connect.util.widget.item;

import aero.crewlounge.connect.R;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

public class ItemEncrypted extends ItemBase {

    /**
     * These initializers run only after the ItemBase constructor has returned, and that
     * constructor already calls onCreateLayout and onCustomUpdateUi. Fields with no initializer,
     * such as title and mTokenHelp, keep what those calls set; the fields here are reset to these
     * values.
     */
    private String encryptedPassword = "";
    private String password = "";
    private boolean isShowPassword = false;
    private boolean isCheck = true;
    private ImageView mTokenHelp;
    private String title;

    public ItemEncrypted(Context context, AttributeSet attrs) {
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
        // the dialog title, read while the row's layout is open (a literal is gone once other
        // layouts are inflated)
        String value = mTypedAttrs.getString(20);
        title = TextUtils.isEmpty(value) ? mTypedAttrs.getString(1) : value;
        // The ItemBase constructor reads mIsDisplayHelp before it calls this method, so the layout
        // choice can depend on it.
        if (!mIsDisplayHelp) {
            inflate(getContext(), R.layout.item_setting_base, this);
        } else {
            inflate(getContext(), R.layout.item_token_password, this);
            mTokenHelp = findViewById(R.id.img_token_help);
            mTokenHelp.setOnClickListener(v -> {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://help.example/solution/articles/6000152828"));
                getContext().startActivity(i);
            });
        }

    }

    /**
     * Masks with asterisks using the password field, which only setPassword and the dialog's OK
     * button set, not the stored ciphertext. With an empty password, both states show nothing.
     */
    public void toggleShowPass() {
        isShowPassword = !isShowPassword;
        StringBuilder buildPass = new StringBuilder();
        for (int i = 0; i < password.length(); i++) {
            buildPass.append("*");
        }
        mTvDescription.setText(isShowPassword ? password : buildPass.toString());
    }

    /**
     * An empty description is ignored and the old text stays. If decryption throws, the plaintext
     * stays empty and the row is blanked; otherwise an 8-character secret shows 8 bullets.
     */
    public void onCustomUpdateUi(String description, View view) {
        if (!TextUtils.isEmpty(description)) {
            String decryptedPass = "";
            StringBuilder buildPass = new StringBuilder();
            try {
                decryptedPass = SecurityUtils.decrypt(description);

            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < (decryptedPass != null ? decryptedPass.length() : 0); i++) {
                char c = '\u2022';
                buildPass.append(c);
            }
            encryptedPassword = description;
            mTvDescription.setText(buildPass.toString());
        }
    }

    /**
     * Takes plaintext, not ciphertext, and masks it the same way; unlike onCustomUpdateUi, an
     * empty value clears the text.
     */
    public void setText(String uncryptedPassword) {
        if (!TextUtils.isEmpty(uncryptedPassword)) {
            StringBuilder buildPass = new StringBuilder();
            for (int i = 0; i < uncryptedPassword.length(); i++) {
                char c = '\u2022';
                buildPass.append(c);
            }
            mTvDescription.setText(buildPass.toString());
        } else {
            mTvDescription.setText("");
        }
    }

    public void onItemClick(final ItemSettingInterface.ItemSettingListener listener, final View view) {
        final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Reads the ciphertext under TAG, with the attribute default as fallback. If decryption
        // throws, the input starts empty.
        String sp = StorageUtils.getStringFromSharedPref(mContext, TAG, mDefault);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View textNoteLayout = inflater.inflate(R.layout.dialog_input_text_password, null);
        final EditText input1 = textNoteLayout.findViewById(R.id.input);
        String decryptedPass = "";
        try {
            decryptedPass = SecurityUtils.decrypt(sp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        input1.setText(decryptedPass);
        if (Utils.getDisplayMode(mContext) == 1) {
            input1.setTextColor(mContext.getResources().getColor(R.color.primary));
        } else {
            input1.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        // A value longer than 30 characters puts the caret at the start; anything shorter puts it
        // at the end.
        if (decryptedPass.length() > 30) {
            input1.setSelection(0);
        } else {
            input1.setSelection(decryptedPass != null ? decryptedPass.length() : 0);
        }
        input1.setFocusable(true);
        String dialogTitle = title;
        if (mIsDisplayHelp) {
            dialogTitle = mContext.getString(R.string.company_token);
        }
        // This first builder is replaced below by one styled for the current display mode.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);
        if (Utils.getDisplayMode(mContext) == 1) {
            builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);
        } else {
            builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucentDark);
        }
        builder.setTitle(dialogTitle)
                .setView(textNoteLayout)
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                    // The soft keyboard is toggled again on cancel, on the negative button and on
                    // OK, after the toggle made once the dialog is shown.
                    imm.toggleSoftInput(1, 0);
                    dialogInterface.dismiss();

                })
                .setOnCancelListener(dialog -> imm.toggleSoftInput(1, 0))
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    imm.toggleSoftInput(1, 0);
                    int length = input1.length();
                    password = input1.getText().toString();
                    // With isCheck on and the stored pref_company equal to one fixed value, the
                    // input is refused with a toast and nothing is stored when it has more than 16
                    // characters or 1 to 2 characters. So 17 or 2 characters are refused, while 0
                    // or 3 to 16 are accepted. Every other path stores the input the same way.
                    if (isCheck) {
                        StorageUtils.getIntFromSharedPref(mContext, "pref_company_int");
                        String company = StorageUtils.getStringFromSharedPref(mContext, "pref_company");
                        if ("QTR".equals(company)) {
                            if (length > 16 || (length < 3 && length > 0)) {
                                Toast.makeText(mContext, mContext.getString(R.string.invalid_password_length_quatar), Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                try {
                                    // The ciphertext is written first and reported second. For
                                    // this row the listener is the row itself, so
                                    // onUpdateDescription redraws the bullets and, with API
                                    // updates on, sets the sync flag when the ciphertext differs
                                    // from mValue.
                                    StorageUtils.writeStringToSharedPref(mContext, TAG, SecurityUtils.encrypt(input1.getText().toString()));
                                    listener.onUpdateDescription(SecurityUtils.encrypt(input1.getText().toString()), view);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialogInterface.dismiss();
                            }
                        } else {
                            try {
                                StorageUtils.writeStringToSharedPref(mContext, TAG, SecurityUtils.encrypt(input1.getText().toString()));
                                listener.onUpdateDescription(SecurityUtils.encrypt(input1.getText().toString()), view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialogInterface.dismiss();
                        }
                    } else {
                        try {
                            StorageUtils.writeStringToSharedPref(mContext, TAG, SecurityUtils.encrypt(input1.getText().toString()));
                            listener.onUpdateDescription(SecurityUtils.encrypt(input1.getText().toString()), view);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialogInterface.dismiss();
                    }
                }).show();
        // Toggles the soft keyboard once the dialog is shown; each way of closing the dialog
        // toggles it again.
        imm.toggleSoftInput(2, 0);
    }

    @Override
    public String getValueFromSharePref(String data) {
        // An empty result means reloadDescription blanks this row instead of showing ciphertext.
        return "";
    }
}
