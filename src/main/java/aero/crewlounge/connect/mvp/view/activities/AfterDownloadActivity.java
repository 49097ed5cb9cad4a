/*
 * Builds a summary screen titled "Run DEMO" from a SyncSuccessParamItem passed in the starting
 * Intent: init copies its eight duty counts into text views, shows the next duty read from
 * EventsDataAccess, and loads a picture-of-the-week image and user totals. The picture model is
 * read through FilePictureDataAccess while the timestamp stored in shared preferences is under 12
 * hours old; otherwise getPicture downloads it, saves it to a file, records a new timestamp and
 * then displays it. getTotal asks the API for user counts of the airline whose id is saved in
 * preferences. Click handlers open the map, sign-up, mail and picture screens.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FilePictureDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.PictureWeekModel;
import aero.crewlounge.connect.mvp.model.SyncSuccessParamItem;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AfterDownloadActivity extends BaseActivity {

    /**
     * These fields are set by AfterDownloadActivity_ViewBinding from the ids given, and its unbind
     * sets them back to null.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.img_next_duty)
    ImageView imgNextDuty;
    @BindView(R.id.img_flight_map)
    ImageView imgFlightMap;
    @BindView(R.id.img_colleagues)
    ImageView imgColleagues;
    @BindView(R.id.img_instagram)
    ImageView imgInstagram;
    @BindView(R.id.imgPictureWeek)
    ImageView imgPictureWeek;
    @BindView(R.id.tvTotalUsers)
    TextView tvTotalUsers;
    @BindView(R.id.tvColleagues)
    TextView tvColleagues;

    /**
     * Loaded in getTotal from the company id saved in preferences; its ICAO code keys the
     * total-user request.
     */
    private AirlineCompany mAirline;
    /**
     * Reassigned both on the cached path in init and after a fresh download in getPicture; its URL
     * is what Picasso loads.
     */
    private PictureWeekModel pictureWeekModel;
    /**
     * Created in init before getPicture can run, because both the cached path and the download
     * callback read the model through it.
     */
    private FilePictureDataAccess pda;
    private EventsDataAccess eventsDataAccess;


    @Override
    protected int getContentViewResId() {
        return R.layout.layout_after_download;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    protected void init() {
        // Resets the pref_demo_download integer preference to 0 every time this screen
        // initialises.
        StorageUtils.writeIntToSharedPref(AfterDownloadActivity.this, "pref_demo_download", 0);
        tvTitle.setText("Run DEMO");
        // Only these three icons are tinted with the primary colour; the duty icon and the picture
        // keep their own colours.
        ImageView[] imgIcons = {imgFlightMap, imgColleagues, imgInstagram};
        for (ImageView imgPutColor : imgIcons) {
            imgPutColor.setColorFilter(getResources().getColor(R.color.primary));
        }

        pda = new FilePictureDataAccess(this);

        // Looked up directly rather than bound, so each id must exist in layout_after_download or
        // the setText calls below throw.
        TextView tvNumberFlightDuty = (TextView) findViewById(R.id.tv_number_flight_duty);
        TextView tvNumberFlight = (TextView) findViewById(R.id.tv_number_flight);
        TextView tvNumberDeadhead = (TextView) findViewById(R.id.tv_number_deadhead);
        TextView tvNumberSimulator = (TextView) findViewById(R.id.tv_number_simulator);
        TextView tvNumberOther = (TextView) findViewById(R.id.tv_number_other);
        TextView tvNumberAllDay = (TextView) findViewById(R.id.tv_number_all_day);
        TextView tvNumberHotel = (TextView) findViewById(R.id.tv_number_hotel);
        TextView tvNumberDayOff = (TextView) findViewById(R.id.tv_number_day_off);

        TextView syncReportTime = (TextView) findViewById(R.id.sync_report_date);

        TextView tvDutyTime = (TextView) findViewById(R.id.tv_time);
        TextView tvNextDuty = (TextView) findViewById(R.id.tv_duty);
        TextView tvNextDutyDescription = (TextView) findViewById(R.id.tv_duty_des);
        // This local shadows the bound imgNextDuty field and refers to R.id.img_duty, so the icon
        // changes below apply to that view, not to R.id.img_next_duty.
        ImageView imgNextDuty = (ImageView) findViewById(R.id.img_duty);

        // The starting Intent must carry a SyncSuccessParamItem under "data"; it is read without a
        // null check.
        Intent it = getIntent();
        SyncSuccessParamItem syncSuccessParamItem = (SyncSuccessParamItem) it.getSerializableExtra
                ("data");

        // Each count arrives as a string and is shown unchanged.
        String numberFlightDuty = syncSuccessParamItem.getKeyReportCnoDP();
        String numberFlight = syncSuccessParamItem.getKeyReportCnoFlight();
        String numberDeadHead = syncSuccessParamItem.getKeyReportCnoDeadHead();
        String numberSim = syncSuccessParamItem.getKeyReportCnoSim();
        String numberOther = syncSuccessParamItem.getKeyReportCnoOther();
        String numberAllDay = syncSuccessParamItem.getKeyReportCnoAllDay();
        String numberHotel = syncSuccessParamItem.getKeyReportCnoHotel();
        String numberOff = syncSuccessParamItem.getKeyReportCnoOff();

        tvNumberFlightDuty.setText(numberFlightDuty);
        tvNumberFlight.setText(numberFlight);
        tvNumberDeadhead.setText(numberDeadHead);
        tvNumberSimulator.setText(numberSim);
        tvNumberOther.setText(numberOther);
        tvNumberAllDay.setText(numberAllDay);
        tvNumberHotel.setText(numberHotel);
        tvNumberDayOff.setText(numberOff);


        ArrayList<Event> mListFlightMyDuty = new ArrayList<>();
        ArrayList<Event> mListOtherMyDuty = new ArrayList<>();

        eventsDataAccess = new EventsDataAccess(this);
        // Both queries take the current time in Unix seconds, and only the first element of each
        // list is shown.
        mListFlightMyDuty = eventsDataAccess.getEventMyDuty(System.currentTimeMillis() / 1000L);
        mListOtherMyDuty = eventsDataAccess.getCurrentAndComingAllDayEvents(System.currentTimeMillis()
                / 1000L);
        // Events from getEventMyDuty take priority; all-day events are shown only when that list
        // is empty, and with both lists empty the views keep their layout text.
        if (mListFlightMyDuty.size() > 0) {
            tvNextDuty.setText(mListFlightMyDuty.get(0).getEventDescription());
            // The same UTC start time is formatted twice: a long date with the pattern EEEE
            // dd-MMM-yyyy, then the HH:mm clock time in brackets with a UTC suffix.
            tvDutyTime.setText(DateUtils.convertDateTimeToStringMainScreen(mListFlightMyDuty.get(0).getStartUTC(), "EEEE dd-MMM-yyyy", "UTC") + " (" + DateUtils.convertDateTimeToStringMainScreen(mListFlightMyDuty.get(0).getStartUTC(), "HH:mm", "UTC") + " UTC" + ")");
            tvNextDutyDescription.setText(mListFlightMyDuty.get(0).getEventCode());

            // Duty types other than the four listed keep the icon and colour from the layout; only
            // FLIGHT shortens the title text.
            switch (mListFlightMyDuty.get(0).getDutyType()) {
                case DutyType.FLIGHT:
                    // Keeps the text after the first ":" plus one character, e.g. "LH123: FRA-JFK"
                    // becomes "FRA-JFK". If there is no ":", the whole description is kept.
                    tvNextDuty.setText(Utils.getTextAfterColon(mListFlightMyDuty.get(0).getEventDescription()));
                    imgNextDuty.setImageResource(R.drawable.ic_duty_flight);
                    tvNextDuty.setTextColor(getResources().getColor(R.color.list_item_flight));
                    break;
                case DutyType.SIMULATOR:
                    imgNextDuty.setImageResource(R.drawable.ic_duty_simulator);
                    tvNextDuty.setTextColor(getResources().getColor(R.color.list_item_duty_simulator));
                    break;
                case DutyType.OTHER:
                    imgNextDuty.setImageResource(R.drawable.ic_duty_other);
                    tvNextDuty.setTextColor(getResources().getColor(R.color.list_item_duty_other));
                    break;
                case DutyType.DEADHEAD:
                    // Sets the full description again, the same text already set before the
                    // switch.
                    tvNextDuty.setText(mListFlightMyDuty.get(0).getEventDescription());
                    imgNextDuty.setImageResource(R.drawable.ic_duty_deadhead);
                    tvNextDuty.setTextColor(getResources().getColor(R.color.list_item_duty_deadhead));
                    break;
            }

        } else if (mListOtherMyDuty.size() > 0) {
            // For all-day events the roles swap: the event code becomes the title and the
            // description, cut after its colon, becomes the subtitle.
            tvNextDuty.setText(mListOtherMyDuty.get(0).getEventCode());
            tvDutyTime.setText(DateUtils.convertDateTimeToStringMainScreen(mListOtherMyDuty.get(0).getStartUTC(), "EEEE dd-MMM-yyyy", "UTC") + " (" + DateUtils.convertDateTimeToStringMainScreen(mListOtherMyDuty.get(0).getStartUTC(), "HH:mm", "UTC") + " UTC" + ")");
            tvNextDutyDescription.setText(Utils.getTextAfterColon(mListOtherMyDuty.get(0).getEventDescription()));

            // Only ALL_DAY_EVENT and ALL_DAY_OFF change icon and colour; any other type keeps the
            // layout defaults.
            switch (mListOtherMyDuty.get(0).getDutyType()) {
                case DutyType.ALL_DAY_EVENT:
                    imgNextDuty.setImageResource(R.drawable.ic_duty_all_day_event);
                    tvNextDuty.setTextColor(getResources().getColor(R.color.list_item_duty_all_day_event));
                    break;
                case DutyType.ALL_DAY_OFF:
                    imgNextDuty.setImageResource(R.drawable.ic_duty_all_day_off);
                    tvNextDuty.setTextColor(getResources().getColor(R.color.list_item_duty_all_day_off));
                    break;
            }
        }


        // Reuse the cached picture for 12 hours before fetching a new one
        if (Long.parseLong(StorageUtils.getStringFromSharedPref(AfterDownloadActivity.this, "pref_time_picture_week", "0")) + (3600 * 12) > (System.currentTimeMillis() / 1000L)) {
            // The stored value is Unix seconds as a string and defaults to "0", which fails the
            // check on any current clock and leads to getPicture; e.g. a stored 1000 stays valid
            // while now is below 1000 + 43200 = 44200. A non-numeric value makes Long.parseLong
            // throw.
            try {
                pictureWeekModel = pda.getPictureWeek();
                // Online, Picasso may fetch the URL; offline, NetworkPolicy.OFFLINE limits it to
                // its cache, so an image that was never cached does not appear.
                if (NetworkUtils.isHavingNetwork(AfterDownloadActivity.this)) {
                    Picasso.get()
                            .load(pictureWeekModel.getUrl())
                            .into(imgPictureWeek);
                } else {
                    Picasso.get()
                            .load(pictureWeekModel.getUrl())
                            .networkPolicy(NetworkPolicy.OFFLINE)
                            .into(imgPictureWeek);
                }
            } catch (IOException e) {
                // A failed read only prints the stack trace; the image view is left unchanged and
                // getTotal still runs.
                e.printStackTrace();
            }
        } else {
            getPicture();
        }
        // Runs on every init, whichever branch handled the picture.
        getTotal();
    }

    /**
     * Looks up the airline by the id stored under pref_company_int (default -1) and requests user
     * totals for its ICAO code; the result arrives later in the callback.
     */
    private void getTotal() {
        final CompanyDataAccess companyDataAccess = new CompanyDataAccess(AfterDownloadActivity.this);
        mAirline = companyDataAccess.getCompanyById(StorageUtils.getIntFromSharedPref(AfterDownloadActivity.this, "pref_company_int", -1));

        APIManager.getNetworkingService().getTotalUser(mAirline.getICAO(),
                new Callback<JsonElement>() {
                    @Override
                    public void success(JsonElement jsonElement, Response response) {
                        // Expects a JSON object whose "data" object holds "totalColleagues" and
                        // "total"; each value is joined with a localized label, e.g. a total of
                        // 250 shows "250 " followed by the total_user string.
                        JsonObject jobject = jsonElement.getAsJsonObject();
                        JsonObject dataResponse = jobject.getAsJsonObject("data");
                        String totalCall = Utils.getStringJSON(dataResponse, "totalColleagues");
                        String total = Utils.getStringJSON(dataResponse, "total");

                        tvColleagues.setText(totalCall + " " + AfterDownloadActivity.this.getResources().getString(R.string.total_colleagues));
                        tvTotalUsers.setText(total + " " + AfterDownloadActivity.this.getResources().getString(R.string.total_user));

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure only a debug log line is written, and both total views keep
                        // their previous text.
                        Log.d("fail", "fail");
                    }
                });
    }

    /**
     * Downloads the picture-of-the-week JSON, saves it as the PictureWeek file in app storage,
     * stamps the time checked by init, then loads and shows the model the same way init does.
     */
    private void getPicture() {

        APIManager.getNetworkingService().getPictureWeek(
                new Callback<JsonElement>() {
                    @Override
                    public void success(JsonElement jsonElement, Response response) {

                        final File file = new File(getFilesDir(), "PictureWeek");
                        // Gson turns the response back into text so it can be written as a file;
                        // an exception from the write is caught and ignored.
                        String data = new Gson().toJson(jsonElement);
                        try {
                            FileUtils.writeStringToFile(file, data);

                        } catch (Exception ex) {
                        }
                        // Stored in Unix seconds as a string, the form init parses for its 12-hour
                        // check.
                        StorageUtils.writeStringToSharedPref(AfterDownloadActivity.this, "pref_time_picture_week", String.valueOf(System.currentTimeMillis() / 1000L));
                        try {
                            // Read back through pda after the save, using the same call as the
                            // cached path in init.
                            pictureWeekModel = pda.getPictureWeek();
                            if (NetworkUtils.isHavingNetwork(AfterDownloadActivity.this)) {
                                Picasso.get()
                                        .load(pictureWeekModel.getUrl())
                                        .into(imgPictureWeek);
                            } else {
                                Picasso.get()
                                        .load(pictureWeekModel.getUrl())
                                        .networkPolicy(NetworkPolicy.OFFLINE)
                                        .into(imgPictureWeek);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Nothing is stored on failure, so the timestamp stays unchanged and the
                        // next init tries the download again.
                        Log.d("fail", "fail");
                    }
                });
    }

    /**
     * Wired up by AfterDownloadActivity_ViewBinding; sends the back icon through the normal
     * back-press handling.
     */
    @OnClick(R.id.imgBack)
    void onBackClick() {
        this.onBackPressed();
    }

    @OnClick(R.id.rlFlightMap)
    void clickFlightMap() {
        Intent intent = new Intent(this, GoogleMapShareActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btnSignUp)
    void clickSignUp() {
        Intent intent = new Intent(this, MainLoginActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rlContactHelp)
    void clickContact() {
        Utils.sendMail(AfterDownloadActivity.this, false);
    }

    @OnClick(R.id.llPictureWeek)
    void clickPictureWeek() {
        // The MOVE extra is set to the string "1" for PictureWeekActivity to read.
        Intent intent = new Intent(this, PictureWeekActivity.class).putExtra("roster.pictureweekactivity.key.MOVE", "1");
        startActivity(intent);

    }


}
