/*
 * Carries an adapter's row view together with the reuse flag that SwipeMenuLayout.obtain checks
 * before it keeps a recycled frame; the constructor here sets both public fields.
 */
package aero.crewlounge.connect.util.widget.swipemenuexpandablelistview;

import android.view.View;

/**
 * The row view a swipe adapter built, and whether it is the recycled view that was passed in
 * (true) or a newly made one (false). A recycled row keeps its swipe frame and menu.
 */
public class ContentViewWrapper {
    public View view;
    public boolean ifReUsable;

    public ContentViewWrapper(View view, boolean ifReUsable) {
        this.view = view;
        this.ifReUsable = ifReUsable;
    }
}
