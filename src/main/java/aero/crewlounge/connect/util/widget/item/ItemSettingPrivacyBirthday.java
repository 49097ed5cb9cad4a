/*
 * A birthday-sharing privacy row that adds a checkbox to the privacy list item. The checkbox
 * writes a "0" or "1" flag under pref_privacy_share_age and marks data for sync. reloadDescription
 * restores the box from that flag, while onCustomUpdateUi shows a display title and hides the box
 * for the choice at position 3.
 */
package aero.crewlounge.connect.util.widget.item;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

public class ItemSettingPrivacyBirthday extends ItemSettingListPrivacy{

	public CheckBox mCheckBox;
	private String[] mArrTitleDisp;
	
	public ItemSettingPrivacyBirthday(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onCreateLayout(){
		// Overrides the parent's layout choice, so mIsDisplayHelp has no effect on this row.
		inflate(getContext(), R.layout.item_setting_privacy_birhday, this);
		
		int status = Integer.parseInt(StorageUtils.getStringFromSharedPref(getContext(), "pref_privacy_share_age", "1"));
		
		mCheckBox = (CheckBox)findViewById(R.id.cb_birth_day);
		mCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mCheckBox.isChecked()){
					// Checked stores "0" and unchecked stores "1", as reloadDescription and
					// the privacy page read it back.
					StorageUtils.writeStringToSharedPref(getContext(), "pref_privacy_share_age", "0");
				}else{
					StorageUtils.writeStringToSharedPref(getContext(), "pref_privacy_share_age", "1");
				}
				
				// A toggle in either direction marks data for sync.
				StorageUtils.writeBooleanToSharedPref(getContext(), "pref_flag_sync_data", true);
			}
		});
		
		idArrTitle = mContext.getResources().getIdentifier(mTypedAttrs.getString(3), "array", mContext.getPackageName());
		idArrValue = mContext.getResources().getIdentifier(mTypedAttrs.getString(3), "array", mContext.getPackageName());
		
		mArrTitle = mTypedAttrs.getTextArray(0);
		mArrValue = mTypedAttrs.getTextArray(1);
		
		// Display titles come from a fixed resource array and are indexed by the same position as
		// mArrValue.
		mArrTitleDisp = getContext().getResources().getStringArray(R.array.pref_setting_privacy_sublines_title);
	}
	
	@Override
	public void onCustomUpdateUi(String value, View rootParentView) {
		// The value's position selects both the text and the checkbox visibility. Example: a value
		// at position 3 shows mArrTitleDisp[3] and hides the checkbox, while positions 0 to 2 show
		// it.
		int index = indexOfValue(value, mArrValue);
		mTvDescription.setText(mArrTitleDisp[index]);
		
		if(index == 3){
			mCheckBox.setVisibility(View.GONE);
		}else{
			mCheckBox.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void reloadDescription(){
		// The parent refresh runs first, and the checkbox state is synced from the flag
		// afterwards.
		super.reloadDescription();
		
		int status = Integer.parseInt(StorageUtils.getStringFromSharedPref(
				getContext(), "pref_privacy_share_age", "1"));
		// A stored 0 checks the box and any other number unchecks it.
		if (status == 0) {
			mCheckBox.setChecked(true);
		} else {
			mCheckBox.setChecked(false);
		}
		
	}
}
