/*
 * Shows a company's crew members as list rows, lets a search text narrow the list, and supplies a
 * letter index for fast scrolling. The list passed in is kept as mListCrew, and it is the same
 * list ArrayAdapter displays; originalList holds a separate full copy. filterData and setList
 * rebuild mListCrew from originalList and then call notifyDataSetChanged. The section letters are
 * computed once in the constructor from first names, and getPositionForSection maps a chosen
 * section back to the first matching row. Each getView call styles the row for the display mode,
 * picks a function icon, and loads a photo from the local crew record, the thumbnail URL or the
 * picture URL, depending on network state.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.db.CrewDetailDataAccess;
import aero.crewlounge.connect.mvp.model.CrewDetailInfo;
import aero.crewlounge.connect.mvp.model.service.CrewListCompany;
import aero.crewlounge.connect.util.GlideApp;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.CompanyGalleryClickListener;
import aero.crewlounge.connect.util.widget.CircleImageView;
import aero.crewlounge.connect.util.widget.StringMatcher;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class CompanyGalleryAdapter extends ArrayAdapter<CrewListCompany> implements SectionIndexer {
    private Context mContext;
    /**
     * This is the same list object given to the ArrayAdapter superclass, so clearing or refilling
     * it changes what the list shows.
     */
    private List<CrewListCompany> mListCrew;
    private LayoutInflater mInflater;
    private int mLayoutID;
    /**
     * getView treats 1 as one colour scheme and every other value as the other.
     */
    private int mode = 1;
    private CompanyGalleryClickListener mItemClick;

    /**
     * The constructor replaces this with "#" followed by the letters found. Each character is one
     * section, and index 0 is always "#".
     */
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * A full copy of the crew, taken in the constructor or in setList. filterData reads from it
     * and never changes it.
     */
    private ArrayList<CrewListCompany> originalList;
    private String fcm;
    private String ccm;
    /**
     * Holds the local record looked up for the row bound most recently in getView. Every bind
     * overwrites it.
     */
    private CrewDetailInfo crewDetailInfo;
    private CrewDetailDataAccess crewDetailDataAccess;


    public CompanyGalleryAdapter(Context context, int layoutResourceId, List<CrewListCompany> arrayList) {
        super(context, layoutResourceId, arrayList);
        mContext = context;
        mListCrew = arrayList;
        mLayoutID = layoutResourceId;
        mInflater = LayoutInflater.from(context);
        originalList = new ArrayList<>();
        originalList.addAll(arrayList);
        // The cast throws ClassCastException unless the context implements
        // CompanyGalleryClickListener.
        mItemClick = (CompanyGalleryClickListener) mContext;
        fcm = mContext.getResources().getString(R.string.flight_crew_member);
        ccm = mContext.getResources().getString(R.string.cabin_crew_member);
        mode = Utils.getDisplayMode(mContext);
        crewDetailDataAccess = new CrewDetailDataAccess(mContext);


        List<String> sections = new ArrayList<>();

        if (arrayList.size() > 0) {

            // Only first names that start with a letter add a section, so an empty first name or
            // one like "7th" adds none. Duplicates collected here are removed below.
            for (CrewListCompany item : arrayList) {
                if (!TextUtils.isEmpty(item.getFirstName())) {
                    char ch = item.getFirstName().charAt(0);
                    if (Character.isLetter(ch)) {
                        String s = ch + "";
                        // Uppercasing makes "anna" and "Anna" give the same section, "A".
                        sections.add(s.toUpperCase());
                    }

                }
            }

        }

        // The HashSet drops duplicate letters and sorting restores alphabetical order. For
        // example, first names Bob, anna, Ben give [B, A, B], then [A, B], and mSections becomes
        // "#AB".
        List<String> listWithoutDuplicates = new ArrayList<>(new HashSet<>(sections));
        Collections.sort(listWithoutDuplicates);

        // The leading "#" is section 0, which getPositionForSection checks against names that
        // start with a digit.
        mSections = "#";
        for (String item : listWithoutDuplicates) {
            mSections += item;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder viewHolder;
        // A new row view gets a Holder stored as its tag. A recycled row reuses that Holder
        // instead of looking its views up again.
        if (convertView != null)
            viewHolder = (Holder) convertView.getTag();
        else {
            convertView = mInflater.inflate(mLayoutID, parent, false);

            viewHolder = new Holder(convertView);

            convertView.setTag(viewHolder);
        }

        // Colours are set on every bind, not only when the row is created, so a recycled row
        // matches the current mode.
        if (mode == 1) {
            viewHolder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            viewHolder.tvPilotName.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
        } else {
            viewHolder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg));
            viewHolder.tvPilotName.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
        }

        CrewListCompany pilot = mListCrew.get(position);

        if (pilot != null) {
            if (!TextUtils.isEmpty(pilot.getFirstName())) {
                viewHolder.tvPilotName.setText(pilot.getFirstName() + " " + pilot.getLastName());
            }

            // An empty or null employee ID is shown as "-".
            if (TextUtils.isEmpty(pilot.getEmpId())) {
                viewHolder.tvEmployeeID.setText("-");
            } else {
                viewHolder.tvEmployeeID.setText(pilot.getEmpId());
            }
            // tvFunction is hidden on every row. The function is shown below by either
            // tvNonFunction or imgFunction.
            viewHolder.tvFunction.setVisibility(View.GONE);

            // Function codes 1 to 4 each show their own icon and hide the text. Code 0 and any
            // other value show tvNonFunction and hide the icon. Each case sets both views, so a
            // recycled row cannot keep the other state.
            switch (pilot.getFunction()) {
                case 0:
                    viewHolder.tvNonFunction.setVisibility(View.VISIBLE);
                    viewHolder.imgFunction.setVisibility(View.GONE);
                    break;
                case 1:
                    viewHolder.tvNonFunction.setVisibility(View.GONE);
                    viewHolder.imgFunction.setVisibility(View.VISIBLE);
                    viewHolder.imgFunction.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_crew_pilot_cyan));
                    break;
                case 2:
                    viewHolder.tvNonFunction.setVisibility(View.GONE);
                    viewHolder.imgFunction.setVisibility(View.VISIBLE);
                    viewHolder.imgFunction.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_aeroplane_cyan));
                    break;
                case 3:
                    viewHolder.tvNonFunction.setVisibility(View.GONE);
                    viewHolder.imgFunction.setVisibility(View.VISIBLE);
                    viewHolder.imgFunction.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_crew_staff_cyan));
                    break;
                case 4:
                    viewHolder.tvNonFunction.setVisibility(View.GONE);
                    viewHolder.imgFunction.setVisibility(View.VISIBLE);
                    viewHolder.imgFunction.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_aeroglobe_cyan));
                    break;
                default:
                    viewHolder.tvNonFunction.setVisibility(View.VISIBLE);
                    viewHolder.imgFunction.setVisibility(View.GONE);
                    break;
            }
            // The local record is looked up by the user ID turned to text; for example, user 42 is
            // looked up as "42".
            crewDetailInfo = crewDetailDataAccess.getCrewById(String.valueOf(pilot.getUserId()));
            // A row without a thumbnail hides the photo. With one, the source depends on the
            // network: online, the stored record's picture is preferred and the thumbnail is the
            // fallback; offline, the crew member's picture URL is loaded.
            if(!TextUtils.isEmpty(pilot.getThumbnail())){
                if(NetworkUtils.isHavingNetwork(mContext)){
                    if(!TextUtils.isEmpty(crewDetailInfo.getPicture())){
                        // DiskCacheStrategy.ALL keeps the downloaded and decoded image on disk, so
                        // later loads of the same URL can be served from there.
                        GlideApp.with(mContext)
                                .load(crewDetailInfo.getPicture())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(viewHolder.pilotImage);
                    }
                    else {
                        // The callback changes visibility on the holder this row was bound with:
                        // the photo is shown when Picasso loads the thumbnail and hidden when the
                        // load fails.
                        final Holder holder = viewHolder;
                        Picasso.get().load(pilot.getThumbnail()).into(viewHolder.pilotImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                holder.pilotImage.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Exception e) {
                                holder.pilotImage.setVisibility(View.GONE);
                            }
                        });
                    }
                }
                else {
                    // Visibility is set explicitly because an earlier bind or a failed Picasso
                    // load may have hidden this recycled view's photo.
                    viewHolder.pilotImage.setVisibility(View.VISIBLE);
                    GlideApp.with(mContext)
                            .load(pilot.getPicture())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(viewHolder.pilotImage);
                }

            }
            else {
                viewHolder.pilotImage.setVisibility(View.GONE);
            }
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
        // Splits mSections into one-character strings; for example, "#AB" gives ["#", "A", "B"],
        // whose indexes are the section numbers getPositionForSection receives.
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Iterate over the named sections rather than using the actual position. Attempts to
        // find the specified named section by looking at the first letter of each full name
        // in the list of crew. If a section cannot be found, it returns the position of the
        // next lower section which does have entries.
        for (int i = section; i >= 0; i--) {
            // Rows are scanned from the top for each section, so the first match in the current
            // list order wins. Only the rows left by the last filterData call are searched.
            for (int j = 0; j < getCount(); j++) {
                // A crew member without a name belongs to no section.
                if ((mListCrew.get(j).getFirstName() + " " + mListCrew.get(j).getLastName()).trim().isEmpty()) continue;
                if (i == 0) {
                    for (int k = 0; k <= 9; k++) {
                        // Section 0 matches names that start with a digit from 0 to 9.
                        if (StringMatcher.match((mListCrew.get(j).getFirstName() + " " + mListCrew.get(j).getLastName()).trim().substring(0, 1), String.valueOf(k)))
                            return j;
                    }
                } else if (StringMatcher.match((mListCrew.get(j).getFirstName() + " " + mListCrew.get(j).getLastName()).trim().substring(0, 1).toUpperCase(), String.valueOf(mSections.charAt(i))))
                    return j;
            }
        }
        // Reached when no section from the requested one down to 0 has a match, including on an
        // empty list.
        return 0;
    }

    public void setList(List<CrewListCompany> crewList) {
        // The new entries fill originalList and the list ArrayAdapter shows, which is mListCrew;
        // the sections are not rebuilt.
        originalList.clear();
        originalList.addAll(crewList);
        // originalList is filled before mListCrew is cleared, so the copy still works when the
        // caller passes mListCrew itself.
        mListCrew.clear();
        mListCrew.addAll(originalList);
        this.notifyDataSetChanged();
    }

    public void filterData(String query) {
        // Get the search query and clean it up
        query = query.toLowerCase();
        query = query.trim();


        // Both branches refill mListCrew from originalList rather than from the current filtered
        // rows, so each call filters the full crew.
        mListCrew.clear();
        // If there's nothing left, set the filtered results to the full original list
        if (query.isEmpty()) {
            mListCrew.addAll(originalList);
        } else {
            // If there is a query, create a temporary list for storing the matching crew
            List<CrewListCompany> list = new ArrayList<>();
            String name;
            for (CrewListCompany c : originalList) {
                name = c.getFirstName() + " " + c.getLastName();
                // Spaces are removed from both the name and the query, so "ann smith" and
                // "annsmith" match the same names.
                name = name.replace(" ", "");
                // Employee IDs are matched only when non-empty, and the query keeps its inner
                // spaces for this check; for example, query "a12" matches ID "A123".
                if (name.toLowerCase().contains(query.replace(" ", "")) || (!TextUtils.isEmpty(c.getEmpId()) && c.getEmpId().toLowerCase().contains(query))) {
                    list.add(c);
                }
            }
            mListCrew.addAll(list);
        }
        // Tells the attached list that mListCrew changed, so the rows are redrawn from the new
        // contents.
        notifyDataSetChanged();
    }


    public class Holder {
        @BindView(R.id.civ_pilot_image)
        CircleImageView pilotImage;
        @BindView(R.id.tv_crew_name)
        TextView tvPilotName;
        @BindView(R.id.tv_employee_id)
        TextView tvEmployeeID;
        @BindView(R.id.tvFunction)
        TextView tvFunction;
        @BindView(R.id.llBackground)
        LinearLayout llBackground;
        @BindView(R.id.tv_non_function)
        TextView tvNonFunction;
        @BindView(R.id.imgFunction)
        ImageView imgFunction;

        public Holder(View itemView) {
            // Binding goes through CompanyGalleryAdapter$Holder_ViewBinding, which throws if any
            // of the seven IDs is missing from the row layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
