package aero.crewlounge.connect.util.widget.infiniteviewpager;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Wraps another adapter and reports an effectively endless page count, so every virtual position
 * maps back onto the wrapped adapter's pages by remainder.
 */
public class InfinitePagerAdapter extends PagerAdapter {

    private PagerAdapter adapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    @Override
    public int getCount() {
        // Reported as the largest int so the pager never reaches an end, or as zero when the wrapped
        // adapter has no pages; the real page count comes from getRealCount.
        return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // map the virtual position onto the wrapped adapter
        int p = position % getRealCount();
        return adapter.instantiateItem(container, p);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Uses the same remainder as instantiateItem so a page is destroyed at the wrapped index
        // it was created at, e.g. position 7 with 3 real pages maps to 1.
        int p = position % getRealCount();
        adapter.destroyItem(container, p, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        adapter.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }
}
