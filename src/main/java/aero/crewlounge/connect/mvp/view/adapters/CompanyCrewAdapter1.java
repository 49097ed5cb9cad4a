/*
 * Shows a flat gallery of a company's crew members in a RecyclerView. Each row shows a name, an
 * employee id, a function icon or placeholder text, and a picture. A tap reports the member's user
 * id to the context, which must implement CompanyGalleryClickListener. mListCrew is the caller's
 * list itself, while originalList is a copy taken at construction. filterData clears mListCrew and
 * refills it from originalList, and setList swaps in another list without touching originalList.
 * Each bind also looks up the member in CrewDetailDataAccess to choose a picture source.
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

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CompanyCrewAdapter1 extends RecyclerView.Adapter<CompanyCrewAdapter1.ViewHolder> {
    /**
     * Rows shown; held by reference, so filterData's clear and addAll change the list passed in
     * here or to setList.
     */
    private List<CrewListCompany> mListCrew;
    private LayoutInflater mInflater;
    private Context mContext;
    private CompanyGalleryClickListener mItemClick;
    /**
     * Copy made at construction; filterData always rebuilds from it.
     */
    private ArrayList<CrewListCompany> originalList;
    private String fcm, ccm;
    /**
     * Display mode read from Utils.getDisplayMode in the constructor; value 1 selects the light
     * colours.
     */
    private int mode = 1;
    private CrewDetailDataAccess crewDetailDataAccess;
    /**
     * Overwritten on every bind with the current row's stored details.
     */
    private CrewDetailInfo crewDetailInfo;

    public CompanyCrewAdapter1(Context context, List<CrewListCompany> crewList) {
        this.mContext = context;
        this.mListCrew = crewList;
        this.mInflater = LayoutInflater.from(context);
        this.originalList = new ArrayList<>();
        originalList.addAll(crewList);
        // The cast throws ClassCastException when the context does not implement
        // CompanyGalleryClickListener.
        mItemClick = (CompanyGalleryClickListener) context;
        fcm = mContext.getResources().getString(R.string.flight_crew_member);
        ccm = mContext.getResources().getString(R.string.cabin_crew_member);
        mode = Utils.getDisplayMode(mContext);
        crewDetailDataAccess = new CrewDetailDataAccess(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching lets the row use the parent's layout
        // parameters, while RecyclerView does the attaching itself.
        View view = mInflater.inflate(R.layout.item_crew_member_gallery, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CrewListCompany crew = mListCrew.get(position);

        // display mode 1 uses the light colours, anything else the dark ones
        if (mode == 1) {
            holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
        } else {
            holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
        }

        if (crew != null) {
            holder.tvPilotName.setTextColor(mContext.getResources().getColor(R.color.home_text));
            if (!TextUtils.isEmpty(crew.getFirstName())) {
                holder.tvPilotName.setText(crew.getFirstName() + " " + crew.getLastName());
            }
            if (TextUtils.isEmpty(crew.getEmpId())) {
                // An empty or null employee id is shown as "-".
                holder.tvEmployeeID.setText("-");
            } else {
                holder.tvEmployeeID.setText(crew.getEmpId());
            }

            // Functions 1-4 show an icon, any other value shows the placeholder text
            holder.tvFunction.setVisibility(View.GONE);

            int function = crew.getFunction();

            // Every case sets both views' visibility, because holders are reused; for example, a
            // row with function 0 shown after a row with function 2 must hide the icon again.
            switch (function) {
                case 0:
                    holder.tvNonFunction.setVisibility(View.VISIBLE);
                    holder.imgFunction.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.tvNonFunction.setVisibility(View.GONE);
                    holder.imgFunction.setVisibility(View.VISIBLE);
                    holder.imgFunction.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_crew_pilot_cyan));
                    break;
                case 2:
                    holder.tvNonFunction.setVisibility(View.GONE);
                    holder.imgFunction.setVisibility(View.VISIBLE);
                    holder.imgFunction.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_aeroplane_cyan));
                    break;
                case 3:
                    holder.tvNonFunction.setVisibility(View.GONE);
                    holder.imgFunction.setVisibility(View.VISIBLE);
                    holder.imgFunction.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_crew_staff_cyan));
                    break;
                case 4:
                    holder.tvNonFunction.setVisibility(View.GONE);
                    holder.imgFunction.setVisibility(View.VISIBLE);
                    holder.imgFunction.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_aeroglobe_cyan));
                    break;
                default:
                    holder.tvNonFunction.setVisibility(View.VISIBLE);
                    holder.imgFunction.setVisibility(View.GONE);
                    break;
            }

            // The stored details are looked up by the user id converted to a string, even for rows
            // without a thumbnail.
            crewDetailInfo = crewDetailDataAccess.getCrewById(String.valueOf(crew.getUserId()));
            // No thumbnail hides the picture. Online with a stored picture, Glide loads that
            // picture and caches both the original and the resized image on disk. Online without
            // one, Picasso loads the thumbnail. Offline, Glide loads crew.getPicture, which a
            // previous load can serve from the disk cache.
            if (!TextUtils.isEmpty(crew.getThumbnail())) {
                boolean res = NetworkUtils.isHavingNetwork(mContext);
                if (res) {
                    if (!TextUtils.isEmpty(crewDetailInfo.getPicture())) {
                        holder.pilotImage.setVisibility(View.VISIBLE);
                        GlideApp.with(mContext).load(crewDetailInfo.getPicture())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.pilotImage);
                    } else
                        Picasso.get().load(crew.getThumbnail()).into(holder.pilotImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                holder.pilotImage.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Exception e) {
                                holder.pilotImage.setVisibility(View.GONE);
                            }
                        });
                } else {
                    holder.pilotImage.setVisibility(View.VISIBLE);
                    GlideApp.with(mContext).load(crew.getPicture())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.pilotImage);
                }
            } else {
                holder.pilotImage.setVisibility(View.GONE);
            }
            // The listener is set again on every bind, so a reused row reports the member it shows
            // now rather than an earlier one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClick.onClick(crew.getUserId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count follows mListCrew, so filterData and setList change it before notifying.
        return mListCrew.size();
    }

    /**
     * Holds the eight views of one gallery row; ButterKnife.bind fills them through the matching
     * binding class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.line)
        View line;
        @BindView(R.id.tv_non_function)
        TextView tvNonFunction;
        @BindView(R.id.imgFunction)
        ImageView imgFunction;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setList(List<CrewListCompany> mListCrew) {
        // originalList is not updated, so a later filterData writes rows from the constructor's
        // list into this new list.
        this.mListCrew = mListCrew;
        notifyDataSetChanged();
    }

    /**
     * The query is lowercased and trimmed, and an empty query restores originalList. Otherwise a
     * member matches when the query is in the lowercased name, both with all spaces removed, or in
     * the lowercased employee id. Example: "annl" and "ann lee" both match "Ann Lee" through
     * "annlee".
     */
    public void filterData(String value) {
        value = value.toLowerCase().trim();

        // originalList is a separate copy, so clearing mListCrew first does not lose the rows to
        // filter.
        mListCrew.clear();
        if (value.isEmpty()) {
            this.mListCrew.addAll(originalList);
        } else {
            List<CrewListCompany> filteredData = new ArrayList<>();

            for (CrewListCompany element : originalList) {
                String name = element.getFirstName() + " " + element.getLastName();
                if (name.replace(" ", "").toLowerCase().contains(value.replace(" ", ""))
                        || (!TextUtils.isEmpty(element.getEmpId())
                        && element.getEmpId().toLowerCase().contains(value))) {
                    filteredData.add(element);
                }
            }
            this.mListCrew.addAll(filteredData);
        }
        // Called in both branches so the RecyclerView redraws with the new contents.
        notifyDataSetChanged();
    }
}
