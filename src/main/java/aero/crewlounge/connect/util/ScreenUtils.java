/*
 * Reads screen metrics from the resources, theme and window manager of a context, and converts dp
 * to pixels. The toolbar and tab heights in dp are the values getActionBarHeight converts when the
 * theme gives no action bar size. All methods are static and keep no state.
 */
package aero.crewlounge.connect.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen sizes and dp/px conversions.
 */
public class ScreenUtils {

    /**
     * Height of the toolbar in dp.
     */
    public static final int TOOLBAR_HEIGHT = 56;

    /**
     * Height of the tab bar in dp.
     */
    public static final int TAB_HEIGHT = 48;

    /**
     * Converts dp to pixels with the screen density, e.g. 45 dp is 135 px on a 3x screen.
     */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // DENSITY_DEFAULT is 160 dpi, so the factor is densityDpi / 160, e.g. 3.0 at 480 dpi.
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Same as convertDpToPixel, rounded to whole pixels.
     */
    public static int dp2px(int dp, Context context) {
        // The cast drops the fraction: 10 dp at a density of 2.625 is 26.25 px and returns 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * True on large and extra large screens.
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits, whose values rise from small through normal and large
        // to extra large, so >= LARGE selects the last two.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Height of the status bar in px, or 0 when the system does not define one.
     */
    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /**
     * Height of the on-screen navigation bar in px, or 0 when the system does not define one.
     */
    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    /**
     * Height of the action bar in px, plus the tab bar when withTabs is set.
     */
    public static int getActionBarHeight(Context context, boolean withTabs) {
        int height = 0;
        TypedValue tv = new TypedValue();
        // When the theme has no action bar size, or it resolves to 0, the 56 dp default applies.
        // That is 168 px on a 480 dpi screen, or 312 px with the 48 dp tab bar added.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            height = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        if (height == 0) {
            height = (int) convertDpToPixel(TOOLBAR_HEIGHT, context);
        }
        if (withTabs) {
            height += (int) convertDpToPixel(TAB_HEIGHT, context);
        }
        return height;
    }

    /**
     * Usable screen height in px.
     */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Usable screen width in px.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Size of the default display in px (x is the width, y the height).
     */
    public static Point getScreenDimension(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager, the display metrics of the resources supply the size instead.
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getSize(size);
        } else {
            size.set(getWidth(context), getHeight(context));
        }
        return size;
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        // The names are framework dimens looked up at run time. getIdentifier returns 0 for a name
        // the system lacks, which becomes a height of 0.
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
