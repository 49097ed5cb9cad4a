/*
 * Binds a list of company crew members to swipe-menu rows and gives the list a letter index for
 * fast scrolling. The constructor keeps a copy of the given list in originalList and builds the
 * section string from the first letters of first names. filterData refills the shown list from
 * that copy, matching on name or employee id. getViewAndReusable colours each row by the display
 * mode read once at construction, greys out members with user id 0, and shows a letter header only
 * on the first row of each initial. getPositionForSection scans the shown list for the first row
 * that starts with the chosen section's letter, or with a digit for '#'.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.service.CrewListCompany;
import aero.crewlounge.connect.util.GlideApp;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.CircleImageView;
import aero.crewlounge.connect.util.widget.StringMatcher;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.BaseSwipeListAdapter;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.ContentViewWrapper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SwipeMenuCompanyAdapter extends BaseSwipeListAdapter implements SectionIndexer {

    private Context mContext;
    private List<CrewListCompany> mListCrew;
    private LayoutInflater mInflater;
    /**
     * The constructor always replaces this with '#' followed by the sorted, distinct initials, so
     * getSections never returns the full alphabet given here.
     */
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Filled only in the constructor; every filterData call rebuilds mListCrew from it, and
     * setList leaves it unchanged.
     */
    private ArrayList<CrewListCompany> originalList;
    /**
     * Read once in the constructor from Utils.getDisplayMode; in getViewAndReusable, 1 picks the
     * light colours and any other value picks the dark ones.
     */
    private int mode=1;

    public SwipeMenuCompanyAdapter(Context context, List<CrewListCompany> list) {
        super();
        this.mContext = context;
        // mListCrew is the caller's own list, not a copy, so the clear and addAll in filterData
        // change that list as well.
        this.mListCrew = list;
        mInflater=LayoutInflater.from(context);
        originalList = new ArrayList<>();
        originalList.addAll(list);

        mode = Utils.getDisplayMode(this.mContext);

        // A section is added only for a first name whose first char is a letter; names that start
        // with a digit or a symbol fall under the leading '#'.
        List<String> sectionList = new ArrayList<>();
        if (list.size() > 0) {
            for (CrewListCompany item : list) {
                if (!TextUtils.isEmpty(item.getFirstName())) {
                    char firstChar = item.getFirstName().charAt(0);
                    if (Character.isLetter(firstChar)) {
                        sectionList.add(("" + firstChar).toUpperCase());
                    }
                }
            }
        }
        // Example: first names Bob, anna, bill and 3D give B, A and B; the set removes the
        // duplicate B, the sort gives A, B, and mSections becomes '#AB'.
        Set<String> hs = new HashSet<>(sectionList);
        // need to remove duplicates
        sectionList = new ArrayList<>(hs);
        Collections.sort(sectionList);
        mSections = "#";
        for (String item : sectionList) {
            mSections += item;
        }
    }

    @Override
    public ContentViewWrapper getViewAndReusable(int position, View convertView, ViewGroup parent) {
        boolean reusable = true;
        if (convertView == null) {
            reusable = false;
            convertView = View.inflate(mContext.getApplicationContext(), R.layout.item_crew_member_company, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder mViewHolder = (ViewHolder) convertView.getTag();

        // Sets the base row colours for the mode; for members with user id 0, the name colour set
        // here is overridden just below.
        if (mode==1) {
            mViewHolder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            mViewHolder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            mViewHolder.section.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            mViewHolder.section.setTextColor(mContext.getResources().getColor(R.color.primary));
            mViewHolder.tvPilotName.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
        } else {
            mViewHolder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.avioDarkGrid));
            mViewHolder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            mViewHolder.section.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            mViewHolder.section.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
            mViewHolder.tvPilotName.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
        }

        CrewListCompany crew = mListCrew.get(position);

        mViewHolder.llBirthday.setVisibility(View.GONE);
        if (crew != null) {
            // A user id of 0 turns the name and employee id grey and uses a grey icon circle;
            // other members keep the mode colour for the name and show the employee id in cyan.
            if (crew.getUserId() == 0) {
                mViewHolder.tvPilotIcon.setBackgroundResource(R.drawable.circle_bg_grey);
                mViewHolder.tvPilotName.setTextColor(mContext.getResources().getColor(R.color.txt_gray));
                mViewHolder.tvEmployeeID.setTextColor(mContext.getResources().getColor(R.color.txt_gray));
            } else {
                if (mode==1) {
                    mViewHolder.tvPilotIcon.setBackgroundResource(R.drawable.circle_bg_aviobg);
                    mViewHolder.tvPilotIcon.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
                } else {
                    mViewHolder.tvPilotIcon.setBackgroundResource(R.drawable.circle_bg_aviodarkb);
                    mViewHolder.tvPilotIcon.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));
                }
                mViewHolder.tvEmployeeID.setTextColor(mContext.getResources().getColor(R.color.mcc_cyan));
            }
            // With an empty first name only the last name is shown.
            if (!TextUtils.isEmpty(crew.getFirstName())) {
                mViewHolder.tvPilotName.setText((crew.getFirstName() + " " + crew.getLastName()));
            } else {
                mViewHolder.tvPilotName.setText(crew.getLastName());
            }
            if (TextUtils.isEmpty(crew.getEmpId())) {
                mViewHolder.tvEmployeeID.setText("-");
            } else {
                mViewHolder.tvEmployeeID.setText(crew.getEmpId());
            }
            mViewHolder.tvFunction.setVisibility(View.GONE);
            // Functions 1 to 4 each show their own cyan icon and hide the text placeholder; 0 and
            // any other value show tvNonFunction and hide the icon.
            switch (crew.getFunction()) {
                case 0:
                    mViewHolder.tvNonFunction.setVisibility(View.VISIBLE);
                    mViewHolder.imgFunction.setVisibility(View.GONE);
                    break;

                case 1:
                    mViewHolder.tvNonFunction.setVisibility(View.GONE);
                    mViewHolder.imgFunction.setVisibility(View.VISIBLE);
                    mViewHolder.imgFunction.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_crew_pilot_cyan));
                    mViewHolder.imgFunction.setColorFilter(mContext.getResources().getColor(R.color.mcc_cyan));
                    break;
                case 2:
                    mViewHolder.tvNonFunction.setVisibility(View.GONE);
                    mViewHolder.imgFunction.setVisibility(View.VISIBLE);
                    mViewHolder.imgFunction.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_aeroplane_cyan));
                    mViewHolder.imgFunction.setColorFilter(mContext.getResources().getColor(R.color.mcc_cyan));
                    break;

                case 3:
                    mViewHolder.tvNonFunction.setVisibility(View.GONE);
                    mViewHolder.imgFunction.setVisibility(View.VISIBLE);
                    mViewHolder.imgFunction.setColorFilter(mContext.getResources().getColor(R.color.mcc_cyan));
                    mViewHolder.imgFunction.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_crew_staff_cyan));
                    break;

                case 4:
                    mViewHolder.tvNonFunction.setVisibility(View.GONE);
                    mViewHolder.imgFunction.setVisibility(View.VISIBLE);
                    mViewHolder.imgFunction.setColorFilter(mContext.getResources().getColor(R.color.mcc_cyan));
                    mViewHolder.imgFunction.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_aeroglobe_cyan));
                    break;


                default:
                    mViewHolder.tvNonFunction.setVisibility(View.VISIBLE);
                    mViewHolder.imgFunction.setVisibility(View.GONE);
                    break;

            }

            // Initials are always shown; when a thumbnail URL is present, pilotImage is made
            // visible and Glide loads the URL into it with DiskCacheStrategy.ALL, which caches
            // both the source and the decoded image on disk.
            mViewHolder.tvPilotIcon.setVisibility(View.VISIBLE);
            mViewHolder.tvPilotIcon.setText(Utils.getInitials(crew.getFirstName(), crew.getLastName()));
            if (!TextUtils.isEmpty(crew.getThumbnail())){
                mViewHolder.pilotImage.setVisibility(View.VISIBLE);
                GlideApp.with(mContext)
                        .load(crew.getThumbnail())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mViewHolder.pilotImage);
            } else {
                mViewHolder.pilotImage.setVisibility(View.GONE);
            }

            //Header
            String mCrewName = crew.getFirstName()+" "+crew.getLastName();
            mCrewName=mCrewName.trim();
            if (!TextUtils.isEmpty(crew.getFirstName())) {
                mViewHolder.section.setVisibility(View.VISIBLE);
                // The header letter is the first char of the trimmed full name, upper-cased, so
                // first name 'anna' gives the header 'A'.
                mViewHolder.section.setText(mCrewName.substring(0, 1).toUpperCase());
            }
            // The header is hidden when the previous row's trimmed name starts with the same
            // letter, ignoring case, so only the first row of each letter keeps it; row 0 has no
            // previous row to compare with.
            if(position>0){
                if (mListCrew.size() > 0) {
                    int new_pos = position - 1;
                    String friendName = (mListCrew.get(new_pos).getFirstName() + " " + mListCrew.get(new_pos).getLastName()).trim();
                    if (!TextUtils.isEmpty(mCrewName) && !TextUtils.isEmpty(friendName)) {
                        if (new_pos < mListCrew.size()) {
                            if (mCrewName.substring(0, 1).equalsIgnoreCase(friendName.substring(0, 1))) {
                                mViewHolder.section.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

        }
        // reusable is false only when a new row was inflated in this call, and it is passed to
        // ContentViewWrapper together with the view.
        return new ContentViewWrapper(convertView, reusable);
    }

    @Override
    public Object getItem(int i) {
        return mListCrew.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getCount() {
        return mListCrew.size();
    }

    /**
     * Only swaps the reference to the shown list; originalList still holds the constructor's
     * items, so the next filterData call replaces these rows with matches from that earlier copy.
     */
    public void setList(List<CrewListCompany> list) {
        this.mListCrew = list;
        notifyDataSetChanged();
    }

    /**
     * Method is used for search with first name and last name, employee id.
     * if String has space it will replace and also check it with first
     * and last name.
     */
    public void filterData(String charText) {
        // The query is lower-cased and trimmed; an empty query puts back every item from
        // originalList, in its original order.
        charText = charText.toLowerCase().trim();
        mListCrew.clear();
        StorageUtils.getListStringFromSharedPref(mContext, "pref_list_crew_hide");
        if (charText.isEmpty()) {
            ArrayList<CrewListCompany> result = new ArrayList<>();
            result.addAll(originalList);
            mListCrew.addAll(result);
        } else {
            ArrayList<CrewListCompany> result = new ArrayList<>();
            for (CrewListCompany item : originalList) {
                // Spaces are removed from both the name and the query before matching, so
                // "jo ann" and "joann" match the same names.
                String fullName = (item.getFirstName() + " " + item.getLastName()).replace(" ","");
                // Only the name test strips spaces from the query: 'Jo An' is compared as 'joan'
                // against names but as 'jo an' against employee ids.
                if (!TextUtils.isEmpty(fullName)) {
                    // Items with an empty employee id are matched by name only.
                    if (fullName.toLowerCase().contains(charText.replace(" ", "")) || (!TextUtils.isEmpty(item.getEmpId()) && item.getEmpId().toLowerCase().contains(charText))) {
                        result.add(item);
                    }
                }
            }
            mListCrew.addAll(result);
        }
        // Tells the list view that the rows changed, after the shown list has been refilled.
        notifyDataSetChanged();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Walks from the requested section down to 0, so a letter with no matching row falls back
        // to the nearest earlier section that has one, and 0 is returned when nothing matches.
        // Example: with sections '#ABD', index 3 (D), no D names and the first B name at row 5,
        // the result is 5.
        for (int i = sectionIndex; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                // Section 0 is '#': the first row whose trimmed name begins with a digit from 0 to
                // 9, as StringMatcher.match judges it, is returned.
                if (i == 0) {
                    // For numeric section
                    for (int k = 0; k <= 9; k++) {
                        // As in the letter branch, empty trimmed names are skipped before
                        // substring(0, 1) is called.
                        String mCrewName = (mListCrew.get(j).getFirstName() + " " + mListCrew.get(j).getLastName()).trim();
                        if (!TextUtils.isEmpty(mCrewName) && StringMatcher.match(mCrewName.substring(0, 1), String.valueOf(k)))
                            return j;
                    }
                } else {
                    String mCrewName = mListCrew.get(j).getFirstName() + " " + mListCrew.get(j).getLastName();
                    if (!TextUtils.isEmpty(mCrewName.trim())) {
                        // Letter sections compare the upper-cased first char of the trimmed full
                        // name with mSections.charAt(i) through StringMatcher.match; for a row
                        // with an empty first name, that char comes from the last name.
                        if (StringMatcher.match(mCrewName.trim().substring(0, 1).toUpperCase(), String.valueOf(mSections.charAt(i))))
                            return j;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Splits mSections into one string per char, so '#AB' gives '#', 'A' and 'B'; these array
        // indices are the sectionIndex values that getPositionForSection receives.
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Holds a row's child views so that a recycled convertView skips findViewById; one is attached
     * as the tag of each newly inflated row.
     */
    class ViewHolder {

        private TextView tvPilotIcon;
        private CircleImageView pilotImage;
        private TextView tvPilotName;
        private TextView tvEmployeeID;
        private TextView tvFunction;
        private LinearLayout llBirthday, llBackground;
        private ImageView imgFunction;
        private TextView tvNonFunction;
        private TextView section;
        private View line;

        public ViewHolder(View convertView) {
            tvPilotIcon = convertView.findViewById(R.id.tv_pilot_abbr_name);
            pilotImage = (CircleImageView) convertView.findViewById(R.id.civ_pilot_image);
            tvPilotName = convertView.findViewById(R.id.tv_crew_name);
            tvEmployeeID = convertView.findViewById(R.id.tv_employee_id);
            tvFunction = convertView.findViewById(R.id.tvFunction);
            llBirthday = convertView.findViewById(R.id.llBirthday);
            llBackground = convertView.findViewById(R.id.llBackground);
            line = convertView.findViewById(R.id.line);
            section = convertView.findViewById(R.id.mSection);
            imgFunction = (ImageView) convertView.findViewById(R.id.imgFunction);
            tvNonFunction = convertView.findViewById(R.id.tv_non_function);
        }
    }
}
