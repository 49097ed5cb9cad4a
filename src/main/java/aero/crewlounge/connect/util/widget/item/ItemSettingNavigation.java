/*
 * A plain navigation row that extends RelativeLayout directly instead of ItemBase. Its attribute
 * constructor inflates the layout, fills the title and description from the ItemSetting styleable
 * and keeps the tag for callers. updateDisplay recolours it for light or dark mode.
 */
package aero.crewlounge.connect.util.widget.item;

import aero.crewlounge.connect.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class ItemSettingNavigation extends RelativeLayout {

    private TextView simpleTextTitle, simpleTextDescription;
    private RelativeLayout rlBackground;
    private View line;
    /**
     * TAG holds this instance's own tag attribute, returned by getTagItem.
     */
    private String TAG;

    /**
     * Rows built with this constructor have no child views, so updateDisplay needs an instance
     * made by the attribute constructor.
     */
    public ItemSettingNavigation(Context context) {
        super(context);
    }

    public ItemSettingNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indexes 18, 21 and 4 below are positions within the ItemSetting styleable array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemSetting);

        inflate(getContext(), R.layout.item_setting_navigation, this);
        simpleTextTitle = (TextView) findViewById(R.id.txt_setting_title);
        simpleTextDescription = (TextView) findViewById(R.id.txt_setting_description);
        rlBackground = (RelativeLayout) findViewById(R.id.rlBackground);
        line = findViewById(R.id.profile_line);
        TAG = typedArray.getString(18);

        simpleTextTitle.setText(typedArray.getString(21));

        simpleTextDescription.setText(typedArray.getString(4));

    }

    public String getTagItem() {
        return TAG;
    }

    /**
     * Mode 1 gives the light colours, and any other value gives the dark background, separator and
     * title colours; the description colour is left as it is in both cases.
     */
    public void updateDisplay(int mode, Context context) {
        if (mode == 1) {
            rlBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            line.setBackgroundColor(ContextCompat.getColor(context, R.color.mcc_grey_medium_light_theme));
            simpleTextTitle.setTextColor(ContextCompat.getColor(context, R.color.primary));
        } else {
            rlBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_bg));
            line.setBackgroundColor(ContextCompat.getColor(context, R.color.mcc_grey_medium_dark_theme));
            simpleTextTitle.setTextColor(ContextCompat.getColor(context, R.color.mcc_grey_light_light_theme));
        }
    }
}
