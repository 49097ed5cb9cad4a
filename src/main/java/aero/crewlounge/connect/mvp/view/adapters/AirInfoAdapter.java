/*
 * Adapter that inflates item_airinfo rows for a RecyclerView and wraps each row in a ViewHolder
 * whose view fields are filled by ButterKnife when the holder is constructed.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.CrewEventModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class AirInfoAdapter extends RecyclerView.Adapter<AirInfoAdapter.ViewHolder>{

    private LayoutInflater mInflater;
    private List<CrewEventModel> mListCrew;
    private Context mContext;

    public AirInfoAdapter(Context context, List<CrewEventModel> listCrew){
        mContext = context;
        mListCrew = listCrew;
        // The inflater is taken once from the constructor's context and reused for every row.
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params resolve against the
        // RecyclerView while leaving attachment to the RecyclerView itself.
        View view = mInflater.inflate(R.layout.item_airinfo,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_from_to)TextView tvFromTo;
        @BindView(R.id.tv_national)TextView tvNational;
        @BindView(R.id.img_type)ImageView imgType;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields from itemView; until this runs they are null.
            ButterKnife.bind(this, itemView);
        }
    }
}
