/*
 * Abstract base for one settings row. The constructor reads styled attributes, loads the row's
 * string from shared preferences under the key TAG, lets the subclass inflate its layout in
 * onCreateLayout, binds the shared views, and renders the value through onUpdateDescription, which
 * hands off to the subclass's onCustomUpdateUi. Taps go to the subclass's onItemClick with this
 * row as the listener, so a subclass that reports a new value through that listener lands back in
 * onUpdateDescription. Once setIsUpdateApi(true) is called, a changed value also sets the
 * pref_flag_sync_data preference.
 */
package aero.crewlounge.connect.util.widget.item;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.ItemSettingInterface;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class ItemBase extends RelativeLayout implements ItemSettingInterface.ItemSettingListener {

    public RelativeLayout rlBackground;
    public View line;
    public TextView tvNote;
    public ItemSettingInterface.OnUpdateMode onUpdateModeListener;

    protected TypedArray mTypedAttrs;
    public TextView mTvTitle;
    public TextView mTvDescription;
    protected String mDefault;
    protected String mValue;
    public Context mContext;
    protected String TAG;
    protected ItemSettingInterface.OnInitDialog onInitDialog;
    protected boolean mIsUpdateApi;

    public boolean mIsDisplayHelp;
    public boolean mIsAlarm;

    public abstract void onCreateLayout();

    public abstract void onCustomUpdateUi(String description, View view);

    public abstract String getValueFromSharePref(String data);

    /**
     * A field initializer runs before the constructor body, so this listener already exists when
     * the constructor registers it. Passing ItemBase.this as the listener routes a subclass's
     * listener.onUpdateDescription call back to this row.
     */
    OnClickListener onClickListener = v -> onItemClick(ItemBase.this, v);

    /**
     * Only calls the parent, so mContext, TAG, mTypedAttrs and the views stay null; any method
     * that uses them needs the attribute constructor.
     */
    public ItemBase(Context context) {
        super(context);
    }

    public ItemBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mIsUpdateApi = false;
        // Kept in a field because subclasses read it in onCreateLayout and getDefaultTitle reads
        // it later.
        mTypedAttrs = context.obtainStyledAttributes(attrs, R.styleable.ItemSetting);
        TAG = mTypedAttrs.getString(18);
        mDefault = mTypedAttrs.getString(3);
        mIsDisplayHelp = mTypedAttrs.getBoolean(7, false);
        mIsAlarm = mTypedAttrs.getBoolean(5, false);
        String title = mTypedAttrs.getString(21);
        // Falls back to the attribute default. A non-empty result is written back, so when nothing
        // is stored the default becomes the stored value.
        mValue = StorageUtils.getStringFromSharedPref(getContext(), TAG, mDefault);
        if (!TextUtils.isEmpty(mValue)) {
            StorageUtils.writeStringToSharedPref(mContext, TAG, mValue);
        }
        // The subclass must inflate a layout that holds the ids looked up below, or those views
        // stay null. It runs inside this constructor, before the subclass's constructor body and
        // field initializers.
        onCreateLayout();
        rlBackground = findViewById(R.id.rlBackground);
        line = findViewById(R.id.profile_line);
        mTvTitle = findViewById(R.id.txt_setting_title);
        mTvDescription = findViewById(R.id.txt_setting_description);
        tvNote = findViewById(R.id.txt_setting_note);

        // hide the separator line when the attribute says so
        if (!mTypedAttrs.getBoolean(6, true)) {
            findViewById(R.id.profile_line).setVisibility(View.INVISIBLE);
        }
        mTvTitle.setText(title);
        updatePrivacyIcon();
        // mIsUpdateApi is still false here, so the first render never sets the sync flag.
        onUpdateDescription(mValue, getRootView());
        setOnClickListener(onClickListener);
    }

    public void setTextNote(String note) {
        if (note != null) {
            tvNote.setText(note);
        }
    }

    public String getTagItem() {
        return TAG;
    }

    /**
     * The text colour depends on both display mode and enable; a disabled row uses the same dark
     * grey in either mode.
     */
    public void setEnabledItem(Boolean enable) {
        setEnabled(enable);
        if (Utils.getDisplayMode(mContext) == 1) {
            if (enable) {
                mTvDescription.setTextColor(getResources().getColor(R.color.description_setting_privacy));
            } else {
                mTvDescription.setTextColor(getResources().getColor(R.color.mcc_grey_dark));
            }
        } else {

            if (enable) {
                mTvDescription.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
            } else {
                mTvDescription.setTextColor(getResources().getColor(R.color.mcc_grey_dark));
            }
        }
    }

    public void updatePrivacyIcon() {
    }

    @Override
    public void onUpdateDescription(String data, View view) {
        Log.d("equal", mValue + "|" + data);
        // Acts only after setIsUpdateApi(true) and when data differs from mValue. It sets the sync
        // flag and adopts data, so reporting the same value again changes nothing more.
        if (mIsUpdateApi && !data.equals(mValue)) {
            StorageUtils.writeBooleanToSharedPref(mContext, "pref_flag_sync_data", true);
            mValue = data;
        }
        onCustomUpdateUi(data, view);
    }

    /**
     * Scans in order and returns the first index whose entry equals query, or -1; for example, "b"
     * in {"a","b","b"} gives 1.
     */
    public int indexOfValue(String query, CharSequence[] entryValues) {
        int length = entryValues.length;
        for (int i = 0; i < length; i++) {
            if (entryValues[i].equals(query)) {
                return i;
            }
        }
        return -1;
    }

    public void setInvisibleNote() {
        tvNote.setVisibility(GONE);
    }

    public void setInvisibleTitle() {
        mTvTitle.setVisibility(GONE);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setDescription(String value) {
        mTvDescription.setText(value);
    }

    /**
     * Unlike onUpdateDescription, this compares the value stored under TAG, not the passed text,
     * against mValue. The given text is shown whether or not the flag is set.
     */
    public void updateDescription(String value) {
        String sp = StorageUtils.getStringFromSharedPref(mContext, TAG, "");
        if (mIsUpdateApi && mValue != null && !sp.equals(mValue)) {
            Log.d("change setting api", TAG + mValue + "|" + sp);
            mValue = sp;
            StorageUtils.writeBooleanToSharedPref(mContext, "pref_flag_sync_data", true);
        }
        mTvDescription.setText(value);

    }

    /**
     * A subclass that returns an empty string from getValueFromSharePref blanks the row here.
     */
    public void reloadDescription() {
        String value = StorageUtils.getStringFromSharedPref(mContext, TAG, "");
        value = getValueFromSharePref(value);
        setDescription(value);
    }


    public void setOnInitDialogListener(ItemSettingInterface.OnInitDialog listener) {
        onInitDialog = listener;
    }

    /**
     * Prefers the attribute at index 20 and falls back to index 21, the index the constructor uses
     * for the title.
     */
    public String getDefaultTitle() {
        String value = mTypedAttrs.getString(20);
        if (TextUtils.isEmpty(value)) {
            value = mTypedAttrs.getString(21);
        }
        return value;
    }

    public void setIsUpdateApi(boolean mIsUpdateApi) {
        this.mIsUpdateApi = mIsUpdateApi;
    }

    /**
     * Mode 1 gives a white background and primary-coloured text; any other mode gives the dark
     * background.
     */
    public void updateMode(int mode) {
        if (mode == 1) {
            rlBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            mTvDescription.setTextColor(getResources().getColor(R.color.primary));
        } else {
            rlBackground.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg));
            line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            mTvDescription.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
        }
    }
}
