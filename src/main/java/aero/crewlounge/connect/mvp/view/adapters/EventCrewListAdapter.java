/*
 * Shows the crew members of a crew event as RecyclerView rows and opens a member screen when a row
 * is tapped. Each bind first resets the row to an initials badge with the photo and car icon
 * hidden, and cancels any pending photo load. It then fills the row by one of two paths.
 * setCrewData handles members whose key was found and may load a thumbnail through Picasso and
 * show the carpool icon. setData handles the rest and writes only the name and employee id. The
 * list passed to the constructor is held by reference, not copied.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.CrewEventDetail;
import aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity;
import aero.crewlounge.connect.mvp.view.activities.CrewMemberNotFoundActivity;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.CircleImageView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * @Desc: Adapter : Crew Event - Crew List
 */
public class EventCrewListAdapter extends RecyclerView.Adapter<EventCrewListAdapter.ViewHolder> {

    /**
     * Inflater taken from the constructor context and reused for every row.
     */
    private LayoutInflater mInflater;
    /**
     * Backing list shared with the caller. It may be null, which getItemCount treats as empty.
     */
    private ArrayList<CrewEventDetail> listCrewEventDetail;
    /**
     * Context used for the license check, the network check and as the source of the launch
     * intents.
     */
    private Context mContext;

    public EventCrewListAdapter(Context context, ArrayList<CrewEventDetail> listCrewEventDetail) {
        this.mContext = context;
        this.listCrewEventDetail = listCrewEventDetail;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row root's layout params are applied.
        View view = mInflater.inflate(R.layout.item_crew_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // A null entry binds nothing in the row.
        CrewEventDetail crewMember = listCrewEventDetail.get(i);
        if (crewMember != null) {

            //Set Crew Function
            holder.tvFunction.setText(crewMember.getFunction());

            // Recycled rows are reset before being filled, so a photo or car icon from a
            // previously shown member cannot appear on this one.
            holder.pilotImage.setVisibility(View.GONE);
            holder.tvAbbrName.setVisibility(View.VISIBLE);
            holder.tvAbbrName.setText(Utils.getInitials(crewMember.getName()));
            holder.iconCar.setVisibility(View.GONE);
            // Cancelling here stops a late load for the previous member from filling this row's
            // image.
            Picasso.get().cancelRequest(holder.pilotImage);

            //View Card > Take User to CrewMember Profile
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //Check license day limit
                    if (!Utils.checkLicenseDay(mContext)) return;

                    // A false license check ends the tap with no screen opened. Only when both the
                    // key crew name and the key employee id are non-empty does the not-found
                    // screen open with those two values. For example, key name "A" with an empty
                    // key id goes to the else branch and opens the member profile with the user id
                    // and search name.
                    if ((!TextUtils.isEmpty(crewMember.getKeyCrewName()) &&
                            !TextUtils.isEmpty(crewMember.getKeyEmpId()))) {

                        Intent intent = new Intent(mContext, CrewMemberNotFoundActivity.class);
                        intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberNotFoundActivity.Name",
                                crewMember.getKeyCrewName());
                        intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberNotFoundActivity.EmpId",
                                crewMember.getKeyEmpId());

                        ActivityUtils.startActivity(intent);

                    } else {

                        Intent crewMemberIntent = new Intent(mContext, CrewMemberActivity.class);
                        crewMemberIntent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.UserId",
                                crewMember.getKeyUserId());
                        crewMemberIntent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.SearchName",
                                crewMember.getKeyCrewSearchName());

                        ActivityUtils.startActivity(crewMemberIntent);

                    }
                }
            });

            // Only found crew get the photo and carpool icon updated; other rows keep the icon
            // hidden.
            if (crewMember.getHasFound()) {
                //If Crew Key Found -> Set Crew Data
                setCrewData(crewMember, holder, i);
            } else {
                //If Crew Key Not Found -> Set Crew Name, EmpId
                setData(crewMember, holder);
            }

        }
    }

    /**
     * Path for members whose key was not found. It writes name and initials only when a name
     * exists, and always writes the employee id.
     */
    private void setData(CrewEventDetail crewMember, ViewHolder holder) {
        if (crewMember != null) {
            if (!TextUtils.isEmpty(crewMember.getName())) {
                holder.tvAbbrName.setText(Utils.getInitials(crewMember.getName()));
                holder.tvCrewName.setText(crewMember.getName());
            }
            holder.tvEmployeeID.setText(crewMember.getEmpId());
        }
    }

    /**
     * Path for found members. Unlike setData, it builds the initials from first and last name,
     * decides photo visibility from the thumbnail and the network state, and sets the car icon.
     */
    private void setCrewData(CrewEventDetail crewMember, ViewHolder holder, int position) {

        //Set Crew Name & EmpId
        holder.tvCrewName.setText(crewMember.getName());
        holder.tvEmployeeID.setText(crewMember.getEmpId());

        holder.tvAbbrName.setVisibility(View.VISIBLE);
        holder.tvAbbrName.setText(Utils.getInitials(crewMember.getFirstName(),
                crewMember.getLastName()));

        //if Image is present?
        if (!TextUtils.isEmpty(crewMember.getThumbnail())) {

            // With a network, Picasso may fetch the thumbnail. Without one, the OFFLINE policy
            // limits it to a cached copy, so an uncached photo ends in onError and stays hidden.
            if (NetworkUtils.isHavingNetwork(mContext)) {

                // The load completes asynchronously; a rebind of the holder cancels it first.
                Picasso.get()
                        .load(crewMember.getThumbnail())
                        .into(holder.pilotImage, new Callback() {
                            // The photo is made visible only once the image is in place. The
                            // initials view is left as it is.
                            @Override
                            public void onSuccess() {
                                //Show Image InCase of No Error
                                holder.pilotImage.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Exception e) {
                                //Don't Show Image InCase of Error
                                holder.pilotImage.setVisibility(View.GONE);
                            }
                        });

            } else {

                Picasso.get()
                        .load(crewMember.getThumbnail())
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .into(holder.pilotImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                //Show Image InCase of No Error
                                holder.pilotImage.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Exception e) {
                                //Don't Show Image InCase of Error
                                holder.pilotImage.setVisibility(View.GONE);
                            }
                        });

            }
        } else {
            //Image is Not Present
            holder.pilotImage.setVisibility(View.GONE);
        }

        //Add/Remove CarPool Icon based on Crew's CarPool Status
        if (crewMember.getCarpoolStatus() == 1) {
            // Only a status of exactly 1 shows the icon. Any other value, such as 0 or 2, hides
            // it.
            holder.iconCar.setVisibility(View.VISIBLE);
        } else {
            holder.iconCar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        return listCrewEventDetail != null ? listCrewEventDetail.size() : 0;
    }

    /**
     * Holds the views of one row. The fields are package-visible so the binding class can assign
     * them.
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

        //Construct View
        public ViewHolder(View item) {
            super(item);
            // Binding in the constructor means every field is set before onBindViewHolder reads
            // it. A missing view throws here.
            ButterKnife.bind(this, item);
        }
    }
}
