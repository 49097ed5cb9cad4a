/*
 * Settings row whose value is a whole number chosen in a NumberPicker dialog and stored as a
 * string in shared preferences. onCreateLayout reads the allowed range and the dialog title from
 * the row's attributes. onItemClick opens the picker on the stored value. On OK it saves the
 * value, reports it through onUpdateDescription and broadcasts an update request for every
 * home-screen widget of MccAppWidgetProvider. onCustomUpdateUi formats the value for the
 * description: as hours and minutes for alarm rows, or as plain minutes otherwise.
 */
package aero.crewlounge.connect.util.widget.item;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.homescreen.MccAppWidgetProvider;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.ItemSettingInterface;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

public class ItemNumberPicker extends ItemBase {
	
	public ItemNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private static final int DEFAULT_MIN = 0;
	private static final int DEFAULT_MAX = 100;
	
	private int minNumber;
	private int maxNumber;
	private String dialogTitle;

	@Override
	public void onCreateLayout() {
		inflate(getContext(), R.layout.item_setting_base, this);
		
		// Attribute 11 gives the lowest pickable number and attribute 9 the highest; they default
		// to 0 and 100 when unset.
		minNumber = mTypedAttrs.getInteger(11, DEFAULT_MIN);
		maxNumber = mTypedAttrs.getInteger(9, DEFAULT_MAX);
		// read while the row's layout is open: a literal title is gone once other layouts are inflated
		dialogTitle = mTypedAttrs.getString(1);
	}

	@Override
	public void onCustomUpdateUi(String text, View view) {
		// Empty text shows mDefault as it is, without any unit.
		if (TextUtils.isEmpty(text)) {
			mTvDescription.setText(mDefault);
		} else {
			if(mIsAlarm){
				// Alarm rows broadcast com.crewconnect.settings on every non-empty update, before
				// formatting the text.
				Intent intent =  new Intent("com.crewconnect.settings");
				mContext.sendBroadcast(intent);
				int n = Integer.parseInt(text);
				String minute = "";
				// Worked examples: 125 gives 2 hours 5 minutes, 61 gives 1 hour 1 minute, and 60
				// gives 1 hour with no minute part. 45 gives 45 minutes, and 0 or any negative
				// number gives 0 minutes.
				if(n >= 60){
					int fisrtDigit = n / 60;
					int secondDigit = n % 60;
					String strHour = "hour";
					if(fisrtDigit > 1){
						strHour = fisrtDigit+" hours";
					}else{
						strHour = fisrtDigit+" hour";
					}
					if(secondDigit > 1){
						minute = secondDigit+" minutes";
					}else if(secondDigit == 1){
						minute = secondDigit+" minute";
					}
					mTvDescription.setText(strHour +" "+minute);
				}else if (n > 0) {
					if(n > 1){
						minute = n + " minutes";
					}else if(n == 1){
						minute = n + " minute";
					}
					mTvDescription.setText(minute);
				} else {
					mTvDescription.setText("0 minutes");
				}
			}else{
				// Non-alarm rows append the unit without conversion, so 90 shows as 90 min.
				mTvDescription.setText(text + " min");
			}
		}
	}

	@Override
	public void onItemClick(final ItemSettingInterface.ItemSettingListener obItemSettingListenner, final View view) {
		// read value saved before
		String strInputText = StorageUtils.getStringFromSharedPref(mContext, TAG, mDefault);
		// The stored value, or mDefault, must parse as an int. Otherwise parseInt throws
		// NumberFormatException before any dialog appears.
		int value = Integer.parseInt(strInputText);

		LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflate.inflate(R.layout.number_picker_dialog_layout, null);
		final NumberPicker numberPicker = (NumberPicker) viewLayout.findViewById(R.id.nb_picker);
		numberPicker.setMinValue(minNumber);
		numberPicker.setMaxValue(maxNumber);
		numberPicker.setValue(value);
		// Blocking descendant focus keeps the picker's text field from taking focus, so the number
		// changes only by scrolling and no keyboard opens.
		numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);
		AlertDialog.Builder builder;
		if (Utils.getDisplayMode(mContext) == 1) {
			builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);
		} else {
			builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucentDark);
		}

		builder.setTitle(dialogTitle).setView(viewLayout)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StorageUtils.writeStringToSharedPref(mContext, TAG, String.valueOf(numberPicker.getValue()));
						obItemSettingListenner.onUpdateDescription(String.valueOf(numberPicker.getValue()), view);
						/*******************************************************
						 * Update after picker time
						 ********************************************************/
						Intent updateWidgetIntent = new Intent(mContext, MccAppWidgetProvider.class);
						// Collects every widget id of MccAppWidgetProvider and sends them with
						// ACTION_APPWIDGET_UPDATE, asking the provider to update each of those
						// widgets.
						updateWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

						AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
						ComponentName ComponentName = new ComponentName(mContext, MccAppWidgetProvider.class);

						int[] appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName);

						updateWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
						mContext.sendBroadcast(updateWidgetIntent);
						/********************************************************
						 * End update after picker time
						 ********************************************************/
						dialog.dismiss();
					}
				})

				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}

	@Override
	public String getValueFromSharePref(String strValue) {
		// The stored string is returned unchanged.
		return strValue;
	}

}
