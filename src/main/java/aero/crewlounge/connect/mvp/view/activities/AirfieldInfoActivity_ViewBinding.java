/*
 * Connects an airfield information screen to its layout: the constructor looks up each required
 * view under a root view by resource id, stores it in the matching activity field, and attaches
 * click listeners that forward taps to the activity's handler methods. The views that get
 * listeners are also kept in this object's own fields so that unbind can detach them later. The
 * lifecycle is one construction, after the layout exists, and then at most one unbind. A missing
 * or wrongly typed view makes construction throw, and a second unbind throws as well.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the activity while bound, plus one view reference per click target, so that unbind can
 * undo everything the constructor set up.
 */
public class AirfieldInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind uses null here as its "already cleared"
     * marker.
     */
    private AirfieldInfoActivity target;

    /**
     * Uses the window's decor view as the lookup root, so it only works once the activity's
     * content view has been set; otherwise every required lookup fails.
     */
    public AirfieldInfoActivity_ViewBinding(AirfieldInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The field assignments come first, then the click wiring; the anonymous listeners capture the
     * target parameter rather than this.target, so they still reach the activity after this.target
     * is nulled.
     */
    public AirfieldInfoActivity_ViewBinding(AirfieldInfoActivity target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws if the id is absent or the view is not of the
        // given class; the quoted description is used only in that error message.
        target.imgFlag = Utils.findRequiredViewAsType(source, R.id.imgFlag, "field 'imgFlag'", ImageView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
        target.tvTempC = Utils.findRequiredViewAsType(source, R.id.tv_temp_C, "field 'tvTempC'", TextView.class);
        target.tvTempF = Utils.findRequiredViewAsType(source, R.id.tv_temp_F, "field 'tvTempF'", TextView.class);
        target.tvWeatherContent = Utils.findRequiredViewAsType(source, R.id.tv_weather_content, "field 'tvWeatherContent'", TextView.class);
        target.imgWeather = Utils.findRequiredViewAsType(source, R.id.img_weather, "field 'imgWeather'", ImageView.class);
        target.rlRightToolbar = Utils.findRequiredViewAsType(source, R.id.rlRightToolbar, "field 'rlRightToolbar'", RelativeLayout.class);
        // This field is filled from the view with id tv_duty_type, so the layout must keep that id
        // on a TextView for the binding to succeed.
        target.tvAirfieldIcaoIata = Utils.findRequiredViewAsType(source, R.id.tv_duty_type, "field 'tvAirfieldIcaoIata'", TextView.class);
        // This field is read from the view with id tv_code rather than an id matching its own
        // name.
        target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvNation'", TextView.class);
        target.tvLocalTime = Utils.findRequiredViewAsType(source, R.id.tv_local_time, "field 'tvLocalTime'", TextView.class);
        target.tvInstagram = Utils.findRequiredViewAsType(source, R.id.tvInstagram, "field 'tvInstagram'", TextView.class);
        target.imgClock = Utils.findRequiredViewAsType(source, R.id.imgClock, "field 'imgClock'", AppCompatImageView.class);
        target.imgTemp = Utils.findRequiredViewAsType(source, R.id.imgTemp, "field 'imgTemp'", AppCompatImageView.class);
        target.imgFindPlace = Utils.findRequiredViewAsType(source, R.id.imgFindPlace, "field 'imgFindPlace'", AppCompatImageView.class);
        target.imgTrip = Utils.findRequiredViewAsType(source, R.id.imgTrip, "field 'imgTrip'", AppCompatImageView.class);
        target.imgInsta = Utils.findRequiredViewAsType(source, R.id.imgInsta, "field 'imgInsta'", AppCompatImageView.class);
        target.tvUTCtime = Utils.findRequiredViewAsType(source, R.id.tvUTCTime, "field 'tvUTCtime'", TextView.class);
        target.tvTimeDiff = Utils.findRequiredViewAsType(source, R.id.tvTimeDiff, "field 'tvTimeDiff'", TextView.class);
        target.tvCentralTime = Utils.findRequiredViewAsType(source, R.id.tv_content_central_time, "field 'tvCentralTime'", TextView.class);
        target.tvTempCMax = Utils.findRequiredViewAsType(source, R.id.tv_temp_C_max, "field 'tvTempCMax'", TextView.class);
        target.tvTempFMin = Utils.findRequiredViewAsType(source, R.id.tv_temp_F_min, "field 'tvTempFMin'", TextView.class);
        target.llTemp = Utils.findRequiredViewAsType(source, R.id.llTemp, "field 'llTemp'", LinearLayout.class);
        target.llTemp1 = Utils.findRequiredViewAsType(source, R.id.ll_temp_1, "field 'llTemp1'", LinearLayout.class);
        target.tvNotemp = Utils.findRequiredViewAsType(source, R.id.tvNotemp, "field 'tvNotemp'", TextView.class);
        target.tvMin = Utils.findRequiredViewAsType(source, R.id.tvMin, "field 'tvMin'", TextView.class);
        target.tvMax = Utils.findRequiredViewAsType(source, R.id.tvMax, "field 'tvMax'", TextView.class);
        target.tvCurrencyContent = Utils.findRequiredViewAsType(source, R.id.tv_currency_content, "field 'tvCurrencyContent'", TextView.class);
        target.imgCurrency = Utils.findRequiredViewAsType(source, R.id.imgCurrency, "field 'imgCurrency'", ImageView.class);
        target.imgWiki = Utils.findRequiredViewAsType(source, R.id.imgWiki, "field 'imgWiki'", ImageView.class);

        // A single lookup per click target serves both the optional field cast and the listener,
        // so each view is found only once.
        View view;
        // The id spelled llAirpotGuide feeds the field llAirportGuide and the method of the same
        // name; the layout id must keep this exact spelling.
        view = Utils.findRequiredView(source, R.id.llAirpotGuide, "field 'llAirportGuide' and method 'llAirportGuide'");
        // castView checks the already-found view against LinearLayout and throws with the field
        // description if it is another type.
        target.llAirportGuide = Utils.castView(view, R.id.llAirpotGuide, "field 'llAirportGuide'", LinearLayout.class);
        // Kept so unbind can clear this listener; the field itself is declared further down, which
        // Java allows.
        viewAirportGuide = view;
        // DebouncingOnClickListener drops further clicks that arrive before its shared debounce
        // resets, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.llAirportGuide();
            }
        });
        // The back view only needs a handler, not a field, so the result is used just for the
        // listener and the saved reference.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'clickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlMoreWeather, "method 'clickMoreWeather'");
        viewMoreWeather = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMoreWeather();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlForeCast, "method 'clickForeCast'");
        viewForeCast = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickForeCast();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlTrip, "method 'clickTrip'");
        viewTrip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTrip();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlWiki, "method 'clickWiki'");
        viewWiki = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickWiki();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlMoreDateTime, "method 'clickMoreDateTime'");
        viewMoreDateTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMoreDateTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.llInsta, "method 'clickInsta'");
        viewInsta = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickInsta();
            }
        });
        view = Utils.findRequiredView(source, R.id.llFindPlace, "method 'clickFindPlace'");
        viewFindPlace = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFindPlace();
            }
        });
        // Taps on the tax and customs row go to rlTaxsClick; the row and method names differ, so
        // search by id when tracing this path.
        view = Utils.findRequiredView(source, R.id.rlTaxCustoms, "method 'rlTaxsClick'");
        viewTaxCustoms = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rlTaxsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlVisaPassport, "method 'rlVisaPassportClick'");
        viewVisaPassport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rlVisaPassportClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlCurrency, "method 'clickCurrency'");
        viewCurrency = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCurrency();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlCovid19, "method 'rlCovid19Click'");
        viewCovid19 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rlCovid19Click();
            }
        });
    }

    /**
     * One entry per click target set up in the constructor; each must be non-null by the time
     * unbind runs, because unbind calls setOnClickListener on it without a check.
     */
    private View viewAirportGuide;
    private View viewBack;
    private View viewMoreWeather;
    private View viewForeCast;
    private View viewTrip;
    private View viewWiki;
    private View viewMoreDateTime;
    private View viewInsta;
    private View viewFindPlace;
    private View viewTaxCustoms;
    private View viewVisaPassport;
    private View viewCurrency;
    private View viewCovid19;

    @Override
    public void unbind() {
        // Reads into a local first, so the activity fields can still be cleared after this.target
        // is set to null below.
        AirfieldInfoActivity target = this.target;
        if (target == null) {
            // A second unbind, or an unbind after a failed clear, lands here instead of silently
            // repeating the work.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the field writes so the binder no longer refers to the activity even
            // if a later step throws.
            this.target = null;

            // Nulling the view fields drops the activity's references into the view tree; code
            // that runs after unbind must not touch these fields.
            target.imgFlag = null;
            target.tvCity = null;
            target.tvCountry = null;
            target.tvTempC = null;
            target.tvTempF = null;
            target.tvWeatherContent = null;
            target.imgWeather = null;
            target.rlRightToolbar = null;
            target.tvAirfieldIcaoIata = null;
            target.tvNation = null;
            target.tvLocalTime = null;
            target.tvInstagram = null;
            target.imgClock = null;
            target.imgTemp = null;
            target.imgFindPlace = null;
            target.imgTrip = null;
            target.imgInsta = null;
            target.tvUTCtime = null;
            target.tvTimeDiff = null;
            target.tvCentralTime = null;
            target.tvTempCMax = null;
            target.tvTempFMin = null;
            target.llTemp = null;
            target.llTemp1 = null;
            target.tvNotemp = null;
            target.tvMin = null;
            target.tvMax = null;
            target.tvCurrencyContent = null;
            target.imgCurrency = null;
            target.imgWiki = null;
            // llAirportGuide is cleared here with the other fields, while its click view is
            // handled with the listeners below.
            target.llAirportGuide = null;

            // Removing each listener breaks the chain from the view back to the activity, because
            // the anonymous listener captures the activity.
            this.viewAirportGuide.setOnClickListener(null);
            this.viewAirportGuide = null;
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
            this.viewMoreWeather.setOnClickListener(null);
            this.viewMoreWeather = null;
            this.viewForeCast.setOnClickListener(null);
            this.viewForeCast = null;
            this.viewTrip.setOnClickListener(null);
            this.viewTrip = null;
            this.viewWiki.setOnClickListener(null);
            this.viewWiki = null;
            this.viewMoreDateTime.setOnClickListener(null);
            this.viewMoreDateTime = null;
            this.viewInsta.setOnClickListener(null);
            this.viewInsta = null;
            this.viewFindPlace.setOnClickListener(null);
            this.viewFindPlace = null;
            this.viewTaxCustoms.setOnClickListener(null);
            this.viewTaxCustoms = null;
            this.viewVisaPassport.setOnClickListener(null);
            this.viewVisaPassport = null;
            this.viewCurrency.setOnClickListener(null);
            this.viewCurrency = null;
            this.viewCovid19.setOnClickListener(null);
            this.viewCovid19 = null;
        }
    }
}
