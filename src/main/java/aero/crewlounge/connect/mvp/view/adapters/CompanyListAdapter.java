package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.AirlineCompanyName;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.StringMatcher;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Adapter for airline company names with a "#"-plus-initials fast-scroll index, as in the crew
 * gallery. The list passed in is changed in place by filterData.
 */
public class CompanyListAdapter extends ArrayAdapter<AirlineCompanyName> implements SectionIndexer {

    private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private int defaultSelected;
    private Context mContext;

    private List<AirlineCompanyName> airlineCompanyNames;
    private List<AirlineCompanyName> originalList;
    private int mode = 1;

    public CompanyListAdapter(Context mContext, List<AirlineCompanyName> companyNames, int selected) {
        super(mContext, 0, companyNames);
        this.mContext = mContext;
        this.defaultSelected = selected;
        airlineCompanyNames = companyNames;
        originalList = new ArrayList<>();
        // The snapshot used by filterData to restore or search the full list.
        originalList.addAll(companyNames);
        List<String> sections = new ArrayList<>();
        for (AirlineCompanyName item : companyNames) {
            if (!TextUtils.isEmpty(item.getCompanyName())) {
                char ch = item.getCompanyName().charAt(0);
                if (Character.isLetter(ch)) {
                    String s = ch + "";
                    sections.add(s.toUpperCase());
                }

            }
        }

        List<String> listWithoutDuplicates = new ArrayList<>(new HashSet<>(sections));
        Collections.sort(listWithoutDuplicates);

        // With companies such as Alpha, beta and 3Sky, the sections become "#AB"; 3Sky is reached
        // through "#".
        mSections = "#";
        for (String item : listWithoutDuplicates) {
            mSections += item;
        }
        mode = Utils.getDisplayMode(mContext);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The item is inflated with a null parent, so layout parameters from the root of the
            // item layout are ignored.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_picker_item, null);
        }
        LinearLayout linearLayout = convertView.findViewById(R.id.llBackground);
        View line = convertView.findViewById(R.id.line);
        if (mode == 1) {
            convertView.setBackgroundColor(Color.WHITE);
            line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.avioDarkGrid));
            line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
        }

        if (position < airlineCompanyNames.size()) {

            AirlineCompanyName val = airlineCompanyNames.get(position);
            // Only the default row is coloured. The row's root is llBackground, painted plain
            // above, so a recycled view loses the highlight.
            if (position == defaultSelected) {
                if (mode == 1) {
                    linearLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.mcc_row_select_light_theme));
                } else {
                    linearLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.mcc_row_select_dark_theme));
                }

            }
            if (val.getCompanyName() != null) {
                // Only the part before the first "/" is shown; the controller comes from
                // getControllerName, not from the rest of the name.
                String[] separated = val.getCompanyName().split("/", 2);
                final String text = separated[0];
                String controllerText = val.getControllerName();
                ((TextView) convertView.findViewById(R.id.tvTextView)).setText(text);
                convertView.findViewById(R.id.tvController).setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.tvController)).setText(controllerText);
            } else {
                // With a null company name the controller line is hidden and the name text is set
                // to null.
                convertView.findViewById(R.id.tvController).setVisibility(View.GONE);
                ((TextView) convertView.findViewById(R.id.tvTextView)).setText(val.getCompanyName());
            }

        }
        return convertView;
    }


    @Override
    public int getPositionForSection(int section) {
        // Iterate over the named sections rather than using the actual position. Attempts to
        // find the specified named section by looking at the first letter of each company name
        // in the list. If a section cannot be found, it returns the position of the next lower
        // section which does have entries.
        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                // A company without a name belongs to no section.
                if (TextUtils.isEmpty(getItem(j).getCompanyName())) continue;
                if (i == 0) {
                    for (int k = 0; k <= 9; k++) {
                        // Only an uppercase first character can match a letter section, since
                        // there is no toUpperCase here unlike when sections are built.
                        if (StringMatcher.match(String.valueOf(getItem(j).getCompanyName().charAt(0)), String.valueOf(k)))
                            return j;
                    }
                } else if (StringMatcher.match(String.valueOf(getItem(j).getCompanyName().charAt(0)), String.valueOf(mSections.charAt(i))))
                    return j;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }

    public void setList(List<AirlineCompanyName> airlineCompanyNames) {
        // The new entries fill originalList and the list ArrayAdapter shows, which is
        // this.airlineCompanyNames; the sections are unchanged.
        originalList.clear();
        originalList.addAll(airlineCompanyNames);
        this.airlineCompanyNames.clear();
        this.airlineCompanyNames.addAll(originalList);
        this.notifyDataSetChanged();
    }

    public void filterData(String query) {

        airlineCompanyNames.clear();
        List<AirlineCompanyName> list;
        // Get the search query and clean it up
        query = query.toLowerCase();
        // Clean search query
        query = query.trim();

        // If there's nothing left, set the filtered results to the full original list
        if (query.isEmpty()) {
            list = new ArrayList<>();
            list.addAll(originalList);
            airlineCompanyNames.addAll(list);
        }

        // If there is a query, create a temporary list for storing the matching list
        else {

            list = new ArrayList<>();
            for (AirlineCompanyName companies : originalList) {

                // A company without a controller name is matched by its company name alone.
                if (!TextUtils.isEmpty(companies.getCompanyName()))
                    if (companies.getCompanyName().toLowerCase().contains(query) ||
                            (!TextUtils.isEmpty(companies.getControllerName()) && companies.getControllerName().toLowerCase().contains(query))) {
                        list.add(companies);
                    }
            }
            airlineCompanyNames.addAll(list);
        }

        notifyDataSetChanged();
    }
}
