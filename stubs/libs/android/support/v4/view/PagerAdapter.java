package android.support.v4.view;

/**
 * Stand-in for the support library's PagerAdapter (com.android.support:support-core-ui), which is
 * not in Maven Central: MaterialCalendarView 1.4.3 was built against it. It is AndroidX's
 * PagerAdapter under the old name.
 */
public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}
