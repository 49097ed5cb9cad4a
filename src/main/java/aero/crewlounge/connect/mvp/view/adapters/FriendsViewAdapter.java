/*
 * Lists friends in a RecyclerView, each row showing the initials, the full name and an optional
 * trash icon. The constructor takes the Context as the delete listener, and a trash click reports
 * the friend id through it. onBindViewHolder colours the row by display mode, shows or hides the
 * trash icon from the isTrash flag, and fills in the text. setList swaps the data and rebinds.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.FriendShare;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.FriendShareDelOnClickListener;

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

import java.util.List;

public class FriendsViewAdapter extends RecyclerView.Adapter<FriendsViewAdapter.ViewHolder> {

    private Context mContext;
    private List<FriendShare> mListFriends;
    private LayoutInflater mInflater;
    private FriendShareDelOnClickListener mDelClick;
    private boolean isTrash;
    private int mode = 1;

    // data is passed into the constructor
    public FriendsViewAdapter(Context context, List<FriendShare> data, boolean isTrash) {
        this.mContext = context;
        this.mListFriends = data;
        // The cast throws ClassCastException at construction unless the context implements
        // FriendShareDelOnClickListener.
        this.mDelClick = (FriendShareDelOnClickListener) context;
        this.isTrash = isTrash;
        mInflater = LayoutInflater.from(context);
        mode = Utils.getDisplayMode(mContext);
    }

    // inflates the row layout from xml when needed
    @Override
    public FriendsViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_friends_view, parent, false);
        return new ViewHolder(view);
    }

    /**
     * This only stores the flag, which is read when rows are next bound. Rows already on screen
     * change only after the adapter is notified, for example through setList.
     */
    public void setShowTrash(boolean isTrash) {
        this.isTrash = isTrash;
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(FriendsViewAdapter.ViewHolder holder, int position) {

        final FriendShare friendsModel = mListFriends.get(position);

        // mode 1 is the light theme
        if (mode == 1) {
            holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            holder.tvFullName.setTextColor(mContext.getResources().getColor(R.color.primary));
        } else {
            holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            holder.tvFullName.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
        }

        // Visibility is set on every bind, so a recycled holder never keeps the previous row's
        // trash state.
        if (isTrash) {
            holder.imgTrash.setVisibility(View.VISIBLE);
        } else {
            holder.imgTrash.setVisibility(View.GONE);
        }


        // A null entry counts as a row but keeps the name, initials and trash handler of whatever
        // row the holder showed before.
        if (friendsModel != null) {


            // The full name is set only when a first name is present. A null last name is appended
            // as the word null.
            if (!TextUtils.isEmpty(friendsModel.getFirstName())) {
                holder.tvFullName.setText(friendsModel.getFirstName() + " " + friendsModel.getLastName());
            }
            // The initials badge is shown and filled for every non-null entry, even when the first
            // name is empty.
            holder.tvTitleName.setVisibility(View.VISIBLE);
            holder.tvTitleName.setText(Utils.getInitials(friendsModel.getFirstName(), friendsModel.getLastName()));

            // The handler captures this row's model, so a click reports the friend id of the row
            // now shown, even when the icon is hidden.
            holder.imgTrash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDelClick.onFriendDelClick(friendsModel.getFriendId());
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

        @BindView(R.id.tv_titile_name)
        TextView tvTitleName;

        @BindView(R.id.tv_friend_full_name)
        TextView tvFullName;

        @BindView(R.id.ic_delete)
        ImageView imgTrash;

        @BindView(R.id.llBackground)
        LinearLayout llBackground;

        @BindView(R.id.line)
        View line;


        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This replaces the list reference and calls notifyDataSetChanged, which also applies any
     * pending setShowTrash value to the visible rows.
     */
    public void setList(List<FriendShare> friendsModels) {
        this.mListFriends = friendsModels;
        notifyDataSetChanged();
    }


}
