/*
 * Downloads the company list, caches it as JSON in a "CompanyList" file in internal storage, and
 * reports the outcome through onLoadFinish, which subclasses implement. The codes passed are 2
 * when there is no network, 100 after the file is written, and -1 when the request or the write
 * fails.
 */
package aero.crewlounge.connect.util;

import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.util.interfaces.OnLoadCompanyFinish;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class LoadCompanyTask implements OnLoadCompanyFinish {

	private Context mContext;

	public LoadCompanyTask(Activity activity) {
		// Keeps only the application context, which outlives the Activity the task was created
		// from.
		mContext = activity.getApplicationContext();
	}

	public void executeTask() {
		if (!NetworkUtils.isHavingNetwork(mContext)) {
			onLoadFinish(2);
			return;
		}

		if (NetworkUtils.isHavingNetwork(mContext)) {
			try {
				getListCompanyName();
			} catch (PackageManager.NameNotFoundException e) {
				// When this is thrown, onLoadFinish is never called.
				e.printStackTrace();
			}
		} else {
			onLoadFinish(2);
		}
	}

	private void getListCompanyName() throws PackageManager.NameNotFoundException {
		MccNetWorkingService service = APIManager.createServiceCompanyDemo(MccNetWorkingService.class, "demo@company.example", "YOUR_DEMO_PASSWORD");
        // Uses the demo company service unless an asset token is stored, in which case the request
        // is authenticated with that token.
        if (!TextUtils.isEmpty(StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token", "")) ) {
			service = APIManager.createServiceCompany(MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"), "");
		}

		Callback<JsonElement> callback = new Callback<JsonElement>() {
			@Override
			public void success(JsonElement jsonElements, Response response) {
				File jsonFile = new File(mContext.getFilesDir(), "CompanyList");
				Gson gson = new Gson();
				final String json = gson.toJson(jsonElements);

				try {
					// Overwrites any list cached earlier.
					org.apache.commons.io.FileUtils.writeStringToFile(jsonFile, json);
					onLoadFinish(100);
				} catch (Exception ex) {
					onLoadFinish(-1);
				}

			}

			@Override
			public void failure(RetrofitError retrofitError) {
				onLoadFinish(-1);
			}
		};

		service.getDownloadCompanies(callback);
	}
}
