/*
 * Shows people in a RecyclerView with initials, full name, location, up to two checked info lines,
 * and an icon for people marked not visible. For those, the name and initials are blanked and the
 * hidden icon replaces the next arrow, while the location still shows. setList swaps the list and
 * redraws every row.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.MeetpeopleModel;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class MeetPeopleAdapter extends RecyclerView.Adapter<MeetPeopleAdapter.ViewHolder> {

    private Context mContext;
    private List<MeetpeopleModel> mListFriends;
    private LayoutInflater mInflater;

    public MeetPeopleAdapter(Context context, List<MeetpeopleModel> list) {
        mContext = context;
        mListFriends = list;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View rootView = mInflater.inflate(R.layout.item_meet_people, viewGroup, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry leaves the recycled row exactly as it was last bound.
        MeetpeopleModel friend = mListFriends.get(position);

        if (friend != null) {
            // Name and initials are always set first and only then blanked for hidden people. A
            // recycled row therefore never keeps a blank from an earlier hidden person.
            holder.tvTitleName.setText(Utils.getInitials(friend.getName()));
            holder.tvFullName.setText(friend.getName());
            holder.tvLocation.setText(friend.getLocation());

            if(!friend.isVisible()){
                holder.tvFullName.setText("");
                holder.tvTitleName.setText("");
                holder.icHidden.setVisibility(View.VISIBLE);
                holder.icNext.setVisibility(View.GONE);
            }else{
                holder.icHidden.setVisibility(View.GONE);
                holder.icNext.setVisibility(View.VISIBLE);
            }

            // Only info arrays of length 1 and 2 are handled. Length 1 shows the first line and
            // hides the second; length 2 shows both.
            if (friend.isCheck()) {
                // Info text views are set to GONE when unchecked, so they are made VISIBLE again
                // here in case the row was recycled.
                if (friend.getInfo().length == 1) {
                    holder.icCheck_1.setVisibility(View.VISIBLE);
                    holder.tvInfo_1.setText(friend.getInfo()[0]);
                    holder.tvInfo_1.setVisibility(View.VISIBLE);

                    holder.icCheck_2.setVisibility(View.GONE);
                    holder.tvInfo_2.setVisibility(View.GONE);
                } else if (friend.getInfo().length == 2) {
                    holder.icCheck_1.setVisibility(View.VISIBLE);
                    holder.tvInfo_1.setText(friend.getInfo()[0]);
                    holder.tvInfo_1.setVisibility(View.VISIBLE);

                    holder.icCheck_2.setVisibility(View.VISIBLE);
                    holder.tvInfo_2.setText(friend.getInfo()[1]);
                    holder.tvInfo_2.setVisibility(View.VISIBLE);
                }
            } else {
                holder.icCheck_1.setVisibility(View.GONE);
                holder.tvInfo_1.setVisibility(View.GONE);

                holder.icCheck_2.setVisibility(View.GONE);
                holder.tvInfo_2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mListFriends.size();
    }

    /**
     * The list is used as given, and tvDuty is never written by this adapter.
     */
    public void setList(List<MeetpeopleModel> list){
        mListFriends = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_titile_name)
        TextView tvTitleName;

        @BindView(R.id.tv_full_name)
        TextView tvFullName;

        @BindView(R.id.tv_location)
        TextView tvLocation;

        @BindView(R.id.tv_duty)
        TextView tvDuty;

        @BindView(R.id.tv_info_1)
        TextView tvInfo_1;

        @BindView(R.id.ic_check_1)
        ImageView icCheck_1;

        @BindView(R.id.tv_info_2)
        TextView tvInfo_2;

        @BindView(R.id.ic_check_2)
        ImageView icCheck_2;

        @BindView(R.id.ic_next)
        ImageView icNext;

        @BindView(R.id.ic_hidden)
        ImageView icHidden;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
