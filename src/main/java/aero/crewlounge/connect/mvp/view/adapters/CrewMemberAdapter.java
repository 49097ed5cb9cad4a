/*
 * Fills a RecyclerView of crew members for an event, matching each roster entry against a company
 * crew list to show the richer profile when one is found. onBindViewHolder applies light or dark
 * colours from the display mode read once in the constructor. It then matches the entry by
 * employee id with one leading zero dropped, by user id, or by a diacritic-free name comparison in
 * checkName. A match is shown through setCrewData, which also loads a thumbnail and may show a
 * birthday falling near the event. Without a match, setData shows only the roster's own fields.
 * Tapping a row opens the matching crew member screen or a not-found screen.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.db.CrewDetailDataAccess;
import aero.crewlounge.connect.mvp.model.CrewDetailInfo;
import aero.crewlounge.connect.mvp.model.CrewEventModel;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.service.CrewListCompany;
import aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity;
import aero.crewlounge.connect.mvp.view.activities.CrewMemberNotFoundActivity;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.CircleImageView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class CrewMemberAdapter extends RecyclerView.Adapter<CrewMemberAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Rows shown by the adapter, one per entry; setList replaces this reference wholesale.
     */
    private List<CrewEventModel> mCrewEventList;
    /**
     * Company crew list searched on every bind and every tap. Its size and entries are read
     * without a null check, so it must not be null.
     */
    private List<CrewListCompany> mCrewListCompany;
    /**
     * Event whose local start and end times frame the birthday check; when it is null the birthday
     * row is hidden.
     */
    private Event mEvent;
    /**
     * Upper-case name of the row last bound, with spaces and listed punctuation removed. It is
     * shared across binds and rebuilt at the start of each one.
     */
    private String nameKey;
    /**
     * Display mode from Utils.getDisplayMode; 1 selects the light palette, any other value the
     * dark one.
     */
    private int mode = 1;
    /**
     * Detail record last read for the birthday check, overwritten by each setCrewData call that
     * reaches the lookup.
     */
    private CrewDetailInfo crewDetailInfo;
    /**
     * Local lookup of crew details by user id, read when a birthday may be shown.
     */
    private CrewDetailDataAccess crewDetailDataAccess;

    /**
     * Keeps both lists by reference rather than copying them. The display mode is read only here,
     * so a later mode change is not picked up by this adapter.
     */
    public CrewMemberAdapter(Context context, List<CrewEventModel> data, List<CrewListCompany> companyList, Event event) {
        this.mContext = context;
        this.mCrewEventList = data;
        this.mCrewListCompany = companyList;
        this.mEvent = event;
        this.mInflater = LayoutInflater.from(context);
        this.mode = Utils.getDisplayMode(mContext);
        crewDetailDataAccess = new CrewDetailDataAccess(mContext);
    }

    @Override
    public CrewMemberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.item_crew_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CrewMemberAdapter.ViewHolder holder, int position) {
        holder.getAdapterPosition();
        final CrewEventModel crewMember = mCrewEventList.get(position);
        // A null entry leaves the recycled row showing whatever it held before.
        if (crewMember != null) {

            // Every colour is set on each bind in both branches because a recycled row keeps the
            // colours of its previous item.
            if (mode == 1) {
                holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
                holder.tvCrewName.setTextColor(mContext.getResources().getColor(R.color.primary));
                holder.tvEmployeeID.setTextColor(mContext.getResources().getColor(R.color.primary));
                holder.tvFunction.setTextColor(mContext.getResources().getColor(R.color.primary));
                holder.tvBirthday.setTextColor(mContext.getResources().getColor(R.color.primary));
                holder.iconCar.setColorFilter(ContextCompat.getColor(mContext, R.color.primary));
                holder.tvAbbrName.setBackgroundResource(R.drawable.circle_bg_aviobg);
                holder.tvAbbrName.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            } else {
                holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
                holder.tvCrewName.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tvEmployeeID.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tvFunction.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tvBirthday.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.iconCar.setColorFilter(ContextCompat.getColor(mContext, R.color.color_icon_dark_theme));
                holder.tvAbbrName.setBackgroundResource(R.drawable.circle_bg_aviodarkb);
                holder.tvAbbrName.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));
            }

            // Hides the divider under the last row only; it is set both ways since rows are
            // recycled.
            if (position == mCrewEventList.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            // Builds the name key used for name matching when the entry has no user id, e.g.
            // "Anne-Marie O'Neil" becomes "ANNEMARIEONEIL".
            if (!TextUtils.isEmpty(crewMember.getName()))
                nameKey = crewMember.getName()
                        .replace(" ", "")
                        .replace("&", "")
                        .replace("#", "")
                        .replace(".", "")
                        .replace(",", "")
                        .replace("-", "")
                        .replace(":", "")
                        .replace("+", "")
                        .replace("*", "")
                        .replace("/", "")
                        .replace("?", "")
                        .replace("%", "")
                        .replace("@", "")
                        .replace("&", "")
                        .replace(";", "")
                        .replace("(", "")
                        .replace(")", "")
                        .replace("\"", "")
                        .replace("'", "")
                        .replace("!", "")
                        .toUpperCase();
            else nameKey = "";
            // Rank type "9" with a non-empty c_fc shows c_fc; every other case shows the rank
            // translation. getRank() is dereferenced without a check, so it must not return null.
            if (!TextUtils.isEmpty(crewMember.getRank().getType())) {
                if (crewMember.getRank().getType().equals("9") && !TextUtils.isEmpty(crewMember.getC_fc())) {
                    holder.tvFunction.setText(crewMember.getC_fc());
                } else {
                    holder.tvFunction.setText(crewMember.getRank().getTranslation());
                }
            } else {
                holder.tvFunction.setText(crewMember.getRank().getTranslation());
            }
            // Cancels any pending thumbnail load for this reused view and resets the row to the
            // initials badge, so an image meant for a previous item is not delivered here.
            // setCrewData switches back to the photo if the match has a thumbnail.
            Picasso.get().cancelRequest(holder.pilotImage);
            holder.pilotImage.setVisibility(View.GONE);
            holder.tvAbbrName.setVisibility(View.VISIBLE);
            holder.tvAbbrName.setText(Utils.getInitials(crewMember.getName()));
            List<CrewListCompany> data = new ArrayList<>();
            // Without an event the birthday row is hidden here; setData and setCrewData also set
            // it on their own paths.
            if (mEvent == null)
                holder.llBirthday.setVisibility(View.GONE);
            // The listener captures this row's crewMember, so each rebind replaces it with one for
            // the new item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing at all when Utils.checkLicenseDay returns false.
                    if (!Utils.checkLicenseDay(mContext))
                        return;
                    // Entries without a positive user id are resolved by employee id first, then
                    // by name.
                    if (crewMember.getUserId() <= 0) {
                        String searchName = "";

                        if (!TextUtils.isEmpty(crewMember.getName())) {
                            searchName = crewMember.getName()
                                    .replace(" ", "")
                                    .replace("&", "")
                                    .replace("#", "")
                                    .replace(".", "")
                                    .replace(",", "")
                                    .replace("-", "")
                                    .replace(":", "")
                                    .replace("+", "")
                                    .replace("*", "")
                                    .replace("/", "")
                                    .replace("?", "")
                                    .replace("%", "")
                                    .replace("@", "")
                                    .replace("&", "")
                                    .replace(";", "")
                                    .replace("(", "")
                                    .replace(")", "")
                                    .replace("\"", "")
                                    .replace("'", "")
                                    .replace("!", "")
                                    .toUpperCase();
                        }

                        List<CrewListCompany> companies = new ArrayList<>();
                        // employee ids are compared without a leading zero
                        String empId = crewMember.getEmployeeID();
                        // Only one zero is dropped, so "007" compares as "07".
                        if (!TextUtils.isEmpty(empId)) {
                            if (empId.charAt(0) == '0') {
                                empId = empId.substring(1);
                            }
                        }
                        // An employee id match wins at once, even if earlier entries already
                        // matched by name. Otherwise name matches are collected across the whole
                        // list.
                        for (CrewListCompany obj : mCrewListCompany) {
                            String empIdObj = obj.getEmpId();
                            if (!TextUtils.isEmpty(empIdObj)) {
                                if (empIdObj.charAt(0) == '0') {
                                    empIdObj = empIdObj.substring(1);
                                }
                            }
                            // A null roster id never matches; an empty one matches a company entry
                            // whose id is also empty.
                            if (empIdObj != null && empIdObj.equals(empId)) {
                                // Extras are keyed with the target activity's qualified name as
                                // prefix; SearchName is empty for a direct id match.
                                Intent intent = new Intent(mContext, CrewMemberActivity.class);
                                intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.UserId", obj.getUserId());
                                intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.SearchName", "");
                                ActivityUtils.startActivity(intent);
                                return;
                            }

                            boolean check = checkName(obj, searchName);
                            if (check) {
                                companies.add(obj);
                            }
                        }

                        // A single name match opens that member with an empty search name. Several
                        // matches open the first one but also pass searchName.
                        if (companies.size() > 0) {
                            if (companies.size() == 1) {
                                Intent intent = new Intent(mContext, CrewMemberActivity.class);
                                intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.UserId", companies.get(0).getUserId());
                                intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.SearchName", "");
                                ActivityUtils.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, CrewMemberActivity.class);
                                intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.UserId", companies.get(0).getUserId());
                                intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.SearchName", searchName);
                                ActivityUtils.startActivity(intent);
                            }
                        } else {
                            // With no match by id or name, the not-found screen receives the
                            // roster name and the employee id as given, leading zero included.
                            Intent intent = new Intent(mContext, CrewMemberNotFoundActivity.class);
                            intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberNotFoundActivity.Name", crewMember.getName());
                            intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberNotFoundActivity.EmpId", crewMember.getEmployeeID());
                            ActivityUtils.startActivity(intent);
                        }

                        // Stops here, so the user id lookup below runs only for positive ids.
                        return;
                    }
                    // With a positive user id only an equal user id counts, and the first such
                    // entry is opened.
                    List<CrewListCompany> companies = new ArrayList<>();
                    for (CrewListCompany obj : mCrewListCompany) {
                        if (crewMember.getUserId() == obj.getUserId()) {
                            companies.add(obj);
                        }
                    }

                    if (companies.size() > 0) {
                        Intent intent = new Intent(mContext, CrewMemberActivity.class);
                        intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.UserId", companies.get(0).getUserId());
                        intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.SearchName", "");
                        ActivityUtils.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, CrewMemberNotFoundActivity.class);
                        intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberNotFoundActivity.Name", crewMember.getName());
                        intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberNotFoundActivity.EmpId", crewMember.getEmployeeID());
                        ActivityUtils.startActivity(intent);
                    }
                }
            });
            // Chooses which data fills the row; with an empty company list only the roster fields
            // are shown.
            if (mCrewListCompany.size() > 0) {
                String empId = crewMember.getEmployeeID();
                if (!TextUtils.isEmpty(empId))
                    if (empId.charAt(0) == '0') {
                        empId = empId.substring(1);
                    }
                // Company entries whose employee id equals the roster id after one leading zero is
                // dropped from each.
                List<CrewListCompany> crewListCompanies = new ArrayList<>();

                for (CrewListCompany obj : mCrewListCompany) {
                    String empIdObj = obj.getEmpId();
                    if (!TextUtils.isEmpty(empIdObj))
                        if (empIdObj.charAt(0) == '0') {
                            empIdObj = empIdObj.substring(1);
                        }
                    if (empIdObj != null && empIdObj.equals(empId)) {
                        crewListCompanies.add(obj);
                    }
                }
                // For user id 0, an employee id match is used first, then the first name match in
                // list order. For any other id, the first entry with an equal user id is used.
                // setData runs for each entry passed before a match, and a later setCrewData
                // overwrites the text it set. If nothing matches, the row ends with setData's
                // content.
                for (CrewListCompany obj : mCrewListCompany) {
                    if (crewMember.getUserId() == 0) {
                        if (crewListCompanies.size() > 0) {
                            setCrewData(crewMember, crewListCompanies.get(0), holder);
                            return;
                        } else {
                            boolean check = checkName(obj, nameKey);
                            if (check) {
                                setCrewData(crewMember, obj, holder);
                                return;
                            } else {
                                setData(crewMember, holder);

                            }
                        }
                    } else {
                        if (crewMember.getUserId() == obj.getUserId()) {
                            setCrewData(crewMember, obj, holder);
                            return;
                        } else {
                            setData(crewMember, holder);
                        }
                    }
                }
            } else {
                setData(crewMember, holder);
            }

        }
    }

    /**
     * Returns true when the search key, with diacritics removed, overlaps the entry's name.
     * First+last and last+first are upper-cased and stripped of marks and spaces, then tested for
     * containment in either direction. For example, the key "MULLERANNA" matches first name "Anna"
     * and last name "Müller" through "MULLERANNA". Otherwise it falls back to the server search
     * name and alias. An empty key never matches.
     */
    private boolean checkName(CrewListCompany obj, String name) {
        // strip diacritics before comparing
        String nfdNormalizedString = Normalizer.normalize(name, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("[\\p{M}]");
        String searchName = pattern.matcher(nfdNormalizedString).replaceAll("");
        if (TextUtils.isEmpty(searchName))
            return false;
        if (!TextUtils.isEmpty(obj.getFirstName()) && !TextUtils.isEmpty(obj.getLastName())) {
            // When both names are shorter than two characters the entry is rejected outright,
            // without trying the search name or alias.
            if (obj.getFirstName().length() >= 2 || obj.getLastName().length() >= 2) {

                String name1 = obj.getFirstName() + obj.getLastName();
                String nfdNormalizedString1 = Normalizer.normalize(name1, Normalizer.Form.NFD);
                Pattern pattern1 = Pattern.compile("[\\p{M}]");
                name1 = pattern1.matcher(nfdNormalizedString1).replaceAll("");
                name1 = name1.toUpperCase();
                name1 = name1.replaceAll(" ", "");

                String name2 = obj.getLastName() + obj.getFirstName();

                String nfdNormalizedString2 = Normalizer.normalize(name2, Normalizer.Form.NFD);
                Pattern pattern2 = Pattern.compile("[\\p{M}]");
                name2 = pattern2.matcher(nfdNormalizedString2).replaceAll("");
                name2 = name2.toUpperCase();
                name2 = name2.replaceAll(" ", "");
                if (searchName.contains(name1)
                        || searchName.contains(name2)
                        || name1.contains(searchName)
                        || name2.contains(searchName)
                ) {
                    return true;
                } else {
                    // This fallback compares the raw upper-cased names with diacritics kept, so
                    // each part must appear in the key on its own.
                    String firstName = obj.getFirstName().toUpperCase();
                    String lastName = obj.getLastName().toUpperCase();

                    if (searchName.contains(firstName) && searchName.contains(lastName)) {
                        return true;
                    }
                }
            } else {
                return false;
            }

        }


        // Reached when a name is missing or the combined tests failed. These server fields are
        // upper-cased but not stripped of marks or spaces.
        if (!TextUtils.isEmpty(obj.getSearchName())) {
            String searchNameServer = obj.getSearchName().toUpperCase();
            if (searchNameServer.contains(searchName)) {
                return true;
            }
        }

        if (!TextUtils.isEmpty(obj.getSearchAlias())) {
            String searchAlias = obj.getSearchAlias().toUpperCase();
            if (searchAlias.contains(searchName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Shows only the roster entry's own name and employee id and hides the car icon and birthday
     * row. With an empty name, the initials badge keeps the text set in onBindViewHolder.
     */
    private void setData(CrewEventModel crewMember, ViewHolder holder) {
        if (crewMember != null) {
            if (!TextUtils.isEmpty(crewMember.getName())) {
                holder.tvAbbrName.setText(Utils.getInitials(crewMember.getName()));
                holder.tvCrewName.setText(crewMember.getName());
            } else {
                holder.tvCrewName.setText("");
            }
            holder.tvEmployeeID.setText(crewMember.getEmployeeID());
            holder.iconCar.setVisibility(View.GONE);
            holder.llBirthday.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the row from the matched company entry: name, employee id, a function label when the
     * roster gives none, photo or initials, carpool icon and birthday.
     */
    private void setCrewData(CrewEventModel crewMember, CrewListCompany obj, ViewHolder holder) {
        // The name is replaced only when a first name exists; otherwise whatever text the view
        // already had stays.
        if (!TextUtils.isEmpty(obj.getFirstName()))
            holder.tvCrewName.setText(obj.getFirstName() + " " + obj.getLastName());
        holder.tvEmployeeID.setText(obj.getEmpId());

        // The function code is mapped to a label only for rank type "0" with no c_fc. Codes 0 to 4
        // map as listed, and any other code keeps the text set in onBindViewHolder.
        if ("0".equals(crewMember.getRank().getType()) && TextUtils.isEmpty(crewMember.getC_fc())) {
            switch (obj.getFunction()) {
                case 0:
                    holder.tvFunction.setText(mContext.getResources().getString(R.string.not_specified));
                    break;
                case 1:
                    holder.tvFunction.setText(mContext.getResources().getString(R.string.flight_crew));
                    break;
                case 2:
                    holder.tvFunction.setText(mContext.getResources().getString(R.string.cabin_crew));
                    break;
                case 3:
                    holder.tvFunction.setText(mContext.getResources().getString(R.string.ground_staff));
                    break;
                case 4:
                    holder.tvFunction.setText(mContext.getResources().getString(R.string.management));
                    break;
            }
        }

        // With a thumbnail the photo view is shown at once. It falls back to initials from first
        // and last name if loading fails.
        if (!TextUtils.isEmpty(obj.getThumbnail())) {
            holder.pilotImage.setVisibility(View.VISIBLE);
            holder.tvAbbrName.setVisibility(View.GONE);
            Picasso.get()
                    .load(obj.getThumbnail())
                    .into(holder.pilotImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.pilotImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.pilotImage.setVisibility(View.GONE);
                            holder.tvAbbrName.setVisibility(View.VISIBLE);
                            holder.tvAbbrName.setText(Utils.getInitials(obj.getFirstName(), obj.getLastName()));
                        }
                    });
        } else {
            holder.tvAbbrName.setVisibility(View.VISIBLE);
            holder.tvAbbrName.setText(Utils.getInitials(obj.getFirstName(), obj.getLastName()));
            holder.pilotImage.setVisibility(View.GONE);
        }
        // Carpool status 1 shows the car icon; any other value hides it.
        if (obj.getCarpoolStatus() == 1) {
            holder.iconCar.setVisibility(View.VISIBLE);
        } else {
            holder.iconCar.setVisibility(View.GONE);
        }

        // The birthday row is evaluated only when the stored preference equals "2" and an event is
        // set; every other path hides it.
        String showBirthday = StorageUtils.getStringFromSharedPref(mContext, "pref_privacy_birthday", "0");
        if (showBirthday.equals("2")) {
            if (mEvent != null) {
                // The detail record is read anew on each bind, and getBirthday is called on it
                // without a null check, so a record must exist for this user id.
                crewDetailInfo = crewDetailDataAccess.getCrewById(String.valueOf(obj.getUserId()));
                SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
                SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.ENGLISH);
                SimpleDateFormat monthFormat1 = new SimpleDateFormat("MMM", Locale.ENGLISH);
                SimpleDateFormat yearFormat = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
                String birthday = crewDetailInfo.getBirthday();
                if (!TextUtils.isEmpty(birthday)) {
                    String day = "";
                    String month = "";
                    // Accepts "MM-DD" or "YYYY-MM-DD", e.g. "1985-07-14" gives month "07" and day
                    // "14". Any other shape leaves both empty, so the parse below throws and the
                    // row is hidden.
                    String[] split = birthday.split("-");
                    if (split.length == 2) {
                        try {
                            month = split[0];
                            day = split[1];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (split.length == 3) {
                        try {
                            month = split[1];
                            day = split[2];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Event times are multiplied by 1000, treating them as seconds since the
                    // epoch.
                    Date startLong = new Date(mEvent.getStartLocal() * 1000L);
                    Date endLong = new Date(mEvent.getEndLocal() * 1000L);
                    try {
                        Date monthStr = monthFormat.parse(month);
                        // For example, day "14" and month "07" give "14 Jul".
                        String birthdayStr = day + " " + monthFormat1.format(monthStr);
                        String dateStart = dayFormat.format(startLong);
                        String dateEnd = dayFormat.format(endLong);
                        String monthStart = monthFormat.format(startLong);
                        String monthEnd = monthFormat.format(endLong);
                        // all dates are compared within the same fixed year
                        long BDay = yearFormat.parse(day + month + "2020").getTime();
                        // Each instant is reduced to seconds so that the one-day margin used below
                        // is 86400.
                        BDay = BDay / 1000;
                        long tripS = yearFormat.parse(dateStart + monthStart + "2020").getTime();
                        tripS = tripS / 1000;
                        long tripE = yearFormat.parse(dateEnd + monthEnd + "2020").getTime();
                        tripE = tripE / 1000;
                        // Because all three dates share one year, a trip from December into
                        // January needs its own rule. A December birthday shows when its day is at
                        // least the start day minus one. A January birthday shows when its day is
                        // at most the end day plus one. For example, a trip from 30 Dec to 2 Jan
                        // shows birthdays from 29 Dec and up to 3 Jan.
                        if (monthStart.equals("12") && monthEnd.equals("01")) {
                            if (month.equals("12")) {
                                if (Integer.parseInt(day) >= Integer.parseInt(dateStart) - 1) {
                                    holder.llBirthday.setVisibility(View.VISIBLE);
                                    showBirthday(BDay, tripS, tripE, birthdayStr, holder);
                                } else holder.llBirthday.setVisibility(View.GONE);
                            } else if (Integer.parseInt(month) == 1) {
                                if (Integer.parseInt(day) <= Integer.parseInt(dateEnd) + 1) {
                                    holder.llBirthday.setVisibility(View.VISIBLE);
                                    showBirthday(BDay, tripS, tripE, birthdayStr, holder);
                                } else holder.llBirthday.setVisibility(View.GONE);
                            } else {
                                // Birthdays in other months use the plain window from one day
                                // before the start to one day after the end.
                                if ((BDay <= tripE + 86400 && BDay >= tripS - 86400)) {
                                    holder.llBirthday.setVisibility(View.VISIBLE);
                                    showBirthday(BDay, tripS, tripE, birthdayStr, holder);
                                } else holder.llBirthday.setVisibility(View.GONE);
                            }
                        } else if (monthStart.equals("12") && monthEnd.equals("12")) {
                            if (Integer.parseInt(month) == 1) {
                                if (Integer.parseInt(day) == 1 && dateEnd.equals("31")) {
                                    holder.llBirthday.setVisibility(View.VISIBLE);
                                    showBirthday(BDay, tripS, tripE, birthdayStr, holder);
                                } else holder.llBirthday.setVisibility(View.GONE);
                            } else {
                                if ((BDay <= tripE + 86400 && BDay >= tripS - 86400)) {
                                    holder.llBirthday.setVisibility(View.VISIBLE);
                                    showBirthday(BDay, tripS, tripE, birthdayStr, holder);
                                } else holder.llBirthday.setVisibility(View.GONE);
                            }
                        } else if (monthStart.equals("01") && monthEnd.equals("01")) {
                            if (month.equals("12")) {
                                if (day.equals("31") && dateStart.equals("01")) {
                                    holder.llBirthday.setVisibility(View.VISIBLE);
                                    showBirthday(BDay, tripS, tripE, birthdayStr, holder);
                                } else holder.llBirthday.setVisibility(View.GONE);
                            } else {
                                if ((BDay <= tripE + 86400 && BDay >= tripS - 86400)) {
                                    holder.llBirthday.setVisibility(View.VISIBLE);
                                    showBirthday(BDay, tripS, tripE, birthdayStr, holder);
                                } else holder.llBirthday.setVisibility(View.GONE);
                            }
                        } else {
                            // Any other trip shows the birthday when it lies between one day
                            // before the start and one day after the end; e.g. a trip from 10 to
                            // 12 Jul shows birthdays from 9 to 13 Jul.
                            if ((BDay <= tripE + 86400 && BDay >= tripS - 86400)) {
                                holder.llBirthday.setVisibility(View.VISIBLE);
                                showBirthday(BDay, tripS, tripE, birthdayStr, holder);

                            } else holder.llBirthday.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Any parse failure, such as an empty or non-numeric day or month, lands
                        // here and hides the row.
                        e.printStackTrace();
                        holder.llBirthday.setVisibility(View.GONE);
                    }
                } else
                    holder.llBirthday.setVisibility(View.GONE);
            } else
                holder.llBirthday.setVisibility(View.GONE);
        } else
            holder.llBirthday.setVisibility(View.GONE);
    }

    private boolean checkShowBirthDay(CrewListCompany obj1) {
        try {
            Integer.parseInt(StorageUtils.getStringFromSharedPref(mContext, "pref_privacy_birthday", "0"));
            String function = StorageUtils.getStringFromSharedPref(mContext, "pref_function", "0");
            CrewDetailInfo crewById = crewDetailDataAccess.getCrewById(String.valueOf(obj1.getUserId()));
            switch (crewById.getPrivacyBirthday()) {
                case 0:
                    return false;
                case 1:
                case 2:
                    return true;
                case 3:
                    if (crewById.getFunction().equals(function)) {
                        return true;
                    }
            }

        } catch (NumberFormatException ignored) {
        }
        return false;
    }

    /**
     * Labels the birthday by exact comparison of second values: one day before the start, one day
     * after the end, otherwise in-flight. For example, a 9 Jul birthday on a trip starting 10 Jul
     * gets "(day before)".
     */
    private void showBirthday(long bDay, long tripS, long tripE, String birthdayStr, ViewHolder holder) {
        if (bDay == tripS - 86400) {
            holder.tvBirthday.setText(birthdayStr + "\n(day before)");
            return;
        }
        if (bDay == tripE + 86400) {
            holder.tvBirthday.setText(birthdayStr + "\n(day after)");
            return;
        }
        holder.tvBirthday.setText(birthdayStr + "\n(in-flight)");
    }

    @Override
    public int getItemCount() {
        // One row per roster entry; the list must not be null.
        return mCrewEventList.size();
    }

    /**
     * Replaces the list reference and redraws every row; the company list and event stay as they
     * were.
     */
    public void setList(List<CrewEventModel> data) {
        mCrewEventList = data;
        notifyDataSetChanged();
    }

    /**
     * Row views bound by Butter Knife. onBindViewHolder resets their colours, visibility and text
     * on every bind because the holder is reused.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_pilot_image)
        CircleImageView pilotImage;

        @BindView(R.id.tv_crew_name)
        TextView tvCrewName;

        @BindView(R.id.tv_employee_id)
        TextView tvEmployeeID;

        @BindView(R.id.tv_pilot_abbr_name)
        TextView tvAbbrName;

        @BindView(R.id.ic_car)
        ImageView iconCar;

        @BindView(R.id.tvFunction)
        TextView tvFunction;

        @BindView(R.id.tvRank)
        TextView tvRanks;

        @BindView(R.id.llBirthday)
        LinearLayout llBirthday;

        @BindView(R.id.tvBirthday)
        TextView tvBirthday;

        @BindView(R.id.llBackground)
        LinearLayout llBackground;

        @BindView(R.id.line)
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; every bound id must exist in the row
            // layout or binding throws.
            ButterKnife.bind(this, itemView);

        }
    }
}
