/*
 * Settings row for choosing the dashboard picture option from a single-choice dialog, with an
 * extra button shown only for one option. onCreateLayout inflates the row, sets the button's
 * visibility from the stored pref_dashboard_picture value and loads titles and values from the
 * row's attributes. The dialog saves the chosen value under TAG, updates the button and reports
 * through onUpdateDescription. Titles and values are paired by position, so mArrTitle must have an
 * entry for every index of mArrValue.
 */
package aero.crewlounge.connect.util.widget.item;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.ItemSettingInterface;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Dashboard picture setting item
 *
 */
public class ItemSettingDashBoardPicture extends ItemBase {
	private Button btnDashboardPicture;

	public ItemSettingDashBoardPicture(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextView tvNote;

	protected int idArrTitle;
	protected int idArrValue;
	protected CharSequence[] mArrTitle;
	protected CharSequence[] mArrValue;
	
	@Override
	public void onCreateLayout() {
		inflate(getContext(), R.layout.item_setting_dashboard_picture, this);
		btnDashboardPicture = (Button) findViewById(R.id.btnDashboardPicture);
		tvNote = (TextView) findViewById(R.id.txt_setting_note);
		// The button shows only when the stored value is exactly "2"; the default "0" hides it.
		String option = StorageUtils.getStringFromSharedPref(mContext, "pref_dashboard_picture", "0");
		if(option.equals("2")){
			btnDashboardPicture.setVisibility(VISIBLE);
		}else{
			btnDashboardPicture.setVisibility(GONE);
		}
		idArrTitle = mContext.getResources().getIdentifier(mTypedAttrs.getString(0), "array",
				mContext.getPackageName());
		idArrValue = mContext.getResources().getIdentifier(mTypedAttrs.getString(1), "array",
				mContext.getPackageName());

		mArrTitle = mTypedAttrs.getTextArray(0);
		mArrValue = mTypedAttrs.getTextArray(1);
	}
	
	/**
	 * INVISIBLE keeps the divider's space in the layout, unlike GONE.
	 */
	public void setInvisibleLastLine() {
	    findViewById(R.id.profile_line).setVisibility(View.INVISIBLE);
	}
	
	public void setVisibleLastLine() {
	    findViewById(R.id.profile_line).setVisibility(View.VISIBLE);
	}
    
	/**
	 * Override this function to implement custom what will show on
	 * mTvDescription after dialog click
	 */
	@Override
	public void onCustomUpdateUi(String text, View view) {
		int optionsChecked = indexOfValue(text, mArrValue);
		if (optionsChecked >= 0) {
			mTvDescription.setText(mArrTitle[optionsChecked]);
		}
	}

	@Override
	public String getValueFromSharePref(String strValue) {
		int optionsChecked = indexOfValue(strValue, mArrValue);
		if (optionsChecked >= 0) {
			return (String) mArrTitle[optionsChecked];
		}
		// Empty when strValue is not among mArrValue.
		return "";
	}

	/**
	 * Event dialog click
	 */
	@Override
	public void onItemClick(final ItemSettingInterface.ItemSettingListener listener, final View view) {
		// An unknown stored value gives -1, which the dialog treats as no item checked.
		int optionsChecked = indexOfValue(StorageUtils.getStringFromSharedPref(mContext, TAG, mDefault), mArrValue);

		String strTitle = mTypedAttrs.getString(20);
		if (TextUtils.isEmpty(strTitle)) {
			strTitle = mTypedAttrs.getString(21);
		}

		new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);
		AlertDialog.Builder builder;
		if (Utils.getDisplayMode(mContext) == 1) {
			builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);
		} else {
			builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucentDark);
		}

		builder.setTitle(strTitle).setSingleChoiceItems(mArrTitle, optionsChecked, (dialog, which) -> {
			// Here the button follows the position, not the value. It shows for the third entry,
			// which agrees with onCreateLayout only while that entry's value is "2".
			if (which == 2) {
				btnDashboardPicture.setVisibility(VISIBLE);
			} else {
				btnDashboardPicture.setVisibility(GONE);
			}
			StorageUtils.writeStringToSharedPref(mContext, TAG, (String) mArrValue[which]);
			listener.onUpdateDescription((String) mArrValue[which], view);

			dialog.dismiss();
		}).show();
	}

	public void updateDescriptionFromPreference() {
		int index = indexOfValue(mValue, mArrValue);
		// When mValue is not found, the index falls back to the stored "pref_dashboard_picture"
		// value; a found value is shown directly.
		if (index == -1) {
			String dashboardPicture = StorageUtils.getStringFromSharedPref(getContext(),
					"pref_dashboard_picture", "0");
			index = indexOfValue(dashboardPicture, mArrValue);
		}

		if (index >= 0) {
			// The index comes from mArrValue, so it lies within mArrTitle.
			mTvDescription.setText(mArrTitle[index]);
		}
	}

	public void updateDescriptionPreference(String value) {
		// The value is used as a position, not looked up in mArrValue: "2" shows mArrTitle[2].
		// Non-numeric text throws NumberFormatException, and an out-of-range number throws
		// ArrayIndexOutOfBoundsException.
		int optionsChecked = Integer.parseInt(value);
		mTvDescription.setText(mArrTitle[optionsChecked]);
	}

	// set note
	@Override
	public void setTextNote(String text) {
		// A null note is ignored and the current text stays.
		if (text != null) {
			tvNote.setText(text);
		}
	}
}
