/*
 * Builds a swipe-menu creator whose menu holds a single delete item: a 70 dp wide button showing
 * the delete icon on the download-failed colour.
 */
package aero.crewlounge.connect.util;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.SwipeMenu;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.SwipeMenuCreator;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.SwipeMenuItem;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

/**
 * Contant swipe menu item to allow user delete input company.
 */

public class CompanyUtils {

    /**
     * Each call returns a new creator that keeps a reference to the activity, and every create
     * call adds an identical delete item to the menu it is given, converting 70 dp to pixels
     * through ScreenUtils.
     */
    public static SwipeMenuCreator createSwipeMenu(final Activity activity){
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        activity.getApplicationContext());
                openItem.setBackground(
                        new ColorDrawable(ContextCompat.getColor(activity, R.color.download_failed)));
                // set item width
                openItem.setWidth(ScreenUtils.dp2px(70,activity));
                // set item icon
                openItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(openItem);

            }
        };
        return creator;
    }
}
