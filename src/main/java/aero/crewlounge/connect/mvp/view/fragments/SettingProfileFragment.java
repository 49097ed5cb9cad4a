/*
 * Runs the profile settings screen. On init it fills the form from shared preferences and local
 * image files. When online, it then chains three server calls: the rank list, then the function
 * list, then the profile. Each call starts the next one whether it succeeds or fails, and the last
 * binds the server profile into the item widgets. A new profile picture is rescaled into three
 * files, shown at once, and uploaded; offline, a pending flag is saved instead and the
 * connectivity receiver retries later. init registers that receiver and onDestroy unregisters it,
 * so the two must stay paired.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.permissions.EasyPermissions;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.CountryGeoDataAccess;
import aero.crewlounge.connect.mvp.db.FileUserFunctionDataAccess;
import aero.crewlounge.connect.mvp.db.FileUserRankDataAccess;
import aero.crewlounge.connect.mvp.model.response.UserProfile;
import aero.crewlounge.connect.mvp.model.response.UserProfileRespond;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.presenter.SettingProfilePresent;
import aero.crewlounge.connect.mvp.view.activities.LoginActivity;
import aero.crewlounge.connect.task.PrintEmail.GetNewTokenTask;
import aero.crewlounge.connect.util.BitmapUtil;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.PermissionUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.ItemSettingInterface;
import aero.crewlounge.connect.util.widget.AlertDialog;
import aero.crewlounge.connect.util.widget.CircleImageView;
import aero.crewlounge.connect.util.widget.item.ItemBase;
import aero.crewlounge.connect.util.widget.item.ItemDatePicker;
import aero.crewlounge.connect.util.widget.item.ItemInputText;
import aero.crewlounge.connect.util.widget.item.ItemInputTextWithIcon;
import aero.crewlounge.connect.util.widget.item.ItemSettingListUserRank;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the switch listener for the carpool toggle and LocationListener, so updates requested
 * in checkLocationPermission arrive in onLocationChanged; onPause removes them again.
 */
public class SettingProfileFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, LocationListener {

	@BindView(R.id.scrollView)
	ScrollView mScrollView;
	/**
	 * Header layout that contains the circle profile image looked up in initElement.
	 */
	@BindView(R.id.profile_cate_header)
	LinearLayout llayout;

	@BindView(R.id.item_my_profile_gender)
	ItemBase mItemGender;
	@BindView(R.id.setting_airline_user_rank)
	ItemSettingListUserRank mItemUserRank;
	@BindView(R.id.item_my_profile_country_residence)
	ItemInputTextWithIcon mItemCountryResidence;
	@BindView(R.id.item_my_profile_city_residence)
	ItemInputTextWithIcon mItemCity;
	@BindView(R.id.item_my_profile_cell_phone)
	ItemInputTextWithIcon mItemCellPhone;
	@BindView(R.id.item_my_profile_contact_email)
	ItemInputTextWithIcon mItemContactEmail;
	@BindView(R.id.item_my_profile_facebook)
	ItemInputTextWithIcon mItemFaceBook;
	@BindView(R.id.item_my_profile_link_in)
	ItemInputTextWithIcon mItemLinkIn;
	@BindView(R.id.item_my_profile_instagram)
	ItemInputTextWithIcon mItemInstagram;
	@BindView(R.id.item_my_profile_birthday)
	ItemDatePicker mItemBirthday;
	@BindView(R.id.item_my_profile_my_interests)
	ItemInputTextWithIcon mItemMyInterest;
	@BindView(R.id.item_my_profile_first_name)
	ItemInputText mItemFirstName;
	@BindView(R.id.item_my_profile_last_name)
	ItemInputText mItemLastName;

	@BindView(R.id.item_my_profile_employ_id)
	ItemInputTextWithIcon mItemEmployeeId;
	@BindView(R.id.item_my_profile_more_about_me)
	ItemInputTextWithIcon mItemMoreAbout;
	@BindView(R.id.item_my_profile_navigation)
	ItemInputTextWithIcon mItemNavigation;
	@BindView(R.id.item_my_profile_more_carpool_route)
	ItemInputTextWithIcon mItemCarpoolText;
	@BindView(R.id.profile_switch_carpool)
	SwitchCompat mSwitch;
	@BindView(R.id.tvSaveLocation)
	TextView tvSaveLocation;

	@BindView(R.id.tvContact)
	TextView tvContact;
	@BindView(R.id.tvMoreInfo)
	TextView tvMoreInfo;
	@BindView(R.id.tvCarpool)
	TextView tvCarpool;
	@BindView(R.id.tvPrivacy)
	TextView tvPrivacy;
	@BindView(R.id.tvLocationCarPool)
	TextView tvLocationCarPool;

	@BindView(R.id.lineCarpool)
	View lineCarpool;
	@BindView(R.id.lineStartPoint)
	View lineStartPoint;

	@BindView(R.id.rlProfileImage)
	RelativeLayout rlProfileImage;
	@BindView(R.id.llCheckCar)
	LinearLayout llCheckCar;
	@BindView(R.id.llBackground)
	LinearLayout llBackground;
	@BindView(R.id.llInterestedCarPool)
	LinearLayout llInterestedCarPool;

	@BindView(R.id.tvPendingPicture)
	TextView tvPendingPicture;
	@BindView(R.id.tvTitle)
	TextView tvTitle;

	private static final int TYPE_LAT = 1;
	private static final int TYPE_LNG = 2;
	/**
	 * Coordinates shared by onLocationChanged and saveLocation; saveLocation overwrites them with
	 * the last known location before displaying them.
	 */
	private double longitude;
	private double latitude;
	/**
	 * Circle profile image; it is also the anchor view the floating image menu is attached to in
	 * setImageMenu.
	 */
	private CircleImageView mImageView;
	private FloatingActionMenu mImageMenu;
	private static final int CAMERA_REQUEST_CODE = 112;
	private static final int STORAGE_REQUEST_CODE = 111;
	/**
	 * Country value from the last profile response; when it is empty, loadCountry gets the value
	 * saved under the country item's preference tag instead.
	 */
	private String countryApi;
	private SettingProfilePresent mPresent;
	private CountryGeoDataAccess mCountryDataAccess;
	private SharedPreferences mSharedPreferences;
	private Location location;
	/**
	 * Set by newInstance; init falls back to the host activity when this is still null, because
	 * every helper below needs a context.
	 */
	private Context mContext;
	/**
	 * Thumbnail URL from the latest profile response; the delete button contacts the server only
	 * when this is non-empty.
	 */
	private String imageUrl;
	/**
	 * Request codes matched in onActivityResult to tell a gallery pick from a camera capture.
	 */
	public static final int PICK_IMAGE = 1;
	public static final int TAKE_IMAGE = 2;
	private FileUserRankDataAccess fur;
	private FileUserFunctionDataAccess fuf;
	/**
	 * Interest ids from the profile response, kept as strings; while it is empty, the ids saved
	 * under the interest item's preference tag are used instead.
	 */
	private List<String> listIdInteres;
	private NetworkChangeBroadcast networkChangeBroadcast;
	/**
	 * Loading dialog shared by getInfor, the upload callbacks and DeleteImageTask; getInfor
	 * creates it only once, and the others only dismiss or reuse it.
	 */
	private ProgressDialog mProgressDialog;
	LocationManager locationManager;
	private LocationManager mLocationManager;

	private AlertDialog alertDialog;

	private GoogleMap mGoogleMap;
	/**
	 * Tells the permission callback which picker to open after a grant: true after the camera
	 * button, false after the gallery button or a denial.
	 */
	private boolean isCameraButtonClicked = false;
	/**
	 * Registered as a field initializer because AndroidX requires registerForActivityResult to be
	 * called before the fragment is created; calling it later throws.
	 */
	private ActivityResultLauncher<String> permissionLauncherSingle = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {

		@Override
		public void onActivityResult(Boolean result) {
			// On a grant, the picker that asked is opened; on a denial, the flag is reset so a
			// later gallery flow is not routed to the camera.
			if (result) {
				if (isCameraButtonClicked) {
					goToCamera();
				} else {
					goToStorage();
				}
			} else {
				isCameraButtonClicked = false;
			}

		}
	});

	/**
	 * Returns true only when an active network exists and reports connected; a missing
	 * ConnectivityManager counts as offline. Only the connectivity receiver uses this, while other
	 * paths call NetworkUtils.isHavingNetwork.
	 */
	public boolean isNetworkConnect(Context context) {
		ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		if (connectivityManager != null) {
			NetworkInfo networkInforWifi = connectivityManager.getActiveNetworkInfo();
			if (networkInforWifi != null && networkInforWifi.isConnected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores the context directly on the instance rather than in an arguments bundle; init
	 * substitutes the activity when this field is null.
	 */
	public static SettingProfileFragment newInstance(Context mContext) {
		SettingProfileFragment settingProfileFragment = new SettingProfileFragment();
		settingProfileFragment.mContext = mContext;
		return settingProfileFragment;
	}

	private static void disableAllChild(ViewGroup parent) {
		parent.setEnabled(false);
		for (int count = 0; count < parent.getChildCount(); count++) {
			View child = parent.getChildAt(count);
			if (child instanceof ViewGroup) {
				disableAllChild((ViewGroup) child);
			} else {
				child.setEnabled(false);
			}
		}
	}

	/**
	 * INIT.
	 */
	@Override
	protected void init() {
		// Order matters here. The context is resolved first, and the form is filled from local
		// preferences by displayInfor before the network chain starts. The screen therefore shows
		// cached values until the server profile arrives.
		if (mContext == null) {
			mContext = getActivity();
		}
		// Location manager later used by checkLocationPermission, saveLocation and onPause.
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		setNoteinvisible();
		mPresent = new SettingProfilePresent();
		mPresent.attachView(this);
		alertDialog = new AlertDialog(mContext);
		listIdInteres = new ArrayList<String>();
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		mCountryDataAccess = new CountryGeoDataAccess(mContext);
		tvTitle.setText(getActivity().getString(R.string.setting_profile));

		//Update data base
		try {
			// Refreshes the rank and function list files; any failure is only logged, so the
			// screen still opens with whatever lists exist.
			new FileUserRankDataAccess(mContext).copyUserRankListFile();
			new FileUserFunctionDataAccess(mContext).copyUserFunctionListFile();
		} catch (Exception e) {
			e.printStackTrace();
		}

		fur = new FileUserRankDataAccess(mContext);
		fuf = new FileUserFunctionDataAccess(mContext);
		Log.d("listId interes", String.valueOf(StorageUtils.getStringFromSharedPref(getActivity(), mItemMyInterest.getTagItem(), "")));

		// initElement must run before displayInfor: it looks up mImageView, which bindPreference
		// draws into and the image menu attaches to.
		initElement();
		displayInfor();
		// Online, this starts the rank, function and profile chain; offline, the form keeps its
		// preference values and only a toast is shown.
		if (NetworkUtils.isHavingNetwork(mContext)) {
			getUserRank();
		} else {
			Toast.makeText(mContext, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
		}
		// Attached after the initial binding. Later setChecked calls from getInfor still reach
		// onCheckedChanged, which writes the same preference value initSwitchView already wrote.
		mSwitch.setOnCheckedChangeListener(this);

		// Receiver that retries a pending picture upload when connectivity changes; it must be
		// unregistered in onDestroy.
		networkChangeBroadcast = new NetworkChangeBroadcast();
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		if (getActivity() != null) {
			getActivity().registerReceiver(networkChangeBroadcast, intentFilter);
		}

		mItemUserRank.setInvisibleLastLine();
		mItemCity.setInvisibleLastLine();
		mItemBirthday.setInvisibleLastLine();

	}

	@Override
	public void onDestroy() {
		// Mirrors the registration in init, which also went through the activity and was skipped
		// when there was none.
		if (getActivity() != null) {
			getActivity().unregisterReceiver(networkChangeBroadcast);
		}
		super.onDestroy();
	}

	/**
	 * Hides the note text on the gender, birthday and name items. The rank item keeps its note
	 * because the function name is written there.
	 */
	private void setNoteinvisible() {

		mItemGender.setInvisibleNote();
		mItemBirthday.setInvisibleNote();
		mItemFirstName.setInvisibleNote();
		mItemLastName.setInvisibleNote();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The theme is reapplied on every resume, so a display-mode change made on another screen
		// shows when returning here.
		updateDisplay();
		Utils.logFireBaseAnalytic(mContext, "setting_profile_screen");
	}

	private void updateDisplay() {
		// Mode 1 selects the light palette (white containers, primary-coloured text); any other
		// value selects the dark palette. Each item widget is given the mode first, then this
		// screen's headers, lines and containers are recoloured directly.
		int mode = Utils.getDisplayMode(mContext);
		mItemGender.updateMode(mode);
		mItemFirstName.updateMode(mode);
		mItemLastName.updateMode(mode);
		mItemUserRank.updateMode(mode);
		mItemContactEmail.updateMode(mode);
		mItemCellPhone.updateMode(mode);
		mItemCountryResidence.updateMode(mode);
		mItemCity.updateMode(mode);
		mItemBirthday.updateMode(mode);
		mItemFaceBook.updateMode(mode);
		mItemInstagram.updateMode(mode);
		mItemLinkIn.updateMode(mode);
		mItemMoreAbout.updateMode(mode);
		mItemMyInterest.updateMode(mode);
		mItemEmployeeId.updateMode(mode);
		mItemNavigation.updateMode(mode);
		mItemCarpoolText.updateMode(mode);
		if (mode == 1) {
			rlProfileImage.setBackgroundColor(getResources().getColor(R.color.white));
			llCheckCar.setBackgroundColor(getResources().getColor(R.color.white));
			llInterestedCarPool.setBackgroundColor(getResources().getColor(R.color.white));
			llBackground.setBackgroundColor(getResources().getColor(R.color.white));
			tvContact.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
			tvMoreInfo.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
			tvCarpool.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
			tvPrivacy.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
			tvTitle.setTextColor(getResources().getColor(R.color.primary));
			tvContact.setTextColor(getResources().getColor(R.color.primary));
			tvMoreInfo.setTextColor(getResources().getColor(R.color.primary));
			tvCarpool.setTextColor(getResources().getColor(R.color.primary));
			tvPrivacy.setTextColor(getResources().getColor(R.color.primary));
			mSwitch.setTextColor(getResources().getColor(R.color.primary));
			tvSaveLocation.setTextColor(getResources().getColor(R.color.primary));
			tvLocationCarPool.setTextColor(getResources().getColor(R.color.primary));
			lineCarpool.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
			lineStartPoint.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));

		} else {
			rlProfileImage.setBackgroundColor(getResources().getColor(R.color.dark_bg));
			llCheckCar.setBackgroundColor(getResources().getColor(R.color.dark_bg));
			llInterestedCarPool.setBackgroundColor(getResources().getColor(R.color.dark_bg));
			llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
			tvContact.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
			tvMoreInfo.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
			tvCarpool.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
			tvPrivacy.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
			tvTitle.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
			tvContact.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
			tvMoreInfo.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
			tvCarpool.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
			tvPrivacy.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
			mSwitch.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
			tvSaveLocation.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
			tvLocationCarPool.setTextColor(getResources().getColor(R.color.white));
			lineCarpool.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
			lineStartPoint.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));

		}
	}

	private void deleteProfile() {
		mItemGender.updateDescription("");
		mItemFirstName.setText("");
		mItemLastName.setText("");
		mItemContactEmail.setText("");
		mItemCellPhone.setText("");
		mItemCountryResidence.setText("");
		mItemCity.setText("");
		mItemBirthday.clearValue();
		mItemFaceBook.setText("");
		mItemInstagram.setText("");
		mItemLinkIn.setText("");
		mItemMoreAbout.setText("");
		mItemMyInterest.setText("");
		mItemNavigation.setText("");

	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This value is always true; it is written to preferences only when the picture cannot be
		// uploaded right away, so the connectivity receiver retries it later.
		boolean pendingUploadProfilePic = true;
		// Gallery result: data.getData() is the picked image URI. createProfileImage also writes
		// the large file that upLoadProfilePicture reads, so it has to run before the upload.
		if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
			try {
				Bitmap bitmap = BitmapUtil.decodeBitmapFromUri(data.getData(), getActivity());
				Bitmap profileImage = createProfileImage(bitmap);
				mImageView.setImageBitmap(profileImage);
				mImageView.setBorderWidth(0);
				if (!NetworkUtils.isHavingNetwork(mContext)) {
					tvPendingPicture.setVisibility(View.VISIBLE);
					StorageUtils.writeBooleanToSharedPref(mContext, "pref_pending_profile_picture", pendingUploadProfilePic);
				} else {
					upLoadProfilePicture();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == TAKE_IMAGE && resultCode == Activity.RESULT_OK) {
			try {
				File imageFile = new File(mContext.getExternalFilesDir(null).toString());
				for (File temp : imageFile.listFiles()) {
					if (temp.getName().equals("ProfileImage")) {
						imageFile = temp;
						break;
					}
				}
				Bitmap bitmap = BitmapUtil.decodeBitmapFromFile(imageFile.getAbsolutePath());
				Bitmap profileImage = createProfileImage(bitmap);
				mImageView.setImageBitmap(profileImage);
				mImageView.setBorderWidth(0);
				if (!NetworkUtils.isHavingNetwork(mContext)) {
					tvPendingPicture.setVisibility(View.VISIBLE);
					StorageUtils.writeBooleanToSharedPref(mContext, "pref_pending_profile_picture", pendingUploadProfilePic);
				} else {
					upLoadProfilePicture();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initElement() {

		// The image view lives inside the header layout, so it is looked up there rather than
		// bound by annotation.
		mImageView = (CircleImageView) llayout.findViewById(R.id.profile_image);
		// Name, email and social items share onCustomText for formatting and validation. The cell
		// phone, country and interest items instead open dialogs through onInitDialog.
		mItemFirstName.setObCustomTextListener(onCustomText);
		mItemLastName.setObCustomTextListener(onCustomText);
		mItemContactEmail.setObCustomTextListener(onCustomText);

		mItemCellPhone.setOnInitDialogListener(onInitDialog);
		mItemCountryResidence.setOnInitDialogListener(onInitDialog);
		mItemCountryResidence.setIcon(R.drawable.icon_setting_navigation_gray);
		mItemBirthday.setActivity(getActivity());

		mItemFaceBook.setObCustomTextListener(onCustomText);
		mItemInstagram.setObCustomTextListener(onCustomText);
		mItemLinkIn.setObCustomTextListener(onCustomText);
		mItemMyInterest.setOnInitDialogListener(onInitDialog);
		mItemMyInterest.setIcon(R.drawable.icon_setting_navigation_gray);
		mItemNavigation.setIcon(R.drawable.icon_setting_navigation_gray);
		mItemNavigation.setText(getResources().getString(R.string.activity_profile_prevacy_settting));

		int icon_height = 25;
		int mIconHeight = (int) ScreenUtils.convertDpToPixel(icon_height, mContext);
		getResources().getDisplayMetrics();

		mItemCity.setIcon(R.drawable.icon_home, mIconHeight, mIconHeight);
		mItemLinkIn.setIcon(R.drawable.item_linkin, mIconHeight, mIconHeight);
		mItemContactEmail.setIcon(R.drawable.item_email, mIconHeight, mIconHeight);
		mItemFaceBook.setIcon(R.drawable.item_facebook, mIconHeight, mIconHeight);
		mItemInstagram.setIcon(R.drawable.item_instagram, mIconHeight, mIconHeight);
		mItemCellPhone.setIcon(R.drawable.item_call, mIconHeight, mIconHeight);

		// Flag set on every editable profile item except the navigation and carpool route items.
		mItemGender.setIsUpdateApi(true);
		mItemFirstName.setIsUpdateApi(true);
		mItemLastName.setIsUpdateApi(true);
		mItemUserRank.setIsUpdateApi(true);
		mItemContactEmail.setIsUpdateApi(true);
		mItemCellPhone.setIsUpdateApi(true);
		mItemCountryResidence.setIsUpdateApi(true);
		mItemCity.setIsUpdateApi(true);
		mItemBirthday.setIsUpdateApi(true);
		mItemFaceBook.setIsUpdateApi(true);
		mItemInstagram.setIsUpdateApi(true);
		mItemLinkIn.setIsUpdateApi(true);
		mItemMoreAbout.setIsUpdateApi(true);
		mItemMyInterest.setIsUpdateApi(true);
		mItemEmployeeId.setIsUpdateApi(true);
	}

	/**
	 * First step of the load chain. It fetches the rank list and writes its JSON to the
	 * UserRankList file in app storage, ignoring write errors. It then calls getUserFunction on
	 * success and failure alike, so a failure here never blocks the profile load.
	 */
	private void getUserRank() {
		ProgressDialog dialog;
		// Each step shows its own loading dialog and dismisses it only after starting the next
		// step. The next dialog is therefore already up when this one closes.
		dialog = Utils.getLoadingDialog(mContext, getString(R.string.loading));
		dialog.show();
		dialog.setContentView(R.layout.dialog_loading_overlay);
		MccNetWorkingService mcService = APIManager.createServiceCompany(MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"), "");
		mcService.getUserRank(new Callback<JsonElement>() {
			@Override
			public void success(JsonElement element, Response response) {
				File file = new File(mContext.getFilesDir(), "UserRankList");
				String json = new Gson().toJson(element);
				try {
					FileUtils.writeStringToFile(file, json);
				} catch (Exception e) {
				}
				getUserFunction();
				dialog.dismiss();
			}

			@Override
			public void failure(RetrofitError error) {

				getUserFunction();
				dialog.dismiss();
			}
		});
	}

	/**
	 * Second step: the same pattern for the function list, written to UserFunctionList, followed
	 * by getInfor either way.
	 */
	private void getUserFunction() {
		ProgressDialog dialog;
		dialog = Utils.getLoadingDialog(mContext, getString(R.string.loading));
		dialog.show();
		dialog.setContentView(R.layout.dialog_loading_overlay);
		MccNetWorkingService mcService = APIManager.createServiceCompany(MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"), "");
		mcService.getUserFunction(new Callback<JsonElement>() {
			@Override
			public void success(JsonElement element, Response response) {
				File file = new File(mContext.getFilesDir(), "UserFunctionList");
				String json = new Gson().toJson(element);
				try {
					FileUtils.writeStringToFile(file, json);
				} catch (Exception e) {
				}
				getInfor();
				dialog.dismiss();
			}

			@Override
			public void failure(RetrofitError error) {

				getInfor();
				dialog.dismiss();
			}
		});
	}

	/**
	 * Last step: loads the profile and binds every field. It returns at once without a context.
	 * The shared progress dialog is created and shown only on the first call while the activity is
	 * alive.
	 */
	private void getInfor() {
		if (mContext == null) return;

		if (getActivity() != null && !getActivity().isFinishing() && mProgressDialog == null) {
			mProgressDialog = Utils.getLoadingDialog(mContext, getString(R.string.loading));
			mProgressDialog.show();
			mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
		}

		MccNetWorkingService mcService = APIManager.createServiceCompany(MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"), "");
		mcService.getProfile(new Callback<UserProfileRespond>() {
			@Override
			public void success(UserProfileRespond user, Response response) {
				if (getActivity() != null && !getActivity().isFinishing() && mProgressDialog != null) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}
				UserProfile userProfile = user.getUserProfile();
				// Only status 2 sets the pref_verified_airline flag; any other status clears it.
				if (userProfile.getStatus() == 2) {
					StorageUtils.writeBooleanToSharedPref(mContext, "pref_verified_airline", true);
				} else {
					StorageUtils.writeBooleanToSharedPref(mContext, "pref_verified_airline", false);
				}

				mItemFirstName.updateDescription(userProfile.getProfileUserProfile().getFirstName());
				mItemLastName.updateDescription(userProfile.getProfileUserProfile().getLastName());
				countryApi = String.valueOf(userProfile.getProfileUserProfile().getCountry());
				imageUrl = userProfile.getThumbnail();
				// With a network, Picasso loads normally; offline, it is limited to its cache. The
				// URL is then invalidated in Picasso's memory cache, so the next load does not
				// reuse the in-memory copy.
				if (!TextUtils.isEmpty(imageUrl)) {
					if (NetworkUtils.isHavingNetwork(mContext)) {
						Picasso.get().load(imageUrl).into(mImageView);
					} else {
						Picasso.get().load(imageUrl).networkPolicy(NetworkPolicy.OFFLINE).into(mImageView);
					}
					Picasso.get().invalidate(imageUrl);
				}
				// An empty country from the server falls back to the value saved under the country
				// item's tag.
				if (TextUtils.isEmpty(countryApi)) {
					mPresent.loadCountry(getActivity(), mItemCountryResidence, mCountryDataAccess, StorageUtils.getStringFromSharedPref(getActivity(), mItemCountryResidence.getTagItem(), ""));
				} else {
					mPresent.loadCountry(getActivity(), mItemCountryResidence, mCountryDataAccess, countryApi);
				}

				mItemBirthday.updateDescription(userProfile.getProfileUserProfile().getBirthday());
				// Ids are converted to strings and appended to the shared listIdInteres, which the
				// interests dialog in onInitDialog also reads.
				List<Integer> intListIdInteres = userProfile.getProfileUserProfile().getInterestIds();
				List<String> listId = new ArrayList<String>();
				for (Integer i : intListIdInteres) {
					listIdInteres.add(String.valueOf(i));
				}
				// Server ids take precedence; with none, the ids saved under the interest item's
				// tag are bound instead.
				if (listIdInteres.size() != 0 && listIdInteres != null) {
					mPresent.bindMyInterest(getActivity(), mItemMyInterest, listIdInteres);
				} else {
					mPresent.bindMyInterest(getActivity(), mItemMyInterest, Utils.convertIdInteres(StorageUtils.getStringFromSharedPref(getActivity(), mItemMyInterest.getTagItem(), "")));
				}
				// The numeric gender is turned into text and passed through the item's own lookup
				// before display.
				mItemGender.updateDescription(mItemGender.getValueFromSharePref(String.valueOf(userProfile.getProfileUserProfile().getGender())));
				mItemCity.updateDescription(userProfile.getProfileUserProfile().getCity());
				mItemMoreAbout.updateDescription(userProfile.getProfileUserProfile().getAbout());
				mItemEmployeeId.updateDescription(userProfile.getAirlineUserProfile().getEmpId());

				mItemContactEmail.updateDescription(userProfile.getContactUserProfile().getEmail());

				mItemCellPhone.updateDescription(userProfile.getContactUserProfile().getPhone());

				mItemFaceBook.updateDescription(userProfile.getContactUserProfile().getFacebook());
				mItemInstagram.updateDescription(userProfile.getContactUserProfile().getInstagram());
				mItemLinkIn.updateDescription(userProfile.getContactUserProfile().getLinkedin());
				// Carpool status 1 turns the switch on and shows the route section; any other
				// value hides it. initSwitchView is called explicitly because setChecked fires no
				// listener when the value does not change.
				if (userProfile.getCarpoolUserProfile().getStatus() == 1) {
					initSwitchView(true);
					mSwitch.setChecked(true);
				} else {
					initSwitchView(false);
					mSwitch.setChecked(false);
				}
				mItemCarpoolText.updateDescription(userProfile.getCarpoolUserProfile().getRoute());
				// Rank and function ids are resolved to names through the local lists. An
				// IOException shows "Not Specified" for the rank and leaves the note unchanged.
				try {
					mItemUserRank.updateDescription(fur.getNameRank(userProfile.getAirlineUserProfile().getRank()));
					mItemUserRank.setTextNote(fuf.getNameFunction(userProfile.getAirlineUserProfile().getFunction()));
				} catch (IOException e) {
					mItemUserRank.updateDescription("Not Specified");
					e.printStackTrace();
				}
				tvLocationCarPool.setText(userProfile.getCarpoolUserProfile().getGps());
				Utils.saveProfile(mContext, userProfile);
			}

			@Override
			public void failure(RetrofitError error) {
				// The progress dialog is closed first, so an error dialog or the login screen is
				// not covered by it.
				if (getActivity() != null && !getActivity().isFinishing() && mProgressDialog != null) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}
				// Errors are told apart by text in the message, and a null message counts as
				// empty, which falls to the last case. "902" starts GetNewTokenTask with an empty
				// onFinish, so the profile is not requested again here. "901" resets
				// pref_time_sync_event to "0" and opens LoginActivity marked invalid. A timeout
				// gets its own message, and anything else shows Utils.getErrorMessage.
				String message = error.getMessage() == null ? "" : error.getMessage();
				if (message.contains("902")) {
					new GetNewTokenTask(getActivity()) {

						@Override
						public void onFinish(int result) {

						}
					}.execute();
				} else if (message.contains("901")) {
					StorageUtils.writeStringToSharedPref(getActivity(), "pref_time_sync_event", "0");
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					intent.putExtra("pref_invalid_token", "invalid");
					// NEW_TASK together with CLEAR_TASK removes every activity in the task, so
					// back cannot return to this screen.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					getActivity().finish();
				} else if (message.contains("timed out")) {
					alertDialog.createDialog(R.string.error, R.string.request_time_out).show();
				} else {
					alertDialog.createDialog(R.string.error, Utils.getErrorMessage(error)).show();
				}

			}

		});

	}

	@Override
	public void onPause() {
		super.onPause();
		// Updates are only requested after a location permission is held, so without either
		// permission there is nothing to remove.
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		mLocationManager.removeUpdates(this);
	}

	/**
	 * Builds the three-button floating menu around the profile image: camera, gallery and delete.
	 * The user id is read once here and captured by the delete handler.
	 */
	private void initProfileImageMenu() {
		final String removeSet = StorageUtils.getStringFromSharedPref(getActivity(), "pref_user_id", "");
		SubActionButton.Builder rLSubBuilder = new SubActionButton.Builder(getActivity());

		ImageView rlCamera = new ImageView(getActivity());
		ImageView rlGallery = new ImageView(getActivity());
		ImageView rlDelete = new ImageView(getActivity());

		rlCamera.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.camera));
		rlGallery.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gallery));
		rlDelete.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.delete));

		SubActionButton camera = rLSubBuilder.setContentView(rlCamera).build();
		// Camera goes through the permission check; gallery opens the picker directly after
		// clearing the flag.
		camera.setOnClickListener(view -> {
			cameraBtnClick();
		});
		SubActionButton gallery = rLSubBuilder.setContentView(rlGallery).build();
		gallery.setOnClickListener(btn -> {
			isCameraButtonClicked = false;
			goToStorage();
		});
		SubActionButton delete = rLSubBuilder.setContentView(rlDelete).build();
		// Delete restores the placeholder with a border, has Utils remove the stored image for
		// this user id, and calls the server only when a thumbnail URL was loaded.
		rlDelete.setOnClickListener(view -> {
			mImageView.setImageResource(R.drawable.no_image);
			mImageView.setBorderWidth(4);
			Utils.deleteProfileImage(getActivity(), removeSet);
			if (!TextUtils.isEmpty(imageUrl)) {
				// Uses the thread pool executor so the task does not queue behind other
				// AsyncTasks, which share a serial executor by default.
				new DeleteImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
			}
			mImageMenu.close(true);
		});
		ScreenUtils.getNavigationBarHeight(getActivity());
		ScreenUtils.getScreenDimension(getActivity());
		// 200 is the menu radius in pixels passed to setImageMenu.
		setImageMenu(camera, gallery, delete, 200);

		// Any scroll closes the menu so its buttons do not stay at their old position.
		mScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> mImageMenu.close(true));
	}

	/**
	 * The flag is set before asking for permission, so the permission callback opens the camera
	 * after a grant. The check uses the Constants.permsCamera set, while the request asks for
	 * CAMERA alone.
	 */
	private void cameraBtnClick() {
		isCameraButtonClicked = true;
		if (EasyPermissions.hasPermissions(getActivity(), aero.crewlounge.connect.common.constants.Constants.permsCamera)) {
			goToCamera();
		} else {
			PermissionUtils.requestPermission(permissionLauncherSingle, android.Manifest.permission.CAMERA);
		}
	}

	/**
	 * The camera writes straight into the ProfileImage file through a FileProvider URI, which is
	 * why onActivityResult reads that file instead of the intent. The authority string must match
	 * the provider declared for the app.
	 */
	private void goToCamera() {
		try {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File f = new File(mContext.getExternalFilesDir(null), "ProfileImage");
			Uri photoURI = FileProvider.getUriForFile(getContext(), "aero.crewlounge.connect.provider", f);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
			startActivityForResult(takePictureIntent, TAKE_IMAGE);

			mImageMenu.close(true);
		} catch (ActivityNotFoundException anf) {
			Toast.makeText(getActivity(), getString(R.string.camera_not_found), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the image picker inside a chooser; the result returns with PICK_IMAGE. No permission
	 * is requested on this path.
	 */
	private void goToStorage() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		photoPickerIntent.setType("image/*");
		startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), PICK_IMAGE);
		mImageMenu.close(true);
	}

	/**
	 * Returns true only after updates have been requested. Without the GPS permission set, it asks
	 * for it with request code 12 and returns false, so the user has to tap again after granting.
	 * The network and GPS providers are each used when present, with a 100 ms minimum interval and
	 * a 2 m minimum distance.
	 */
	private boolean checkLocationPermission() {
		if (getActivity() == null) {
			return false;
		}
		if (!EasyPermissions.hasPermissions(getActivity(), aero.crewlounge.connect.common.constants.Constants.permsGPS)) {
			EasyPermissions.requestPermissions(getActivity(), null, 12, aero.crewlounge.connect.common.constants.Constants.permsGPS);
			return false;
		}
		if (mLocationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
			if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
			mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 2, this);
		}
		if (mLocationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 2, this);
		}

		return true;
	}

	/**
	 * Lays the sub-buttons on an arc from 90 to 160 degrees at the given radius around mImageView.
	 * The menu is kept in mImageMenu, which the pickers, the back handlers and the scroll listener
	 * close.
	 */
	private void setImageMenu(SubActionButton camera, SubActionButton gallery, SubActionButton delete, int mRadius) {
		mImageMenu = new FloatingActionMenu.Builder(getActivity()).addSubActionView(camera).addSubActionView(gallery).addSubActionView(delete).setStartAngle(90).setEndAngle(160).setRadius(mRadius).attachTo(mImageView).build();
	}

	/**
	 * Fills the form from local data only. The image comes from the stored thumbnail URL if there
	 * is one (cache only and a placeholder on error when offline). Otherwise it comes from the
	 * local thumb file if it exists, and otherwise the placeholder is shown. Border width 4 goes
	 * with the placeholder, and 0 goes with a real picture.
	 */
	private void bindPreference() throws Exception {
		mImageView.setImageResource(R.drawable.no_image);
		mImageView.setBorderWidth(4);
		String imgPath = StorageUtils.getStringFromSharedPref(mContext, "pref_user_thumbnail");
		String localPath = Utils.getMyProfileImageFullPath(getActivity(), "thumb");
		if (!TextUtils.isEmpty(imgPath)) {
			if (NetworkUtils.isHavingNetwork(mContext)) {
				Picasso.get().load(imgPath).into(mImageView);
			} else {
				Picasso.get().load(imgPath).networkPolicy(NetworkPolicy.OFFLINE).error(R.drawable.no_image).into(mImageView);
			}
		} else {
			if (!TextUtils.isEmpty(localPath)) {
				final File file = new File(localPath);
				if (file.exists()) {
					mImageView.setImageBitmap(BitmapUtil.decodeBitmapFromFile(localPath));
					mImageView.setBorderWidth(0);
				} else {
					mImageView.setImageResource(R.drawable.no_image);
					mImageView.setBorderWidth(4);
				}
			} else {
				mImageView.setImageResource(R.drawable.no_image);
				mImageView.setBorderWidth(4);
			}
		}
		initProfileImageMenu();
		mPresent.bindMyInterest(getActivity(), mItemMyInterest, Utils.convertIdInteres(StorageUtils.getStringFromSharedPref(getActivity(), mItemMyInterest.getTagItem(), "")));
		mPresent.loadCountry(getActivity(), mItemCountryResidence, mCountryDataAccess, StorageUtils.getStringFromSharedPref(getActivity(), mItemCountryResidence.getTagItem(), ""));
		try {
			// Missing rank or function preferences default to "0", so parseInt gets a number. A
			// non-numeric value throws NumberFormatException, which this catch does not handle and
			// which reaches displayInfor's catch.
			mItemUserRank.updateDescription(fur.getNameRank(Integer.parseInt(StorageUtils.getStringFromSharedPref(mContext, "pref_user_rank", "0"))));
			mItemUserRank.setTextNote(fuf.getNameFunction(Integer.parseInt(StorageUtils.getStringFromSharedPref(mContext, "pref_function", "0"))));
		} catch (IOException e) {
			mItemUserRank.updateDescription("Not Specified");
			e.printStackTrace();
		}
	}

	/**
	 * Upper-cases the first letter of each space-separated word and keeps the rest as typed, e.g.
	 * "ab cD" becomes "Ab CD". An empty string returns empty. Trailing spaces are lost because
	 * split drops trailing empty strings, e.g. "ab " becomes "Ab".
	 */
	private String convertToTitleCase(String str) {
		String[] words = str.split(" ");
		StringBuilder ret = new StringBuilder();
		if (words[0].length() > 0) {
			ret.append(Character.toUpperCase(words[0].charAt(0)));
			ret.append(words[0].subSequence(1, words[0].length()).toString());
			for (int i = 1; i < words.length; i++) {
				ret.append(" ");
				// consecutive spaces produce empty words
				if (words[i].length() > 0) {
					ret.append(Character.toUpperCase(words[i].charAt(0)));
					ret.append(words[i].subSequence(1, words[i].length()).toString());
				}
			}
		}
		return ret.toString();
	}

	/**
	 * A failure in bindPreference is only logged, so init continues; the remaining steps of
	 * bindPreference after the failure are skipped.
	 */
	private void displayInfor() {
		try {
			bindPreference();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// function
	ItemSettingInterface.OnInitDialog onInitDialog = v -> {
		// Dispatches dialog-opening taps by view id. The interests dialog gets the server ids when
		// any were loaded, and the saved ids otherwise.
		switch (v.getId()) {
			case R.id.item_my_profile_country_residence:
				mPresent.showCustomDialogCountryResidence(getActivity(), mCountryDataAccess, mItemCountryResidence);
				break;
			case R.id.item_my_profile_my_interests:
				if (listIdInteres.size() != 0 && listIdInteres != null) {
					mPresent.showCustomDialogMyInterests(getActivity(), mItemMyInterest, listIdInteres);
				} else {
					mPresent.showCustomDialogMyInterests(getActivity(), mItemMyInterest, Utils.convertIdInteres(StorageUtils.getStringFromSharedPref(getActivity(), mItemMyInterest.getTagItem(), "")));
				}
				break;
			case R.id.item_my_profile_cell_phone:
				mPresent.showCustomDialogCellphone(getActivity(), mItemCellPhone, mSharedPreferences);
				break;
			default:
				break;
		}

	};

	ItemSettingInterface.OnCustomText onCustomText = new ItemSettingInterface.OnCustomText() {

		@Override
		public String onCustomText(String string, View v) {

			// Only first and last names are title-cased; every other item's text is returned
			// unchanged.
			boolean mText;
			switch (v.getId()) {
				case R.id.item_my_profile_first_name:
				case R.id.item_my_profile_last_name:
					mText = true;
					break;
				default:
					mText = false;
					break;
			}
			return mText ? convertToTitleCase(string) : string;
		}

		@Override
		public boolean validInputText(String str, View v) {
			// Fields without a rule are valid. A phone number must start with "+" or "00", so "+1
			// 555" passes and "0555" fails. An email must match Utils.EMAIL_ADDRESS_PATTERN.
			boolean isValid = true;
			switch (v.getId()) {
				case R.id.item_my_profile_cell_phone:
					isValid = str.startsWith("+") || str.startsWith("00") ? true : false;
					break;

				case R.id.item_my_profile_contact_email:
					isValid = Utils.EMAIL_ADDRESS_PATTERN.matcher(str).matches();
					break;

				default:
					break;
			}
			return isValid;
		}

		@Override
		public void doInvalid(View v) {

			// Only an invalid email gets a toast; other invalid fields get no message here.
			switch (v.getId()) {
				case R.id.item_my_profile_contact_email:
					Toast.makeText(getActivity(), getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
			}
		}
	};
	// switch-btn
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stores "1" or "0" under pref_swtich_on; initSwitchView writes the same value again while
		// it toggles the section.
		String checkStatus = isChecked ? "1" : "0";
		StorageUtils.writeStringToSharedPref(mContext, "pref_swtich_on", checkStatus);
		initSwitchView(isChecked);

	}

	/**
	 * Shows the carpool section and its separator line only when the switch is on, and keeps the
	 * preference in step. Both getInfor and the switch listener call it.
	 */
	private void initSwitchView(boolean isChecked) {
		if (isChecked) {
			llInterestedCarPool.setVisibility(View.VISIBLE);
			lineCarpool.setVisibility(View.VISIBLE);
			StorageUtils.writeStringToSharedPref(mContext, "pref_swtich_on", "1");
		} else {
			llInterestedCarPool.setVisibility(View.GONE);
			lineCarpool.setVisibility(View.GONE);
			StorageUtils.writeStringToSharedPref(mContext, "pref_swtich_on", "0");
		}

	}

	/**
	 * Reads the large file written by createProfileImage, re-encodes it as JPEG at quality 80, and
	 * sends it as Base64 text. The pending flag is cleared on success and set on failure, which
	 * lets the connectivity receiver retry. A missing file makes FileInputStream throw IOException
	 * to the caller.
	 */
	private void upLoadProfilePicture() throws IOException {
		final String large = Utils.getMyProfileImageFullPath(mContext, "large");
		final File file = new File(large);
		String dir = Utils.getMyProfileImageFullPath(mContext, "large");
		InputStream is = new FileInputStream(dir);
		Bitmap bm = BitmapFactory.decodeStream(is);
		is.close();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Base64 grows the payload by about a third, so a 300 KB JPEG is sent as roughly 400 KB of
		// text.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, stream);
		byte[] byteImage = stream.toByteArray();
		String myBase64Image = Base64.encodeToString(byteImage, Base64.DEFAULT);
		if (file.exists()) {
			MccNetWorkingService mcService = APIManager.createServiceCompany(MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"), "");
			mcService.uploadImageProfile(myBase64Image, new Callback<JsonElement>() {
				@Override
				public void success(JsonElement element, Response response) {
					Log.d("Success", "Success");
					if (getActivity() != null && !getActivity().isFinishing() && mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}
					StorageUtils.writeBooleanToSharedPref(mContext, "pref_pending_profile_picture", false);
				}

				@Override
				public void failure(RetrofitError error) {
					if (getActivity() != null && !getActivity().isFinishing() && mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}
					StorageUtils.writeBooleanToSharedPref(mContext, "pref_pending_profile_picture", true);
					Log.d("Fail", "Fail");
				}
			});
		}
	}

	/**
	 * Writes three files from the same source: large (scaled with 2000, 2000), small (500, 500)
	 * and thumb (cropped by cropBitmapToRectangle, then 250, 250). It returns the thumb bitmap,
	 * which the circle view shows.
	 */
	private Bitmap createProfileImage(Bitmap bitmap) throws Exception {
		final String large = Utils.getMyProfileImageFullPath(getActivity(), "large");
		final String small = Utils.getMyProfileImageFullPath(getActivity(), "small");
		final String thumb = Utils.getMyProfileImageFullPath(getActivity(), "thumb");
		Bitmap xl = BitmapUtil.createScaledBitmap(bitmap, 2000, 2000);
		BitmapUtil.saveBitmapToFile(xl, large);
		Bitmap l = BitmapUtil.createScaledBitmap(bitmap, 500, 500);
		BitmapUtil.saveBitmapToFile(l, small);
		xl = BitmapUtil.cropBitmapToRectangle(bitmap);
		xl = BitmapUtil.createScaledBitmap(xl, 250, 250);
		BitmapUtil.saveBitmapToFile(xl, thumb);
		return xl;
	}

	// button-back
	@OnClick(R.id.ivBack)
	void clickBack() {
		// Utils.updateProfile is called and the image menu closed before the fragment is finished.
		Utils.updateProfile(getActivity());
		mImageMenu.close(true);
		finishFragment();
	}

	@Override
	protected void onKeyBackPress() {
		// Runs the same steps as the back button when the system back key is pressed.
		Utils.updateProfile(getActivity());
		mImageMenu.close(true);
		super.onKeyBackPress();
	}

	@OnClick(R.id.tvPrivacy)
	void clickPrivacy() {
		// Opens privacy settings in the container and sets pref_privacy_ to true.
		replaceFragment(R.id.container, SettingPrivacyFragment.newInstance(mContext), 0);
		StorageUtils.writeBooleanToSharedPref(mContext, "pref_privacy_", true);
	}

	/**
	 * Asks the server to delete the profile picture. The call is given a Retrofit callback, so it
	 * returns at once and doInBackground finishes immediately. As a result, onPostExecute closes
	 * the dialog without waiting for the reply, and the stored thumbnail URL is cleared only if
	 * the server reports success.
	 */
	private class DeleteImageTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			mProgressDialog.setMessage(getString(R.string.loading_data));
			if (getActivity() != null && !getActivity().isFinishing() && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			MccNetWorkingService mcService = APIManager.createServiceCompany(MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(getActivity(), "pref_asset_token"), "");
			mcService.deleteIamge(new Callback<JsonElement>() {
				@Override
				public void success(JsonElement element, Response response) {
					Log.d("Success", "Success");
					StorageUtils.writeStringToSharedPref(mContext, "pref_user_thumbnail", "");
				}

				@Override
				public void failure(RetrofitError error) {
					Log.d("Fail", "Fail");
				}
			});
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			if (getActivity() != null && !getActivity().isFinishing() && mProgressDialog != null) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	@OnClick(R.id.tvSaveLocation)
	void saveLocation() {
		new AlertDialog(mContext).createConfirmDialog(R.string.gps_position_title, R.string.gps_position_confirm, R.string.yes, R.string.no, (dialog, id) -> {
			if (checkLocationPermission()) {
				location = mPresent.getLastKnownLocation(mLocationManager, getActivity());
				if (location != null) {
					longitude = location.getLongitude();
					latitude = location.getLatitude();
					String textLatLng = "N " + String.valueOf(latitude) + " - " + "E " + String.valueOf(longitude);
					tvLocationCarPool.setText(textLatLng);
					StorageUtils.writeStringToSharedPref(mContext, "pref_carpool_location", textLatLng);
				}
			} else {
				EasyPermissions.requestPermissions(getActivity(), null, 12, aero.crewlounge.connect.common.constants.Constants.permsGPS);
			}
		}).show();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Only stores the coordinates. Nothing is shown or saved here, and saveLocation later
		// replaces them with the last known location.
		longitude = location.getLongitude();
		latitude = location.getLatitude();
	}

	/**
	 * Required by LocationListener; provider status changes need no handling on this screen.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * Get content layout id.
	 *
	 * @return the layout id.
	 */
	@Override
	protected int getContentResId() {
		return R.layout.fragment_my_profile;
	}

	/**
	 * Create for fragment.
	 *
	 * @param view the view of fragment.
	 */
	@Override
	protected void onCreateFragment(View view) {

	}

	// network-change
	class NetworkChangeBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// On each connectivity change: when connected, hide the pending label and retry the
			// upload if the pending flag is set; when offline, show the label only if a picture is
			// waiting. The flag itself is updated by upLoadProfilePicture's callbacks.
			if (intent != null) {
				boolean pendingProfilePicture = StorageUtils.getBooleanFromSharedPref(mContext, "pref_pending_profile_picture", false);
				if (isNetworkConnect(mContext)) {
					tvPendingPicture.setVisibility(View.GONE);
					if (pendingProfilePicture) {
						try {
							upLoadProfilePicture();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					if (pendingProfilePicture) {
						tvPendingPicture.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
}
