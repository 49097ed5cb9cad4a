/*
 * Shows incoming friend requests in a RecyclerView, each row with the requester's name, an ACCEPT
 * button and a delete icon. The constructor takes the Context as the click listener, and clicks
 * report the friend id back through it. onCreateViewHolder inflates item_approval and binds views
 * through ButterKnife. onBindViewHolder colours each row by display mode and wires both clicks.
 * setList swaps the data and rebinds every row.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.FriendShare;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.FriendRequestApproItemOnClickListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class FriendRequestApprovalAdapter extends RecyclerView.Adapter<FriendRequestApprovalAdapter.ViewHolder> {

    private int mode = 1;
    private Context mContext;
    private List<FriendShare> mListFriends;
    private LayoutInflater mInflater;
    private FriendRequestApproItemOnClickListener mItemClick;

    // data is passed into the constructor
    public FriendRequestApprovalAdapter(Context context, List<FriendShare> data) {
        this.mContext = context;
        this.mListFriends = data;
        // The cast throws ClassCastException at construction unless the context implements
        // FriendRequestApproItemOnClickListener.
        this.mItemClick = (FriendRequestApproItemOnClickListener) context;
        mInflater = LayoutInflater.from(context);
        // The mode is read once. In onBindViewHolder, 1 selects the light colours and any other
        // value the dark ones.
        mode = Utils.getDisplayMode(mContext);
    }

    // inflates the row layout from xml when needed
    @Override
    public FriendRequestApprovalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_approval, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(FriendRequestApprovalAdapter.ViewHolder holder, int position) {

        final FriendShare friendsModel = mListFriends.get(position);

        // mode 1 is the light theme
        if (mode == 1) {
            holder.rlBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            holder.tvFullName.setTextColor(mContext.getResources().getColor(R.color.primary));
        } else {
            holder.rlBackground.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            holder.tvFullName.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
        }

        // A null entry still counts as a row but only receives theme colours. Its name, accept
        // styling and click handlers stay as the recycled holder last had them.
        if (friendsModel != null) {

            // The name is set only when a first name is present. The last name is appended as is,
            // so a null last name renders as the word null after the space.
            if (!TextUtils.isEmpty(friendsModel.getFirstName())) {
                holder.tvFullName.setText(friendsModel.getFirstName() + " " + friendsModel.getLastName());
            }


            // For every non-null row, the company line is hidden and the accept button gets its
            // text and green circle background.
            holder.tvCompany.setVisibility(View.GONE);
            holder.tvAccept.setText("ACCEPT");
            holder.tvAccept.setBackground(mContext.getResources().getDrawable(R.drawable.circle_bg_grren));
            // Listeners are replaced on each bind and capture this row's model, so a click always
            // reports the friend id of the row now shown.
            holder.tvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClick.onFriendApproItemClick(friendsModel.getFriendId());
                }
            });

            // The delete icon reports the same friend id through the listener's delete callback
            // instead of the approve one.
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClick.onFriendApproveRequestDelClick(friendsModel.getFriendId());
                }
            });
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mListFriends.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_friend_full_name)
        TextView tvFullName;

        @BindView(R.id.tv_country)
        TextView tvCompany;

        @BindView(R.id.ic_delete)
        ImageView imgDelete;

        @BindView(R.id.tv_accpet)
        TextView tvAccept;

        @BindView(R.id.line_friend_approv)
        View line;

        @BindView(R.id.rlBackground)
        RelativeLayout rlBackground;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This replaces the list reference and calls notifyDataSetChanged, so every visible row is
     * rebound. The mode and the listener stay as they were.
     */
    public void setList(List<FriendShare> friendsModels) {
        this.mListFriends = friendsModels;
        notifyDataSetChanged();
    }


}
