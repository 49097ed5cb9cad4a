/*
 * Settings row that shows a free-text value with an icon, plus a separate privacy icon, and each
 * opens its own dialog. onCreateLayout inflates the row and loads the option arrays from the row's
 * typed attributes. updatePrivacyIcon reads the stored privacy code and picks the icon.
 * onItemClick sends clicks on the privacy icon to a single-choice dialog and all other clicks to a
 * text-entry dialog. Both dialogs save to shared preferences and report through
 * onUpdateDescription. The mIsPrivacyUpdate flag is shared between the privacy dialog and
 * onCustomUpdateUi, so a value reported while that dialog is open changes the icon instead of the
 * description text.
 */
package aero.crewlounge.connect.util.widget.item;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.ItemSettingInterface;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class ItemInputTextWithIcon extends ItemSettingList {

	private ImageView mImagePrivacy;
	private String mPrivacyTag;
	private String mDefaultPrivacy;
	private TextView tvNote;
	/**
	 * True from the moment the privacy dialog is built until it is dismissed or cancelled.
	 * onCustomUpdateUi reads it to decide whether incoming text is a privacy code or a
	 * description.
	 */
	private boolean mIsPrivacyUpdate;

	public ItemInputTextWithIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void updatePrivacyIcon() {
		// Attribute 12 names the preference key for the privacy code and attribute 2 gives its
		// default. showDialogEditPrivacy also reads both fields, so this method must have run
		// before the privacy icon is tapped.
		mPrivacyTag = mTypedAttrs.getString(12);
		mDefaultPrivacy = mTypedAttrs.getString(2);

		setImagePrivacyIcon(StorageUtils.getStringFromSharedPref(mContext, mPrivacyTag, mDefaultPrivacy));
	}

	@Override
	public void onCreateLayout() {
		inflate(getContext(), R.layout.item_setting_base_with_icon, this);

		mImagePrivacy = (ImageView) findViewById(R.id.image_my_profile_privacy);

		tvNote = (TextView) findViewById(R.id.txt_setting_note);

		// getIdentifier looks the arrays up by the names held in attributes 0 and 1, and yields 0
		// when no array of that name exists.
		idArrTitle = mContext.getResources().getIdentifier(mTypedAttrs.getString(0), "array",
				mContext.getPackageName());
		idArrValue = mContext.getResources().getIdentifier(mTypedAttrs.getString(1), "array",
				mContext.getPackageName());

		mArrTitle = mTypedAttrs.getTextArray(0);
		mArrValue = mTypedAttrs.getTextArray(1);
		// Display titles come from a fixed resource array rather than the row's attributes, so
		// they are matched to mArrValue by position only. That array needs an entry for every
		// value index, in the same order.
		mArrTitleDisp = getContext().getResources().getStringArray(R.array.pref_setting_privacy_sublines_title);

		// The row itself is passed as both listener and view, so tapping the icon opens the
		// privacy dialog directly.
		mImagePrivacy.setOnClickListener(view -> showDialogEditPrivacy(this, this));

	}

	public void setText(String text) {
		if (text != null) {
			mTvDescription.setText(text);
		}
	}

	public void setVisibleNote() {
		tvNote.setVisibility(View.VISIBLE);
	}

	public void setIcon(int  idResource) {
		ImageView img = (ImageView) findViewById(R.id.ib_setting_icon);
		img.setBackgroundResource(idResource);
	}
    
    public void setIcon(int idResource, int width, int height) {
        ImageView img = (ImageView) findViewById(R.id.ib_setting_icon);
        img.setImageResource(idResource);
        img.getLayoutParams().height = height;
        img.getLayoutParams().width = width;
        img.setPadding(0, 0, 3, 0);
        img.requestLayout();
      
        img.setColorFilter(ContextCompat.getColor(mContext, R.color.mcc_cyan));
    }
    
	/**
	 * Optional hook that validates and transforms text entered in the edit dialog and text shown
	 * in the description. When it is null, the raw text is used.
	 */
	private ItemSettingInterface.OnCustomText mOnCustomText = null;

	/**
	 * Event dialog click
	 */
	@Override
	public void onItemClick(final ItemSettingInterface.ItemSettingListener obItemSettingListenner, final View v) {
		// Only a click whose view is the privacy icon goes to the privacy dialog. Any other view
		// gets the text dialog.
		if (v.getId() == R.id.image_my_profile_privacy) {
			showDialogEditPrivacy(obItemSettingListenner, v);
		} else {
			showDialogEditInfo(obItemSettingListenner, v);
		}
	}

	private void showDialogEditPrivacy(final ItemSettingInterface.ItemSettingListener obItemSettingListenner, final View v) {
		String strInputText = StorageUtils.getStringFromSharedPref(mContext, mPrivacyTag, mDefaultPrivacy);
		// If the stored code is not among mArrValue, the negative index skips the dialog and
		// leaves the flag unchanged.
		int optionsChecked = indexOfValue(strInputText, mArrValue);
		if (optionsChecked >= 0) {
			mIsPrivacyUpdate = true;
			String itemSelected = mTypedAttrs.getString(21);
			// For example, attribute 21 holding Email gives the title Share "Email" with.
			String title = "Share \"" + itemSelected + "\" with";
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);
			if (Utils.getDisplayMode(mContext) == 1) {
				builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);
			} else {
				builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucentDark);
			}

			// Cancel and dismiss both clear the flag. Choosing an item saves mArrValue[which]
			// under the privacy key and reports it before dismiss() runs, so the flag is still
			// true during that report.
			builder.setTitle(title).setOnCancelListener(dialogInterface -> mIsPrivacyUpdate = false)
					.setSingleChoiceItems(mArrTitle, optionsChecked, (dialog, which) -> {
						StorageUtils.writeStringToSharedPref(mContext, mPrivacyTag, (String) mArrValue[which]);
						obItemSettingListenner.onUpdateDescription((String) mArrValue[which], v);
						dialog.dismiss();
					});

			AlertDialog dialog = builder.create();
			dialog.setOnDismissListener(dialogInterface -> {
				mIsPrivacyUpdate = false;
			});
			dialog.show();
		}

	}

	/**
	 * Shows the text input dialog, or hands over to onInitDialog when one is set.
	 *
	 * @param obItemSettingListenner
	 *            notified with the entered text
	 */
	private void showDialogEditInfo(final ItemSettingInterface.ItemSettingListener obItemSettingListenner, final View v) {
		// When onInitDialog is supplied, it replaces the built-in dialog completely, and nothing
		// is read or saved here.
		if (onInitDialog != null) {
			onInitDialog.onCreateDialog(v);
		} else {
			final InputMethodManager manager = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The text stored under TAG, or mDefault when nothing is stored, seeds the input
			// field.
			String strInputText = StorageUtils.getStringFromSharedPref(mContext, TAG, mDefault);
			final LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.dialog_input_text, null);
			// Set up the input
			final EditText input = (EditText) view.findViewById(R.id.input);

			// limit text
			int maxLength = mTypedAttrs.getInt(8, 50);
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });

			if (Utils.getDisplayMode(mContext) == 1) {
				input.setTextColor(mContext.getResources().getColor(R.color.primary));
			} else {
				input.setTextColor(mContext.getResources().getColor(R.color.white));
			}

			if (!TextUtils.isEmpty(strInputText)) {
				input.setText(strInputText);
				input.setSelection(strInputText.length() - 1);
			}
			input.setFocusable(true);

			// Attribute 20 is the dialog title; when it is empty, attribute 21 is used instead.
			String strTitle = mTypedAttrs.getString(20);
			if (TextUtils.isEmpty(strTitle)) {
				strTitle = mTypedAttrs.getString(21);
			}

			if (onInitDialog != null) {
				onInitDialog.onCreateDialog(v);
			} else {
				new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);
				AlertDialog.Builder builder;
				if (Utils.getDisplayMode(mContext) == 1) {
					builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);
				} else {
					builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucentDark);
				}
				builder

						.setTitle(strTitle).setView(view)
						// Set up the buttons
						.setNegativeButton(R.string.cancel, (dialog, which) -> {
							// Toggles off the keyboard that was forced open after show().
							manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
							dialog.dismiss();
						}).setPositiveButton(R.string.ok, (dialog, which) -> {
							manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
							// With mOnCustomText set, invalid input calls doInvalid and saves
							// nothing. Valid input saves the text transformed by onCustomText but
							// reports the raw input. Without the hook, the raw input is both saved
							// and reported. The dialog is dismissed in every case.
							if (mOnCustomText != null) {
								if (mOnCustomText.validInputText(input.getText().toString(), v)) {
									StorageUtils.writeStringToSharedPref(mContext, TAG,
											mOnCustomText.onCustomText(input.getText().toString(), v));
									obItemSettingListenner.onUpdateDescription(input.getText().toString(), v);
								} else {
									mOnCustomText.doInvalid(v);
								}
							} else {
								StorageUtils.writeStringToSharedPref(mContext, TAG, input.getText().toString());
								obItemSettingListenner.onUpdateDescription(input.getText().toString(), v);
							}
							dialog.dismiss();
						}).show();

				// Forces the keyboard open once the dialog is shown; each button handler toggles
				// it back.
				manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		}
	}

	public void setObCustomTextListener(ItemSettingInterface.OnCustomText obCustomText) {
		this.mOnCustomText = obCustomText;
	}

	@Override
	public void updateDescriptionFromPreference() {
		// mValue is matched against mArrValue, and its position picks the display title. An
		// unmatched value leaves the description as it is.
		int optionsChecked = indexOfValue(mValue, mArrValue);
		if (optionsChecked >= 0) {
			mTvDescription.setText(mArrTitleDisp[optionsChecked]);
		}
	}

	private String[] mArrTitleDisp;

	/**
	 * Override this function to implement custom what will show on mTvDescription after dialog click
	 */
	@Override
	public void onCustomUpdateUi(final String text, View view) {
		// While the privacy dialog is open, the text is a privacy code and goes to the icon.
		// Otherwise it is passed through onCustomText when that hook is set, then shown with the
		// minimum line count from attribute 10 (1 when unset).
		if (!mIsPrivacyUpdate) {
			String strText = text;
			if (mOnCustomText != null) {
				strText = mOnCustomText.onCustomText(text, view);
			}
			mTvDescription.setText(strText);
			int minLine = mTypedAttrs.getInt(10, 1);
			mTvDescription.setMinLines(minLine);
		} else {
			setImagePrivacyIcon(text);
		}
	}

	private void setImagePrivacyIcon(String privacy) {
		// Codes 0 to 3 pick the locked, unlocked, company and company-function icons. Any other
		// number leaves the current icon, and a non-numeric string makes parseInt throw
		// NumberFormatException.
		int p = Integer.parseInt(privacy);
		switch (p) {
		case 0:
			mImagePrivacy.setImageResource(R.drawable.icon_privacy_locked);
			break;
		case 1:
			mImagePrivacy.setImageResource(R.drawable.icon_privacy_unlocked);
			break;
		case 2:
			mImagePrivacy.setImageResource(R.drawable.icon_privacy_locked_company);
			break;
		case 3:
			mImagePrivacy.setImageResource(R.drawable.icon_privacy_locked_company_function);
			break;
		}
	}

	/**
	 * Each item will override and implement Get function when init item
	 *
	 * @param strValue
	 *            - string value will display
	 * @return string value will display
	 */
    @Override
    public String getValueFromSharePref(String strValue) {
        // Same lookup as updateDescriptionFromPreference, but returns the display title, or an
        // empty string when strValue is not among mArrValue.
        int optionsChecked = indexOfValue(strValue, mArrValue);
        if (optionsChecked >= 0) {
            return mArrTitleDisp[optionsChecked];
        }
        return "";
    }

}
