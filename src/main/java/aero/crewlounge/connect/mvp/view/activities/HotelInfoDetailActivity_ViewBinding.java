/*
 * Binds the views of the hotel detail screen to the fields of a HotelInfoDetailActivity and later
 * clears them again. Each view is looked up by resource id in one root view and cast to the type
 * its field declares: text views, edit boxes, image views and one rating bar. unbind must run only
 * once and only after a constructor has run, because the first call clears the stored activity and
 * a second call throws.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HotelInfoDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so a null here means the bindings are already
     * gone.
     */
    private HotelInfoDetailActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set, or every required lookup fails.
     */
    public HotelInfoDetailActivity_ViewBinding(HotelInfoDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required, so the first id that is missing from source, or whose view is of
     * another type, raises an exception and stops the rest of the binding; the quoted field name
     * only serves that error message.
     */
    public HotelInfoDetailActivity_ViewBinding(HotelInfoDetailActivity target, View source) {
        this.target = target;

        // Lookups run in the order of the fields; their order does not matter, as none depends on
        // another.
        target.tvIcaoIata = Utils.findRequiredViewAsType(source, R.id.tvIcaoIata, "field 'tvIcaoIata'", TextView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
        target.edtHotelName = Utils.findRequiredViewAsType(source, R.id.edtHotelName, "field 'edtHotelName'", EditText.class);
        target.edtStreet1 = Utils.findRequiredViewAsType(source, R.id.edtStreet1, "field 'edtStreet1'", EditText.class);
        target.edtStreet2 = Utils.findRequiredViewAsType(source, R.id.edtStreet2, "field 'edtStreet2'", EditText.class);
        target.edtCityZip = Utils.findRequiredViewAsType(source, R.id.edtCityZip, "field 'edtCityZip'", EditText.class);
        target.edtCountry = Utils.findRequiredViewAsType(source, R.id.edtCountry, "field 'edtCountry'", EditText.class);
        target.edtWeb = Utils.findRequiredViewAsType(source, R.id.edtWeb, "field 'edtWeb'", EditText.class);
        target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
        target.edtWifiCode = Utils.findRequiredViewAsType(source, R.id.edtWifiCode, "field 'edtWifiCode'", EditText.class);
        target.edtFacilities = Utils.findRequiredViewAsType(source, R.id.edtFacilities, "field 'edtFacilities'", EditText.class);
        target.edtDiscounts = Utils.findRequiredViewAsType(source, R.id.edtDiscounts, "field 'edtDiscounts'", EditText.class);
        target.edtShuttleService = Utils.findRequiredViewAsType(source, R.id.edtShuttleService, "field 'edtShuttleService'", EditText.class);
        target.edtStation = Utils.findRequiredViewAsType(source, R.id.edtStation, "field 'edtStation'", EditText.class);
        target.imgPlace = Utils.findRequiredViewAsType(source, R.id.imgPlace, "field 'imgPlace'", AppCompatImageView.class);
        target.imgWifi = Utils.findRequiredViewAsType(source, R.id.imgWifi, "field 'imgWifi'", AppCompatImageView.class);
        target.imgDoc = Utils.findRequiredViewAsType(source, R.id.imgDoc, "field 'imgDoc'", AppCompatImageView.class);
        target.imgPickUp = Utils.findRequiredViewAsType(source, R.id.imgPickUp, "field 'imgPickUp'", AppCompatImageView.class);
        target.imgInsta = Utils.findRequiredViewAsType(source, R.id.imgInsta, "field 'imgInsta'", AppCompatImageView.class);
        target.tvHotelInfoLabel = Utils.findRequiredViewAsType(source, R.id.tvHotelInfoLabel, "field 'tvHotelInfoLabel'", TextView.class);
        target.tvWifiCodeLabel = Utils.findRequiredViewAsType(source, R.id.tvWifiCodeLabel, "field 'tvWifiCodeLabel'", TextView.class);
        target.tvFacilitiLabel = Utils.findRequiredViewAsType(source, R.id.tvFacilitiLabel, "field 'tvFacilitiLabel'", TextView.class);
        target.tvDiscountLabel = Utils.findRequiredViewAsType(source, R.id.tvDiscountLabel, "field 'tvDiscountLabel'", TextView.class);
        target.tvShuttleLabel = Utils.findRequiredViewAsType(source, R.id.tvShuttleLabel, "field 'tvShuttleLabel'", TextView.class);
        target.tvStationLable = Utils.findRequiredViewAsType(source, R.id.tvStationLable, "field 'tvStationLable'", TextView.class);
        target.tvPictureLable = Utils.findRequiredViewAsType(source, R.id.tvPictureLable, "field 'tvPictureLable'", TextView.class);
        // The field name and the layout id differ here: the view with id edtMedicalAdvice goes
        // into the field edtMedical.
        target.edtMedical = Utils.findRequiredViewAsType(source, R.id.edtMedicalAdvice, "field 'edtMedical'", EditText.class);
        target.tvCountRating = Utils.findRequiredViewAsType(source, R.id.tvCountRating, "field 'tvCountRating'", TextView.class);
        target.tvRating = Utils.findRequiredViewAsType(source, R.id.tvRating, "field 'tvRating'", TextView.class);
        target.imgStarRate = Utils.findRequiredViewAsType(source, R.id.imgStarRate, "field 'imgStarRate'", AppCompatImageView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    }

    @Override
    public void unbind() {
        HotelInfoDetailActivity target = this.target;
        // A second call, or a call after the stored activity was cleared, ends here with an
        // exception and leaves the fields as they are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields, so the binding no longer keeps the activity
        // alive once the call returns.
        this.target = null;

        // Every field set in the constructor is nulled here, so the activity holds no view
        // references after unbind and any later use of these fields finds null.
        target.tvIcaoIata = null;
        target.tvCity = null;
        target.tvCountry = null;
        target.edtHotelName = null;
        target.edtStreet1 = null;
        target.edtStreet2 = null;
        target.edtCityZip = null;
        target.edtCountry = null;
        target.edtWeb = null;
        target.edtEmail = null;
        target.edtPhone = null;
        target.edtWifiCode = null;
        target.edtFacilities = null;
        target.edtDiscounts = null;
        target.edtShuttleService = null;
        target.edtStation = null;
        target.imgPlace = null;
        target.imgWifi = null;
        target.imgDoc = null;
        target.imgPickUp = null;
        target.imgInsta = null;
        target.tvHotelInfoLabel = null;
        target.tvWifiCodeLabel = null;
        target.tvFacilitiLabel = null;
        target.tvDiscountLabel = null;
        target.tvShuttleLabel = null;
        target.tvStationLable = null;
        target.tvPictureLable = null;
        target.edtMedical = null;
        target.tvCountRating = null;
        target.tvRating = null;
        target.imgStarRate = null;
        target.ratingBar = null;
    }
}
