/*
 * Shows pending requests as a RecyclerView list, one row per UserShareNew, each with an accept
 * button and a delete icon. The constructor takes the list, uses the Context both to inflate rows
 * and as the click listener, and reads the display mode once. Each bind recolors the row for that
 * mode, fills in name and company, and attaches listeners that pass the row's user id back.
 * setList swaps in a new list and redraws every row.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.UserShareNew;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.RequestApproItemOnClickListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class RequestApprovalAdapter extends RecyclerView.Adapter<RequestApprovalAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<UserShareNew> mListFriends;
    private RequestApproItemOnClickListener mItemClick;
    /**
     * The display mode is read only in the constructor. A value of 1 picks the white row style and
     * any other value picks the darker colors, so a mode change needs a new adapter.
     */
    private int mode = 1;

    public RequestApprovalAdapter(Context context , List<UserShareNew> listFriends) {
        this.mContext = context;
        this.mListFriends = listFriends;
        // The Context must implement RequestApproItemOnClickListener, or this cast throws
        // ClassCastException when the adapter is built.
        this.mItemClick = (RequestApproItemOnClickListener) context;
        this.mInflater = LayoutInflater.from(mContext);
        mode = Utils.getDisplayMode(mContext);
    }

    @NonNull
    @Override
    public RequestApprovalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_approval, parent, false);
        return new RequestApprovalAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RequestApprovalAdapter.ViewHolder holder, int position) {
        final UserShareNew friendsModel = mListFriends.get(position);
        if (mode == 1) {
            holder.rlBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            holder.tvFullName.setTextColor(mContext.getResources().getColor(R.color.primary));
        } else {
            holder.rlBackground.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            holder.tvFullName.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));

        }
        if (null != friendsModel) {
            // With an empty first name the name view is cleared, so a recycled row never keeps
            // the previous person's name.
            if (!TextUtils.isEmpty(friendsModel.getFirstName())) {
                // Example: first name "Sam" and last name "Kay" give "Sam Kay".
                holder.tvFullName.setText(friendsModel.getFirstName() + " " + friendsModel.getLastName());
            } else {
                holder.tvFullName.setText("");
            }
            holder.tvCompany.setText(friendsModel.getCompanyName());
            // The button label and its background are set again on every bind rather than left
            // from the layout.
            holder.tvAccept.setText("ACCEPT");
            holder.tvAccept.setBackground(mContext.getResources().getDrawable(R.drawable.circle_bg_grren));
            // Each listener captures this row's model, so a click reports the user id of the item
            // bound last to this holder. Accept goes to onItemClick and the delete icon goes to
            // onApproveDelClick.
            holder.tvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClick.onItemClick(friendsModel.getUserId());
                }
            });
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClick.onApproveDelClick(friendsModel.getUserId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from whichever list the constructor or setList supplied last.
        return mListFriends.size();
    }

    public void setList(List<UserShareNew> listFriends) {
        this.mListFriends = listFriends;
        // notifyDataSetChanged rebinds all visible rows, since no per-item difference is computed.
        notifyDataSetChanged();
    }

    /**
     * Holds the row views. ButterKnife.bind fills the annotated fields from itemView through the
     * matching binding class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_accpet)
        TextView tvAccept;
        @BindView(R.id.tv_friend_full_name)
        TextView tvFullName;
        @BindView(R.id.tv_country)
        TextView tvCompany;
        @BindView(R.id.ic_delete)
        ImageView imgDelete;
        @BindView(R.id.rlBackground)
        RelativeLayout rlBackground;
        @BindView(R.id.line_friend_approv)
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
