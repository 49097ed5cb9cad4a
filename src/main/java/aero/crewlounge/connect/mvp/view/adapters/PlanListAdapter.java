/*
 * Creates one item_plan_list row for each PlanStatusModel in the list it was given, and exposes
 * the items by position.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.PlanStatusModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.List;

public class PlanListAdapter extends RecyclerView.Adapter<PlanListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held as passed in; getItemCount and getItem read it directly, so its size at each call sets
     * the row count.
     */
    private List<PlanStatusModel> mListStatus;
    private LayoutInflater mInflater;

    public PlanListAdapter(Context mContext, List<PlanStatusModel> mListStatus) {
        this.mContext = mContext;
        this.mListStatus = mListStatus;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_plan_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mListStatus.size();
    }

    /**
     * For a position outside the list, List.get throws IndexOutOfBoundsException.
     */
    public PlanStatusModel getItem(int position) {
        return mListStatus.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind ties the holder to its item view once, when the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }
}
