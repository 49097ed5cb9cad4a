/*
 * Lists plain strings as picker rows. Each item is split at its first "/" into a main text and a
 * second line, and the row at a given position is highlighted. The constructor builds the section
 * letters once from the items' first characters. getPositionForSection maps a section back to the
 * first row starting with that letter, falling back to lower sections when none does.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.widget.StringMatcher;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ContentAdapter extends ArrayAdapter<String> implements SectionIndexer {

    private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Position of the row drawn in the selected colour. A value outside the list highlights no
     * row.
     */
    private final int defaultSelected;

    public ContentAdapter(Context context, List<String> strings, int selected) {
        super(context, 0, strings);
        defaultSelected = selected;
        List<String> sections = new ArrayList<>();
        // Only items that start with a letter add a section. For example, "berlin", "Athens" and
        // "5th" give "#AB" after the deduplication and sorting below.
        for (String item : strings) {
            char ch = item.charAt(0);
            if (Character.isLetter(ch))
                sections.add((ch + "").toUpperCase());
        }

        List<String> listWithoutDuplicates = new ArrayList<>(new HashSet<>(sections));
        Collections.sort(listWithoutDuplicates);

        mSections = "#";
        for (String item : listWithoutDuplicates) {
            mSections += item;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_picker_item, null);
        // White is set before the highlight check, so a recycled view that was the default row
        // does not keep its colour.
        convertView.setBackgroundColor(Color.WHITE);
        if (position == defaultSelected) {
            convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.selected_line));
        }
        // Splitting with limit 2 cuts only at the first "/"; for example, "Main/Ctrl/X" shows
        // "Main" with "Ctrl/X" below it.
        if (getItem(position).contains("/")) {
            String[] separated = getItem(position).split("/", 2);
            final String text = separated[0];
            String controllerText = separated[1];
            ((TextView) convertView.findViewById(R.id.tvTextView)).setText(text);
            convertView.findViewById(R.id.tvController).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.tvController)).setText(controllerText);

        } else {
            // Without a "/", the second line is hidden, so a recycled row does not show a previous
            // item's text there.
            convertView.findViewById(R.id.tvController).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.tvTextView)).setText(getItem(position));
        }
        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Each character of mSections is one section label, with index 0 being "#".
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Iterate over the named sections rather than using the actual position. Attempts to
        // find the specified named section by looking at the first letter of each item
        // in the list. If a section cannot be found, it returns the position of the next lower
        // section which does have entries.
        for (int i = section; i >= 0; i--) {
            // The scan runs from the top, so the first matching item in list order is returned.
            for (int j = 0; j < getCount(); j++) {
                // Section 0 compares each item's first character with every digit from 0 to 9
                // using StringMatcher.match.
                if (i == 0) {
                    for (int k = 0; k <= 9; k++) {
                        if (StringMatcher.match(String.valueOf(getItem(j).charAt(0)), String.valueOf(k)))
                            return j;
                    }
                } else if (StringMatcher.match(String.valueOf(getItem(j).charAt(0)), String.valueOf(mSections.charAt(i))))
                    return j;
            }
        }
        // Returned when no section from the requested one down to 0 matched, including on an empty
        // list.
        return 0;
    }
}
