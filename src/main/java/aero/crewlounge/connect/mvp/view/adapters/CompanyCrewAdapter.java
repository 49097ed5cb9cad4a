/*
 * Shows crew members grouped by company in an expandable list. Each group is a CompanyCrew, and
 * its getCrewList supplies the child rows of CrewListCompany. The constructor copies the given
 * list twice: originalList stays unchanged, and crewList backs every getter. filterData rebuilds
 * crewList from originalList, then calls notifyDataSetChanged so the list redraws. Child rows keep
 * a ViewHolder in the row view's tag for reuse, while group rows look up their header view on each
 * call.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.CompanyCrew;
import aero.crewlounge.connect.mvp.model.service.CrewListCompany;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.CircleImageView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CompanyCrewAdapter extends BaseExpandableListAdapter {
    public static final String NOT_SHARE_PICTURE = "0";
    /**
     * Full set of groups; filterData reads it to rebuild crewList and never modifies it.
     */
    private ArrayList<CompanyCrew> originalList;
    /**
     * Groups currently shown; every group position passed to the getters indexes this list.
     */
    private ArrayList<CompanyCrew> crewList;
    private Context mContext;
    /**
     * Labels read once from resources: fcm is shown for function 1, and ccm for any higher
     * function.
     */
    private String fcm, ccm;

    public CompanyCrewAdapter(Context cxt, ArrayList<CompanyCrew> crewList) {
        this.mContext = cxt;
        // Both lists are fresh copies, so clearing crewList in filterData leaves the caller's list
        // and originalList intact.
        this.crewList = new ArrayList<>();
        this.crewList.addAll(crewList);

        this.originalList = new ArrayList<>();
        this.originalList.addAll(crewList);

        fcm = mContext.getResources().getString(R.string.flight_crew_member);
        ccm = mContext.getResources().getString(R.string.cabin_crew_member);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // groupPosition selects the company and childPosititon the member within it; a position
        // outside either list throws IndexOutOfBoundsException.
        return crewList.get(groupPosition).getCrewList().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final CrewListCompany crew = (CrewListCompany) getChild(groupPosition, childPosition);

        ViewHolder holder;
        // A reused row carries the holder it was tagged with at creation; a new row is inflated
        // without a parent and tagged with a fresh holder.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater mInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_crew_company, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        if (crew != null) {
            if (!TextUtils.isEmpty(crew.getFirstName())) {
                // First and last name are joined with no separator, e.g. "Ann" and "Lee" give
                // "AnnLee"; the name text is only set when the first name is non-empty.
                holder.tvPilotName.setText(crew.getFirstName() + crew.getLastName());
            }
            try {
                int fun = crew.getFunction();
                if (fun > 0) {
                    // Function 1 shows fcm, 2 or higher shows ccm, and 0 or below falls through to
                    // "Not Specified".
                    String function = fun == 1 ? fcm : ccm;
                    holder.tvFunction.setText(function);
                } else {
                    holder.tvFunction.setText("Not Specified");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                holder.tvFunction.setText("Not Specified");
            }

            if (!TextUtils.isEmpty(crew.getThumbnail())) {
                // With a thumbnail the picture is shown and the initials hidden; without one, the
                // opposite happens.
                holder.pilotImage.setVisibility(View.VISIBLE);
                holder.tvPilotIcon.setVisibility(View.GONE);

                boolean res = NetworkUtils.isHavingNetwork(mContext);
                // When offline, NetworkPolicy.OFFLINE makes Picasso skip the network and load only
                // from its cache.
                if (res)
                    Picasso.get().load(crew.getThumbnail()).into(holder.pilotImage);
                else
                    Picasso.get().load(crew.getThumbnail())
                            .networkPolicy(NetworkPolicy.OFFLINE)
                            .into(holder.pilotImage);
            } else {
                holder.tvPilotIcon.setVisibility(View.VISIBLE);
                holder.tvPilotIcon.setText(Utils.getInitials(crew.getFirstName(), crew.getLastName()));
                holder.pilotImage.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return crewList.get(groupPosition).getCrewList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return crewList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return crewList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        CompanyCrew group = (CompanyCrew) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Group rows have no holder, so the header view is found again on every call.
            convertView = inflater.inflate(R.layout.list_company_group, null);
        }
        TextView tvHeader = convertView.findViewById(R.id.tvListHeader);
        // Leading and trailing whitespace is trimmed from the company name before display.
        tvHeader.setText(group.getName().trim());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False tells the list that ids may change when the data changes, which filterData does.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the four views of one child row; ButterKnife.bind fills them by id through the
     * matching binding class.
     */
    static class ViewHolder {
        @BindView(R.id.tvPilotIcon)
        TextView tvPilotIcon;
        @BindView(R.id.pilotImage)
        CircleImageView pilotImage;

        @BindView(R.id.tvPilotName)
        TextView tvPilotName;
        @BindView(R.id.tvFunction)
        TextView tvFunction;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void filterData(String query) {
        // The query is lowercased but not trimmed. An empty query restores every group. Otherwise
        // a member is kept when its joined first and last name, lowercased, contains the query;
        // for example, "nl" matches "Ann" plus "Lee" through "annlee". A group with no matching
        // members is dropped.
        String name = query.toLowerCase();

        crewList.clear();
        if (name.isEmpty()) {
            this.crewList.addAll(originalList);
        } else {
            for (CompanyCrew baseItem : originalList) {
                ArrayList<CrewListCompany> baseItemList = baseItem.getCrewList();

                ArrayList<CrewListCompany> filteredList = new ArrayList<>();

                for (CrewListCompany item : baseItemList) {
                    String crewName = item.getFirstName() + item.getLastName();
                    if (crewName.toLowerCase().contains(name)
                            || crewName.toLowerCase().contains(name)) {
                        filteredList.add(item);
                    }
                }

                if (filteredList.size() > 0) {
                    // A new CompanyCrew with the same name holds only the matches, so the group in
                    // originalList keeps its full member list.
                    CompanyCrew temp = new CompanyCrew(baseItem.getName(), filteredList);
                    crewList.add(temp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
