/*
 * Settings row that shows a stored string and, on click, edits it in a modal dialog.
 * onCustomUpdateUi formats the value for display by passing it through the optional OnCustomText
 * hook and, for the tag "C1", through SecurityUtils.decrypt. onItemClick reads the current value
 * from shared preferences under this row's TAG, falling back to mDefault, and prepares a
 * length-limited EditText. It then either hands off to onInitDialog or builds its own AlertDialog.
 * On OK the text is written back through the hook or directly, and the ItemSettingListener is told
 * of the new description.
 */
package aero.crewlounge.connect.util.widget.item;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.SecurityUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.ItemSettingInterface;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ItemInputText extends ItemBase {
    /**
     * Optional hook; while it is null, values are shown and stored unchanged apart from the "C1"
     * handling.
     */
    private ItemSettingInterface.OnCustomText obOCustomText = null;

    public ItemInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreateLayout() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.item_setting_base, this);
    }

    @Override
    public void onCustomUpdateUi(String value, View view) {
        // The hook is applied first, and decryption is then applied to the hook's output.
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
        mTvDescription.setText(value);
        // Typed attribute index 10, default 1, sets the minimum number of lines for the
        // description.
        int inputType = mTypedAttrs.getInt(10, 1);
        mTvDescription.setMinLines(inputType);
    }

    public void setText(String value) {
        // Null is ignored, so the current text stays.
        if (value != null) {
            mTvDescription.setText(value);
        }
    }

    @Override
    public void onItemClick(final ItemSettingInterface.ItemSettingListener obItemSettingListenner, final View view) {
        final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The editor starts from the persisted value rather than the displayed text, so display
        // formatting is not fed back into it.
        String description = StorageUtils.getStringFromSharedPref(mContext, this.TAG, this.mDefault);
        if (TAG.equals("C1")) {
            try {
                description = SecurityUtils.decrypt(description);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogview = inflater.inflate(R.layout.dialog_input_text, null);
        final EditText inputText = (EditText) dialogview.findViewById(R.id.input);

        // The length cap is 50 by default and 35 for FirstName and LastName, but typed attribute
        // index 8 overrides either when set; for example, a FirstName row without index 8 gets 35.
        int max = 50;
        if (this.TAG.equals("FirstName") || this.TAG.equals("LastName")) {
            max = 35;
            max = mTypedAttrs.getInt(8, max);
        } else {
            max = mTypedAttrs.getInt(8, max);
        }

        inputText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
        if (Utils.getDisplayMode(mContext) == 1) {
            inputText.setTextColor(mContext.getResources().getColor(R.color.primary));
        } else {
            inputText.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        // For AccountEmail the field always opens empty even when a value is stored; otherwise the
        // stored text is preloaded with the cursor at its end.
        if (!TextUtils.isEmpty(description)) {
            if (this.TAG.equals("AccountEmail")) {
                inputText.setText("");
            } else {
                inputText.setText(description);
                inputText.setSelection(description.length());
            }
        }
        inputText.setFocusable(true);
        // The title comes from attribute index 20, falling back to index 1 when that is empty.
        String title = mTypedAttrs.getString(20);
        if (TextUtils.isEmpty(title)) {
            title = mTypedAttrs.getString(1);
        }

        // When an onInitDialog callback is set it owns the whole dialog, so none of the saving
        // below runs.
        if (onInitDialog != null) {
            onInitDialog.onCreateDialog(view);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);
            if (Utils.getDisplayMode(mContext) == 1) {
                builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);
            } else {
                builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucentDark);
            }

            builder.setTitle(title)
                    .setView(dialogview)
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Hides the keyboard that the SHOW_FORCED call after show()
                                    // opened.
                                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                                    String insertValue = inputText.getText().toString();
                                    // Only the pref_matrix_a1_code row is upper-cased, and this
                                    // happens before validation and saving.
                                    if (ItemInputText.this.TAG.equals("pref_matrix_a1_code")) {
                                        insertValue = insertValue.toUpperCase();
                                    }
                                    if (obOCustomText != null) {
                                        // With a hook, only input that passes validInputText is
                                        // saved. It is stored in the hook's transformed form,
                                        // while the listener gets the raw text; failing input goes
                                        // to doInvalid and nothing is written.
                                        if (obOCustomText.validInputText(insertValue, view)) {
                                            StorageUtils.writeStringToSharedPref(
                                                    mContext,
                                                    ItemInputText.this.TAG,
                                                    obOCustomText.onCustomText(insertValue, view)
                                            );
                                            obItemSettingListenner.onUpdateDescription(insertValue, view);
                                        } else {
                                            obOCustomText.doInvalid(view);
                                        }
                                    } else {
                                        // Without a hook, "C1" values are stored encrypted. If
                                        // encryption throws, nothing is saved and the listener is
                                        // not called, but the dialog still closes.
                                        if (ItemInputText.this.TAG.equals("C1")) {
                                            try {
                                                StorageUtils.writeStringToSharedPref(mContext, ItemInputText.this.TAG, SecurityUtils.encrypt(insertValue));
                                                obItemSettingListenner.onUpdateDescription(SecurityUtils.encrypt(insertValue), view);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            StorageUtils.writeStringToSharedPref(mContext, ItemInputText.this.TAG, insertValue);
                                            obItemSettingListenner.onUpdateDescription(insertValue, view);
                                        }
                                    }
                                    dialog.dismiss();
                                }
                            }).show();
            // Forces the soft keyboard open once the dialog is shown; both button handlers toggle
            // it back.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Must be set before the row is updated or clicked for it to affect formatting and saving.
     */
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
}
