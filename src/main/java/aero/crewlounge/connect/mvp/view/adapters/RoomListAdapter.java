/*
 * Lists room entries in a RecyclerView; each row shows a person's full name, employee id, room
 * name, and either a photo or initials. The constructor reads the display mode once and keeps the
 * caller's listener. onBindViewHolder recolors the row for that mode, fills in the text, and loads
 * the thumbnail with Picasso. A row click reaches the listener only when the row belongs to the
 * user id kept in shared preferences, and setList replaces the list and redraws.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.RoomListModel;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.CircleImageView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RoomListAdapter extends RecyclerView.Adapter<RoomListAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<RoomListModel> mListRoom;
    private UpdateRoomOnClickListener mItemClick;
    /**
     * A value of 1 selects the white row style. Any other value selects the darker colors with
     * white name text.
     */
    private int mode = 1;

    public RoomListAdapter(Context context, ArrayList<RoomListModel> list, UpdateRoomOnClickListener listener) {
        this.mContext = context;
        this.mListRoom = list;
        this.mItemClick = listener;
        this.mInflater = LayoutInflater.from(context);
        this.mode = Utils.getDisplayMode(mContext);
    }

    @NonNull
    @Override
    public RoomListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_room_list, parent, false);
        return new RoomListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RoomListAdapter.ViewHolder holder, int position) {
        // The row is looked up by the holder's adapter position, not by the position argument.
        final int pos = holder.getAdapterPosition();
        final RoomListModel room = mListRoom.get(pos);
        final String userId;

        if (mode == 1) {
            holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            holder.tvFullName.setTextColor(mContext.getResources().getColor(R.color.primary));
        } else {
            holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            holder.tvFullName.setTextColor(mContext.getResources().getColor(R.color.white));

        }
        // Example: "Sam" and "Kay" give "Sam Kay". The same two names feed the initials fallback
        // below.
        final String fullName = room.getFirstName() + " " + room.getLastName();
        holder.tvFullName.setText(fullName);
        holder.tvRoomNumber.setText(room.getRoomName());
        holder.tvEmployeeID.setText(room.getEmpId());
        // Exactly one of photo and initials is visible, and both branches set both visibilities,
        // so a recycled row cannot show both.
        if (!TextUtils.isEmpty(room.getThumbnail())) {
            holder.pilotImage.setVisibility(View.VISIBLE);
            holder.tvAbbrName.setVisibility(View.GONE);
            // With a network, Picasso may fetch the image. Without one, NetworkPolicy.OFFLINE
            // limits it to its cache, so a photo that was never cached stays unloaded.
            if (NetworkUtils.isHavingNetwork(mContext)) {
                Picasso.get().load(room.getThumbnail()).into(holder.pilotImage);
            } else {
                Picasso.get().load(room.getThumbnail())
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .into(holder.pilotImage);
            }
        } else {
            holder.tvAbbrName.setVisibility(View.VISIBLE);
            holder.tvAbbrName.setText(Utils.getInitials(room.getFirstName(), room.getLastName()));
            holder.pilotImage.setVisibility(View.GONE);
        }
        // The stored user id is read on every bind and captured by the click listener below.
        userId = StorageUtils.getStringFromSharedPref(mContext, "pref_user_id");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the row whose user id equals the stored one reports a click; clicks on all
                // other rows do nothing.
                if (userId.equals(room.getUserId())) {
                    mItemClick.onItemRoomClick();
                }
            }
        });
    }

    /**
     * This callback fires for a click on the current user's own row. It takes no arguments, so no
     * row data is passed along.
     */
    public interface UpdateRoomOnClickListener {
        void onItemRoomClick();
    }

    @Override
    public int getItemCount() {
        return mListRoom.size();
    }

    /**
     * Replaces the list reference and rebinds all rows with notifyDataSetChanged.
     */
    public void setList(List<RoomListModel> mListRoom) {
        this.mListRoom = mListRoom;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_pilot_abbr_name)
        TextView tvAbbrName;
        @BindView(R.id.civ_pilot_image)
        CircleImageView pilotImage;
        @BindView(R.id.tv_full_name)
        TextView tvFullName;
        @BindView(R.id.tv_emp_id)
        TextView tvEmployeeID;
        @BindView(R.id.tv_room_name)
        TextView tvRoomNumber;
        @BindView(R.id.llBackground)
        LinearLayout llBackground;
        @BindView(R.id.line)
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
