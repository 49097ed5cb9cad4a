/*
 * Privacy setting row: the user picks one of the row's option values in a single-choice dialog,
 * and the row shows the matching title from the fixed pref_setting_privacy_sublines_title array. A
 * value is matched to mArrValue by position. onCustomUpdateUi, getValueFromSharePref and
 * updateDescriptionFromPreference then use that position to index mArrTitleDisp.
 */
package aero.crewlounge.connect.util.widget.item;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.ItemSettingInterface;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Privacy setting item
 */
public class ItemPrivacy extends ItemSettingListPrivacy {

	public ItemPrivacy(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private String[] mArrTitleDisp;

	@Override
	public void onCreateLayout() {
		// Loaded before super.onCreateLayout() runs, so the overrides below already have it if
		// that call reaches them.
		mArrTitleDisp = getContext().getResources().getStringArray(R.array.pref_setting_privacy_sublines_title);
		super.onCreateLayout();
	}

	/**
	 * Override this function to implement custom what will show on mTvDescription after dialog click
	 */
	@Override
	public void onCustomUpdateUi(final String text, View view) {
		// An unknown value leaves the description unchanged.
		int optionsChecked = indexOfValue(text, mArrValue);
		if (optionsChecked >= 0) {
			mTvDescription.setText(mArrTitleDisp[optionsChecked]);
		}
	}

	@Override
	public String getValueFromSharePref(String strValue) {
		int optionsChecked = indexOfValue(strValue, mArrValue);
		if (optionsChecked >= 0) {
			return mArrTitleDisp[optionsChecked];
		}
		// Empty when strValue is not among mArrValue.
		return "";
	}

	@Override
	public void updateDescriptionFromPreference() {
		int optionsChecked = indexOfValue(mValue, mArrValue);
		if (optionsChecked >= 0) {
			mTvDescription.setText(mArrTitleDisp[optionsChecked]);
		}
	}

	/**
	 * Event dialog click
	 */
	@Override
	public void onItemClick(final ItemSettingInterface.ItemSettingListener obItemSettingListenner, final View view) {
		// The dialog opens only when the stored value, or mDefault, is one of mArrValue. The
		// current choice is pre-checked. Picking an item saves its value, reports it through
		// onUpdateDescription and closes the dialog.
		int optionsChecked = indexOfValue(StorageUtils.getStringFromSharedPref(mContext, TAG, mDefault), mArrValue);
		if (optionsChecked >= 0) {
			String title = mTypedAttrs.getString(1);
			new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);
			AlertDialog.Builder builder;
			if (Utils.getDisplayMode(mContext) == 1) {
				builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);
			} else {
				builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucentDark);
			}

			builder.setSingleChoiceItems(mArrTitle, optionsChecked, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					StorageUtils.writeStringToSharedPref(mContext, TAG, (String) mArrValue[which]);
					obItemSettingListenner.onUpdateDescription((String) mArrValue[which], view);
					dialog.dismiss();
				}

			}).show();
		}
	}
}
