/*
 * Settings row for a birthday. A tap opens a DatePickerDialog seeded from the BirthdayYear,
 * BirthdayMonth and BirthdayDay preferences. A chosen date inside the allowed age range is stored
 * as a yyyy-MM-dd string and as its three parts, and then the row text is updated; a date outside
 * the range only shows a toast.
 */
package aero.crewlounge.connect.util.widget.item;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.interfaces.ItemSettingInterface;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ItemDatePicker extends ItemBase {

    private Activity mActivity;

    public ItemDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreateLayout() {
        inflate(getContext(), R.layout.item_setting_base, this);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void onCustomUpdateUi(String description, View view) {
        // An empty value leaves the previous text in place; clearValue is what blanks it.
        if (!TextUtils.isEmpty(description)) {
            setDescription(description);
        }
    }

    public void onItemClick(ItemSettingInterface.ItemSettingListener listener, View view) {
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                Calendar now = Calendar.getInstance();

                // c starts at the current moment and only year, month and day are replaced, so c
                // and both range bounds carry roughly the current time of day.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, selectedYear);
                c.set(Calendar.MONTH, selectedMonth);
                c.set(Calendar.DAY_OF_MONTH, selectedDay);

                long selectedDate = c.getTimeInMillis();
                // the birthday must lie between 80 and 16 years ago
                now.add(now.YEAR, -80);
                long maxDate = now.getTimeInMillis();
                // Adding 64 years to the point 80 years back gives the point 16 years back. A pick
                // from 20 years ago passes; one from 10 years ago fails.
                now.add(now.YEAR, +64);
                long minDate = now.getTimeInMillis();
                if (selectedDate >= maxDate && selectedDate <= minDate) {
                    Date dateValue = c.getTime();
                    SimpleDateFormat dateFormatter = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    String displayedString = dateFormatter.format(dateValue);
                    StorageUtils.writeStringToSharedPref(mContext, "pref_birthday", displayedString);
                    StorageUtils.writeIntToSharedPref(mContext, "BirthdayDay", selectedDay);
                    // The stored month is 1-based while Calendar and the dialog count from 0, so
                    // March arrives as 2 and is stored as 3.
                    StorageUtils.writeIntToSharedPref(mContext, "BirthdayMonth", (selectedMonth + 1));
                    StorageUtils.writeIntToSharedPref(mContext, "BirthdayYear", selectedYear);
                    // updateDescription shows the text and, when API updates are on, compares the
                    // preference under TAG with mValue to decide on the sync flag.
                    updateDescription(displayedString);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.error_birthday_not_valid), Toast.LENGTH_SHORT).show();
                }
            }
        };
        int year = StorageUtils.getIntFromSharedPref(mContext, "BirthdayYear", 2000);
        int month = StorageUtils.getIntFromSharedPref(mContext, "BirthdayMonth", 1);
        int day = StorageUtils.getIntFromSharedPref(mContext, "BirthdayDay", 1);
        // Subtracting 1 turns the stored 1-based month back into the dialog's 0-based month; when
        // nothing is stored, the defaults above are used.
        DatePickerDialog dateDialog = new DatePickerDialog(mContext, onDateSetListener, year, month - 1, day);
        dateDialog.show();
    }

    public void clearValue() {
        setDescription("");
    }

    @Override
    public String getValueFromSharePref(String data) {
        return data;
    }

    public void setInvisibleLastLine() {
        findViewById(R.id.profile_line).setVisibility(View.INVISIBLE);
    }
}
