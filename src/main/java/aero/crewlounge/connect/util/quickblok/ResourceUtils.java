/*
 * A static helper with no instances that turns a color resource id into its color int, using the
 * application object as the context.
 */
package aero.crewlounge.connect.util.quickblok;

import aero.crewlounge.connect.application.AppApplication;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Resource look-ups for the chat screens, through the application context.
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    @ColorInt
    public static int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(AppApplication.getInstance(), colorId);
    }
}
