package aero.crewlounge.connect.mvp.view.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ArrayAdapter that shows only the items accepted by isAcceptWithFilter. Visible positions are
 * mapped to indexes in the full list.
 */
public abstract class FilterableArrayAdapter<T> extends ArrayAdapter<T> {
    /**
     * The position for filter: item position (array index) which matches to the filter text and return the adapter position to the real array index
     * Only this positions will be displayed.
     */
    private final List<Integer> positionForFilter = new ArrayList<Integer>();
    /**
     * Holds the identity mapping 0..n-1, computed once and reused whenever the filter text is
     * empty.
     */
    private List<Integer> zeroToEnd = new ArrayList<Integer>();

    public FilterableArrayAdapter(final Context context, final int resource, final List<T> objects) {
        super(context, resource, objects);

        // create simple list with numbers from 0 to item count
        zeroToEnd = new ArrayList<Integer>();
        // The list is sized from the constructor's list. If that list later grows or shrinks, this
        // mapping no longer matches it.
        for (int i = 0; i < objects.size(); i += 1) {
            zeroToEnd.add(i);
        }

        // add this list as a default for filtering
        positionForFilter.addAll(zeroToEnd);
    }

    @Override
    public final T getItem(final int position) {
        // Translates the visible position to the real index. For example, if the filter left [2,
        // 5], position 1 returns the item at index 5.
        return super.getItem(positionForFilter.get(position));
    }

    @Override
    public final int getCount() {
        // The count is the number of matches, not the size of the underlying list.
        return positionForFilter.size();
    }

    /**
     * Rebuilds the visible positions from scratch for each call. A null text throws
     * NullPointerException.
     */
    public final void filter(final String text) {
        positionForFilter.clear();
        // if text is empty, no need to match anything, use all positons
        if (text.length() == 0) {
            positionForFilter.addAll(zeroToEnd);
        } else {
            // otherwise add positions which matches to the filter text
            for (int i = 0; i < super.getCount(); i += 1) {
                if (this.isAcceptWithFilter(text, super.getItem(i))) {
                    positionForFilter.add(i);
                }
            }
        }
        // Tells attached views to redraw with the new position set.
        notifyDataSetChanged();
    }

    /**
     * Translate an adapter/list position (after filtering) to the base adapter overall list position
     */
    public int getpositionForFilter(int position) {
        return this.positionForFilter.get(position);
    }

    /**
     * Determine if the item should match to the filter.
     *
     * @param what the filter text
     * @param item the item to match to the filter
     * @return true if it matches, false otherwise
     */
    public abstract boolean isAcceptWithFilter(String what, T item);
}
