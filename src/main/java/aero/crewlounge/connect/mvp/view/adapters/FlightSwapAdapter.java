/*
 * Shows flight swap offers in a RecyclerView, one expandable card per FlightSwapModel. The
 * constructor reads the display mode, the chosen display time zone and the airfield-local-time
 * flag once. onBindViewHolder uses these on every row to pick colours, format the start and end
 * epoch seconds and label the time zone. Rows owned by the signed-in user show a delete button
 * that reports the swap id to the FlightSwapDelOnClickListener. Other rows show a contact button
 * that opens CrewMemberActivity for the offering user, and setList swaps in a new list and redraws
 * every row.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.FlightSwapModel;
import aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FlightSwapAdapter extends RecyclerView.Adapter<FlightSwapAdapter.ViewHolder> {

    @Override
    public FlightSwapAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to the parent.
        View view = mInflater.inflate(R.layout.item_flight_swap,parent,false);
        return new FlightSwapAdapter.ViewHolder(view);
    }

    /**
     * held by reference, not copied; it must be non-null because getItemCount and onBindViewHolder
     * read it directly.
     */
    private List<FlightSwapModel> mListSwap;
    private Context mContext;
    private LayoutInflater mInflater;
    private FlightSwapDelOnClickListener mDelClick;
    /**
     * 1 selects the light palette in onBindViewHolder and any other value the dark one; the
     * constructor overwrites this.
     */
    private int mode = 1;
    /**
     * zone id used by both date formats, read with "UTC" passed as the default.
     */
    private String savedTimeZone;
    /**
     * when true the time zone label shows the airfield time zone string instead of the saved zone
     * name; it is read once, so later preference changes need a new adapter.
     */
    private boolean isLocal;

    public FlightSwapAdapter(Context mContext, List<FlightSwapModel> mListSwap, FlightSwapDelOnClickListener delOnClickListener) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mListSwap = mListSwap;
        this.mDelClick = delOnClickListener;
        this.mode = Utils.getDisplayMode(mContext);
        this.savedTimeZone = StorageUtils.getStringFromSharedPref(mContext, "pref_display_hours_in_timezone", "UTC");
        this.isLocal = StorageUtils.getBooleanFromSharedPref(mContext, "pref_select_airfield_local_time", false);
    }

    @Override
    public void onBindViewHolder(FlightSwapAdapter.ViewHolder holder, final int position) {
        final FlightSwapModel flightSwapModel = mListSwap.get(position);
        // fresh formatters are made for each bind; the second puts hour and minute on a new line
        // under the date and is used for the from and until fields.
        final SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d MMM yyyy", Locale.ENGLISH);
        final SimpleDateFormat sdfHour = new SimpleDateFormat("EEEE, d MMM yyyy\nHH:mm", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone(savedTimeZone));
        sdfHour.setTimeZone(TimeZone.getTimeZone(savedTimeZone));
        // colours are set on every bind because recycled holders keep whatever the previous row
        // applied.
        if (mode == 1) {
            holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.tvRoute.setTextColor(mContext.getResources().getColor(R.color.primary));
            holder.tvNote.setTextColor(mContext.getResources().getColor(R.color.primary));
            holder.lineDivider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));
        } else {
            holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.avioDarkGrid));
            holder.tvRoute.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvNote.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.lineDivider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_dark_theme));
        }
        // re-enabled here because a delete tap disables the button on this holder, and the holder
        // may be reused for another row.
        holder.btnDel.setEnabled(true);
        String id = StorageUtils.getStringFromSharedPref(mContext, "pref_user_id");
        if (flightSwapModel != null) {
            // the stored user id is a string, so the model's user id is turned into one before
            // comparing; a match means the offer is the user's own and only delete is shown,
            // otherwise only contact is shown.
            if (id.equals(String.valueOf(flightSwapModel.getUserId()))) {
                holder.btnDel.setVisibility(View.VISIBLE);
                holder.btnContact.setVisibility(View.GONE);
            } else {
                holder.btnDel.setVisibility(View.GONE);
                holder.btnContact.setVisibility(View.VISIBLE);
            }

            holder.tvTime.setText(sdf.format(flightSwapModel.getStart() * 1000L));
            holder.tvRoute.setText(flightSwapModel.getRoutes());
            holder.tvHomeBase.setText(flightSwapModel.getEmployeeBase());
            holder.tvName.setText(flightSwapModel.getFirstName() + " " + flightSwapModel.getLastName());
            holder.tvFrom.setText(sdfHour.format(flightSwapModel.getStart() * 1000L));
            holder.tvUntil.setText(sdfHour.format(flightSwapModel.getEnd() * 1000L));
            holder.tvNote.setText(flightSwapModel.getNotes());

            // every bound row starts collapsed; tapping the row then toggles the detail section
            // between GONE and VISIBLE.
            holder.llDetail.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.llDetail.getVisibility() == View.GONE) {
                        holder.llDetail.setVisibility(View.VISIBLE);
                    } else {
                        holder.llDetail.setVisibility(View.GONE);
                    }
                }
            });

            if (!isLocal) {
                // the label drops the word "timezone": a name like "X timezone" becomes "X " with
                // the trailing space kept, while "UTC timezone" is left as is.
                String name = Utils.bindSavedValueTimeZone(mContext);
                if (!name.equals("UTC timezone") && name.contains("timezone")) {
                    name = name.replace("timezone", "");
                }
                holder.tvTimeZone.setText(name);
            } else {
                holder.tvTimeZone.setText(mContext.getString(R.string.airfield_timezone));
            }

            // function codes 1 to 4 map to one icon each; any other code hides the icon with
            // INVISIBLE, so it still takes its space in the row.
            switch (flightSwapModel.getEmployeeFunction()) {
                case 1:
                    holder.imgFunction.setVisibility(View.VISIBLE);
                    holder.imgFunction.setImageResource(R.drawable.ic_crew_pilot_cyan);
                    break;
                case 2:
                    holder.imgFunction.setVisibility(View.VISIBLE);
                    holder.imgFunction.setImageResource(R.drawable.ic_aeroplane_cyan);
                    break;
                case 3:
                    holder.imgFunction.setVisibility(View.VISIBLE);
                    holder.imgFunction.setImageResource(R.drawable.ic_crew_staff_cyan);
                    break;
                case 4:
                    holder.imgFunction.setVisibility(View.VISIBLE);
                    holder.imgFunction.setImageResource(R.drawable.ic_aeroglobe_cyan);
                    break;
                default:
                    holder.imgFunction.setVisibility(View.INVISIBLE);
                    break;
            }

            holder.btnContact.setText("Contact " + flightSwapModel.getFirstName());

            holder.btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // disabled before the callback so further taps cannot send the same id again;
                    // the next bind of this holder enables it again.
                    holder.btnDel.setEnabled(false);
                    mDelClick.onDelClick(flightSwapModel.getId());
                }
            });
            holder.btnContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CrewMemberActivity.class);
                    // the target activity gets the offering user's id and an empty search name.
                    intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.UserId", flightSwapModel.getUserId());
                    intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.SearchName", "");
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mListSwap.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btnDelete)
        TextView btnDel;
        @BindView(R.id.btnContact)
        TextView btnContact;
        @BindView(R.id.tvRoute)
        TextView tvRoute;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvFrom)
        TextView tvFrom;
        @BindView(R.id.tvUntil)
        TextView tvUntil;
        @BindView(R.id.tvTimeZone)
        TextView tvTimeZone;
        @BindView(R.id.tvNote)
        TextView tvNote;
        @BindView(R.id.tvHomeBase)
        TextView tvHomeBase;
        @BindView(R.id.llDetail)
        LinearLayout llDetail;
        @BindView(R.id.imgFunction)
        ImageView imgFunction;
        @BindView(R.id.llBackground)
        LinearLayout llBackground;
        @BindView(R.id.lineDivider)
        View lineDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface FlightSwapDelOnClickListener {
        public void onDelClick(int id);
    }

    /**
     * replaces the list reference and redraws every row, with no per-item change notifications.
     */
    public void setList(List<FlightSwapModel> list) {
        mListSwap = list;
        notifyDataSetChanged();
    }
}
