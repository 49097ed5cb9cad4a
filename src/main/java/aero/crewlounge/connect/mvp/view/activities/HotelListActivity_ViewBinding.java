/*
 * Binds the list, the search box and the clear icon of a HotelListActivity by resource id and
 * wires clicks on the clear icon and the add button to its handler methods. The clicked views are
 * kept so that unbind can remove their listeners, and unbind works only once.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HotelListActivity_ViewBinding implements Unbinder {
    private HotelListActivity target;

    /**
     * These keep the two clicked views, so unbind can take their listeners off even after the
     * activity's fields are nulled.
     */
    private View view7f0900df;
    private View view7f09023b;

    public HotelListActivity_ViewBinding(HotelListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HotelListActivity_ViewBinding(final HotelListActivity target, View source) {
        this.target = target;

        View view;
        target.mHotelList = Utils.findRequiredViewAsType(source, R.id.hotel_list, "field 'mHotelList'", RecyclerView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.company_fragment_et_search, "field 'etSearch'", EditText.class);
        // One lookup serves both the field and the click handler, so the message names both.
        view = Utils.findRequiredView(source, R.id.company_fragment_img_clear, "field 'imgClear' and method 'imgClearClick'");
        target.imgClear = Utils.castView(view, R.id.company_fragment_img_clear, "field 'imgClear'", ImageView.class);
        view7f0900df = view;
        // The debouncing listener passes on only one click of a quick series to the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgClearClick();
            }
        });
        // The add button is found only for its click and gets no field in the activity.
        view = Utils.findRequiredView(source, R.id.imgAdd, "method 'clickAddHotel'");
        view7f09023b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAddHotel();
            }
        });
    }

    @Override
    public void unbind() {
        HotelListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHotelList = null;
        target.etSearch = null;
        target.imgClear = null;

        // Removing the listeners stops clicks after unbind from reaching an activity whose views
        // are already null.
        view7f0900df.setOnClickListener(null);
        view7f0900df = null;
        view7f09023b.setOnClickListener(null);
        view7f09023b = null;
    }
}
