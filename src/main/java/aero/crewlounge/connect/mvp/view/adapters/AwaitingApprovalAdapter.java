/*
 * Shows a list of outgoing approval requests in a RecyclerView. The constructor reads the display
 * mode and takes the context as the delete listener; onBindViewHolder colours each row for that
 * mode, fills name and company, marks it as sent and wires its delete icon back to the listener.
 * setList swaps the backing list and redraws every row.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.UserShareNew;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.AwaitingApproDelOnClickListener;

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

public class AwaitingApprovalAdapter extends RecyclerView.Adapter<AwaitingApprovalAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<UserShareNew> mListFriends;
    private AwaitingApproDelOnClickListener mDelClick;
    /**
     * Display mode; 1 selects the light colours in onBindViewHolder and any other value the dark
     * ones. The constructor replaces this initial value.
     */
    private int mode = 1;


    public AwaitingApprovalAdapter(Context context, List<UserShareNew> listFriends){
        mContext = context;
        mListFriends = listFriends;
        // The context must implement AwaitingApproDelOnClickListener; any other context makes this
        // cast throw ClassCastException.
        mDelClick = (AwaitingApproDelOnClickListener)context;
        mInflater = LayoutInflater.from(mContext);
        // Read once, so a mode change takes effect only in a newly built adapter.
        mode = Utils.getDisplayMode(mContext);
    }

    @Override
    public AwaitingApprovalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_approval,parent,false);
        return new AwaitingApprovalAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AwaitingApprovalAdapter.ViewHolder holder, int position) {

        final UserShareNew friendsModel = mListFriends.get(position);

        // Colours are set on every bind, not only when the holder is created, because a recycled
        // holder may come from either branch.
        if (mode == 1) {
            holder.rlBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            holder.tvFullName.setTextColor(mContext.getResources().getColor(R.color.primary));
        } else {
            holder.rlBackground.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            holder.tvFullName.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
        }

        // For a null entry only the colours are applied; text and the delete listener stay as they
        // were on the recycled holder.
        if(friendsModel != null){
            // The name is only set when a first name is present; otherwise the name is cleared.
            // A null last name comes out as "null" after the
            // space.
            if (!TextUtils.isEmpty(friendsModel.getFirstName())) {
                holder.tvFullName.setText(friendsModel.getFirstName() + " " + friendsModel.getLastName());
            } else {
                holder.tvFullName.setText("");
            }

            holder.tvCompany.setText(friendsModel.getCompanyName());
            // The label and grey circle are the same on every row.
            holder.tvAccept.setText("SENT");
            holder.tvAccept.setBackground(mContext.getResources().getDrawable(R.drawable.circle_bg_gray));
            // A new listener is attached on each bind and captures this row's model, so a recycled
            // holder reports the user id of the row it currently shows.
            holder.icDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDelClick.onDelClick(friendsModel.getUserId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count follows whichever list was last passed in; a null list makes this throw.
        return mListFriends.size();
    }

    /**
     * Replaces the list reference rather than copying it, then redraws all rows, since no per-item
     * change is known.
     */
    public void setList(List<UserShareNew> listFriends){
        mListFriends = listFriends;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_friend_full_name)TextView tvFullName;
        @BindView(R.id.tv_country)TextView tvCompany;
        @BindView(R.id.tv_accpet)TextView tvAccept;
        @BindView(R.id.ic_delete)ImageView icDel;
        @BindView(R.id.rlBackground)RelativeLayout rlBackground;
        @BindView(R.id.line_friend_approv)View line;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
