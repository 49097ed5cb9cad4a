/*
 * Shows one row per PlanStatusModel in a RecyclerView, giving each row a UTC date, a "Day n" label
 * and a five-button segment whose highlighted button reflects the model's type. The display mode
 * is read once in the constructor and then picks light or dark drawables and colors, both when a
 * row is bound and when a button is clicked. onBindViewHolder resets all five buttons to their
 * unselected look and then highlights the one that matches getType(), so a recycled row never
 * keeps an earlier highlight. Each button's click listener repeats that reset-then-highlight and
 * writes its type, 1 to 5, back into the row's model, so the list itself carries the user's
 * choices and getItem reads them back.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.model.PlanStatusModel;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * The adapter holds no selection state of its own; the chosen segment lives only in each
 * PlanStatusModel's type.
 */
public class PlanStatusAdapter extends RecyclerView.Adapter<PlanStatusAdapter.ViewHolder> {

    /**
     * Created once from the constructor's context and reused for every row that is inflated.
     */
    private LayoutInflater mInflater;
    /**
     * This is the caller's list object itself, not a copy. Click handlers change its elements in
     * place, and getItemCount and getItem read it directly, so it must not be null.
     */
    private List<PlanStatusModel> mListStatus;
    private Context mContext;
    /**
     * The default of 1 is always overwritten in the constructor. Everywhere below, 1 selects the
     * white/primary resource set and any other value selects the dark_bg/mcc_grey set.
     */
    private int mode = 1;

    /**
     * The context is kept for the resources that every bind looks up. mode is fixed here, so a
     * display-mode change made after construction only shows in a new adapter instance.
     */
    public PlanStatusAdapter(Context context, List<PlanStatusModel> data) {
        this.mContext = context;
        this.mListStatus = data;
        this.mInflater = LayoutInflater.from(context);
        mode = Utils.getDisplayMode(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params resolve against the
        // RecyclerView without adding the view, which RecyclerView attaches itself.
        View view = mInflater.inflate(R.layout.item_plan_status, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position must be a valid index into the list, or List.get throws.
        PlanStatusModel planStatusModel = mListStatus.get(position);
        // The label is 1-based and comes from the row's place in the list, not from the model's
        // date. Position 0 shows "Day 1" and position 6 shows "Day 7".
        String day = String.valueOf((position+1));

        // The row background is cleared, then given a plain color chosen by mode. llSegment gets
        // the same color so the segment's backdrop matches the row.
        holder.llBackground.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mode == 1) {
            holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.llSegment.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg));
            holder.llSegment.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg));
        }

        // getStartDate() is in seconds; every row formats it with the shared list pattern in UTC.
        holder.tvDate.setText(DateUtils.convertDateTimeToStringMainScreen(planStatusModel.getStartDate(), DateFormat.DAY_WEEK_FORMAT_LIST.toPattern(), "UTC"));
        holder.tvDay.setText("Day " + day);

        // First every button gets its unselected look. btnEarly and btnPart take the left-end and
        // right-end drawables, the middle three take the plain one, and all five get primary text.
        // The switch below then restyles exactly one button as selected.
        if (mode == 1) {
            holder.btnEarly.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_left));
            holder.btnPart.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_right));
            holder.btnOn.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm));
            holder.btnOff.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm));
            holder.btnLate.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm));

            holder.btnOn.setTextColor(mContext.getResources().getColor(R.color.primary));
            holder.btnEarly.setTextColor(mContext.getResources().getColor(R.color.primary));
            holder.btnPart.setTextColor(mContext.getResources().getColor(R.color.primary));
            holder.btnOff.setTextColor(mContext.getResources().getColor(R.color.primary));
            holder.btnLate.setTextColor(mContext.getResources().getColor(R.color.primary));

            // The mapping shared with the click handlers below is 1 early, 2 late, 3 on, 4 off and
            // 5 part. A row whose model has type 4 shows btnOff with the selector drawable and
            // white text.
            switch (planStatusModel.getType()) {
                case 1:
                    holder.btnEarly.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm_left));
                    holder.btnEarly.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
                case 2:
                    holder.btnLate.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm));
                    holder.btnLate.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
                case 3:
                    holder.btnOn.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm));
                    holder.btnOn.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
                case 4:
                    holder.btnOff.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm));
                    holder.btnOff.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
                case 5:
                    holder.btnPart.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm_right));
                    holder.btnPart.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
                // Any other type, such as 0 or 6, highlights btnOn but leaves the model's type as
                // it was. It changes only when a button is clicked.
                default:
                    holder.btnOn.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm));
                    holder.btnOn.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
            }
        } else {
            holder.btnEarly.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_left_dark));
            holder.btnPart.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_right_dark));
            holder.btnOn.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_dark));
            holder.btnOff.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_dark));
            holder.btnLate.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_dark));

            holder.btnOn.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
            holder.btnEarly.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
            holder.btnPart.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
            holder.btnOff.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
            holder.btnLate.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));

            // Uses the same type mapping and the same btnOn default as the light switch.
            switch (planStatusModel.getType()) {
                case 1:
                    holder.btnEarly.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm_left_dark));
                    holder.btnEarly.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
                    break;
                case 2:
                    holder.btnLate.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm_dark));
                    holder.btnLate.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
                    break;
                case 3:
                    holder.btnOn.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm_dark));
                    holder.btnOn.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
                    break;
                case 4:
                    holder.btnOff.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm_dark));
                    holder.btnOff.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
                    break;
                case 5:
                    holder.btnPart.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm_right_dark));
                    holder.btnPart.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
                    break;
                default:
                    holder.btnOn.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm_dark));
                    holder.btnOn.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
                    break;
            }
        }

        // A new listener is attached on every bind and replaces the one this view had before. It
        // therefore captures this position's holder and model, and a recycled holder never writes
        // into the model it showed earlier.
        holder.btnEarly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restyles all five buttons exactly as onBindViewHolder would for type 1, so the
                // row looks the same after a later rebind as it does right after the click.
                if (mode == 1) {
                    holder.btnEarly.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm_left));
                    holder.btnEarly.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.btnPart.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_right));
                    holder.btnOn.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm));
                    holder.btnOff.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm));
                    holder.btnLate.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm));

                    holder.btnOn.setTextColor(mContext.getResources().getColor(R.color.primary));
                    holder.btnPart.setTextColor(mContext.getResources().getColor(R.color.primary));
                    holder.btnOff.setTextColor(mContext.getResources().getColor(R.color.primary));
                    holder.btnLate.setTextColor(mContext.getResources().getColor(R.color.primary));
                } else {
                    holder.btnEarly.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm_left_dark));
                    holder.btnEarly.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
                    holder.btnPart.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_right_dark));
                    holder.btnOn.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_dark));
                    holder.btnOff.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_dark));
                    holder.btnLate.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_dark));

                    holder.btnOn.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
                    holder.btnPart.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
                    holder.btnOff.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
                    holder.btnLate.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));

                }
                // The row was already restyled directly above, so this update matters for later
                // binds of this position and for anyone reading the model through getItem.
                planStatusModel.setType(1);
            }
        });
        // Same pattern as btnEarly's listener, for type 2. Only btnLate gets the selected drawable
        // and color, and btnEarly goes back to its left-end unselected drawable.
        holder.btnLate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    holder.btnLate.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm));
                    holder.btnLate.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.btnPart.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_right));
                    holder.btnOn.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm));
                    holder.btnOff.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm));
                    holder.btnEarly.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_left));

                    holder.btnOn.setTextColor(mContext.getResources().getColor(R.color.primary));
                    holder.btnPart.setTextColor(mContext.getResources().getColor(R.color.primary));
                    holder.btnOff.setTextColor(mContext.getResources().getColor(R.color.primary));
                    holder.btnEarly.setTextColor(mContext.getResources().getColor(R.color.primary));
                } else {
                    holder.btnLate.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm_dark));
                    holder.btnLate.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
                    holder.btnPart.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_right_dark));
                    holder.btnOn.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_dark));
                    holder.btnOff.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_dark));
                    holder.btnEarly.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_left_dark));

                    holder.btnOn.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
                    holder.btnPart.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
                    holder.btnOff.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
                    holder.btnEarly.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
                }
                // From here on, a rebind of this row highlights btnLate through case 2 of the
                // switch.
                planStatusModel.setType(2);
            }
        });
        // Same pattern for type 3. This is also the button that the bind switch highlights by
        // default for unknown types, but clicking it stores 3 explicitly.
        holder.btnOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    holder.btnOn.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm));
                    holder.btnOn.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.btnPart.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_right));
                    holder.btnLate.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm));
                    holder.btnOff.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm));
                    holder.btnEarly.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_left));

                    holder.btnLate.setTextColor(mContext.getResources().getColor(R.color.primary));
                    holder.btnPart.setTextColor(mContext.getResources().getColor(R.color.primary));
                    holder.btnOff.setTextColor(mContext.getResources().getColor(R.color.primary));
                    holder.btnEarly.setTextColor(mContext.getResources().getColor(R.color.primary));
                } else {
                    holder.btnOn.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm_dark));
                    holder.btnOn.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
                    holder.btnPart.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_right_dark));
                    holder.btnLate.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_dark));
                    holder.btnOff.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_dark));
                    holder.btnEarly.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_left_dark));

                    holder.btnLate.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
                    holder.btnPart.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
                    holder.btnOff.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
                    holder.btnEarly.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
                }
                // After this click, a row that held an unknown type now holds 3, which matches the
                // highlight it already showed.
                planStatusModel.setType(3);
            }
        });
        // Same pattern for type 4. btnOff uses the plain middle drawables, while the two end
        // buttons are reset to their left and right shapes.
        holder.btnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    holder.btnOff.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm));
                    holder.btnOff.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.btnPart.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_right));
                    holder.btnLate.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm));
                    holder.btnOn.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm));
                    holder.btnEarly.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_left));

                    holder.btnLate.setTextColor(mContext.getResources().getColor(R.color.primary));
                    holder.btnPart.setTextColor(mContext.getResources().getColor(R.color.primary));
                    holder.btnOn.setTextColor(mContext.getResources().getColor(R.color.primary));
                    holder.btnEarly.setTextColor(mContext.getResources().getColor(R.color.primary));
                } else {
                    holder.btnOff.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm_dark));
                    holder.btnOff.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
                    holder.btnPart.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_right_dark));
                    holder.btnLate.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_dark));
                    holder.btnOn.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_dark));
                    holder.btnEarly.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_left_dark));

                    holder.btnLate.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
                    holder.btnPart.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
                    holder.btnOn.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
                    holder.btnEarly.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
                }
                planStatusModel.setType(4);
            }
        });
        // Same pattern for type 5. btnPart is the right-end button, so it takes the
        // selector_alarm_right drawable (or its _dark form) rather than the plain selector.
        holder.btnPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    holder.btnPart.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm_right));
                    holder.btnPart.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.btnOff.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm));
                    holder.btnLate.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm));
                    holder.btnOn.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm));
                    holder.btnEarly.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_left));

                    holder.btnLate.setTextColor(mContext.getResources().getColor(R.color.primary));
                    holder.btnOff.setTextColor(mContext.getResources().getColor(R.color.primary));
                    holder.btnOn.setTextColor(mContext.getResources().getColor(R.color.primary));
                    holder.btnEarly.setTextColor(mContext.getResources().getColor(R.color.primary));
                } else {
                    holder.btnPart.setBackground(mContext.getResources().getDrawable(R.drawable.selector_alarm_right_dark));
                    holder.btnPart.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
                    holder.btnOff.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_dark));
                    holder.btnLate.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_dark));
                    holder.btnOn.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_dark));
                    holder.btnEarly.setBackground(mContext.getResources().getDrawable(R.drawable.bg_alarm_left_dark));

                    holder.btnLate.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
                    holder.btnOff.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
                    holder.btnOn.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
                    holder.btnEarly.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
                }
                // After this, getItem(position).getType() returns 5 for this row until another
                // button is clicked.
                planStatusModel.setType(5);
            }
        });
    }

    /**
     * The count follows the list as it is now. If the caller adds or removes items, the adapter
     * must be notified so the RecyclerView stays in step.
     */
    @Override
    public int getItemCount() {
        return mListStatus.size();
    }

    /**
     * id is a list index, not an identifier, and an out-of-range value throws from List.get.
     * Returns the same model object that the click handlers update.
     */
    public PlanStatusModel getItem(int id) {
        return mListStatus.get(id);
    }

    /**
     * Holds one row's views. The fields are package-private rather than private because the
     * ButterKnife binding class assigns them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llBackground)
        LinearLayout llBackground;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvDay)
        TextView tvDay;
        @BindView(R.id.sgBtnEarly)
        Button btnEarly;
        @BindView(R.id.sgBtnLate)
        Button btnLate;
        @BindView(R.id.sgBtnOn)
        Button btnOn;
        @BindView(R.id.sgBtnOff)
        Button btnOff;
        @BindView(R.id.sgBtnPart)
        Button btnPart;
        @BindView(R.id.llSegment)
        LinearLayout llSegment;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind finds the ViewHolder's binding class and fills the fields above.
            // Every @BindView id must exist in item_plan_status, or this constructor throws.
            ButterKnife.bind(this, itemView);
        }
    }
}
