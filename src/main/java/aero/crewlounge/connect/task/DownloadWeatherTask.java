/*
 * Fetches the latest METAR or TAF for one airport and shows it in the activity's views whose ids
 * end in "To". The constructor looks up every target view once, and execute must then be called
 * with the ICAO code and the report key. doInBackground downloads the report XML to a per-airport
 * file under the app's files directory. onPostExecute, on the UI thread, reads that file back,
 * parses it and fills the views; the airport and report kind are kept in fields so it can rebuild
 * the path the first step wrote.
 */
package aero.crewlounge.connect.task;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.view.activities.FlightBriefingActivity;
import aero.crewlounge.connect.util.DownloadUtils;
import aero.crewlounge.connect.util.WeatherXmlParser;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class DownloadWeatherTask extends AsyncTask<String, Integer, Void> {
	FlightBriefingActivity mActivity;
	TextView mTvMetar;
	TextView mTvTaf;
	TextView mMetarTime;
	TextView mTafTime;
	TextView tvMetaVerifyDateFrom;
	TextView tvTafVerifyDateFrom;
	String mIcao;
	String mMetarOrTaf;
	/**
	 * Key for the second execute argument that selects a METAR fetch; any other value, including
	 * TAF, takes the TAF path.
	 */
	public static final String METAR = "roster.downloadfiletask.METAR";
	public static final String TAF = "roster.downloadfiletask.TAF";
	ImageView imageWeather;

	public DownloadWeatherTask(FlightBriefingActivity mActivity) {
		this.mActivity = mActivity;
		this.mTvMetar = (TextView) mActivity.findViewById(R.id.tvMetarFrom);
		this.mTvTaf = (TextView) mActivity.findViewById(R.id.tvTafFrom);
		this.mMetarTime = (TextView) mActivity
				.findViewById(R.id.tvMetarTimeFrom);
		this.mTafTime = (TextView) mActivity.findViewById(R.id.tvTafTimeFrom);
		this.imageWeather = (ImageView) mActivity.findViewById(R.id.imgWeatherFrom);
		this.tvMetaVerifyDateFrom = (TextView) mActivity.findViewById(R.id.tvMetarVerifyDateFrom);
		this.tvTafVerifyDateFrom = (TextView) mActivity.findViewById(R.id.tvTafVerifyDateFrom);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(String... params) {
		// Expects at least two arguments, the ICAO code then the report key; fewer throws
		// ArrayIndexOutOfBoundsException.
		this.mIcao = params[0];
		this.mMetarOrTaf = params[1];
		String url;
		File file;

		// The METAR URL asks for two hours of observations. For ICAO EDDF the file is <files
		// dir>/weather/wx_EDDF_metar.txt, and in the TAF case wx_EDDF_taf.txt.
		if (METAR.equals(mMetarOrTaf)) {
			url = "https://aviationweather.gov/cgi-bin/data/metar.php?ids="
					+ mIcao + "&hours=2&order=id%2C-obs&sep=true&format=xml";
			file = new File(mActivity.getFilesDir() + "/weather/" + "wx_"
					+ mIcao + "_metar" + ".txt");
		} else {
			url = "https://aviationweather.gov/cgi-bin/data/taf.php?ids=" + mIcao
					+ "&sep=true&format=xml";
			file = new File(mActivity.getFilesDir() + "/weather/" + "wx_"
					+ mIcao + "_taf" + ".txt");
		}
		// A failed download is only logged; onPostExecute still runs and reads whatever file is at
		// that path.
		try {
			DownloadUtils.downloadFile(mActivity, url, file,
					DownloadUtils.getDownloadListenerForTask());
		} catch (IOException e) {
			Log.e(getClass().getName(), "IOException !", e);
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void e) {
		super.onPostExecute(e);
		File file;
		FileInputStream fis;
		List<WeatherXmlParser.Metar> m = null;

		// This path must match the one written in doInBackground. A missing or unparsable file is
		// logged, m stays null and the views keep their previous text.
		if (METAR.equals(mMetarOrTaf)) {
			try {
				file = new File(mActivity.getFilesDir() + "/weather/" + "wx_"
						+ mIcao + "_metar" + ".txt");
				fis = new FileInputStream(file);
				m = new WeatherXmlParser().parse(fis);
			} catch (XmlPullParserException ee) {
				Log.e(getClass().getSimpleName(), ee.toString());
			} catch (IOException eee) {
				Log.e(getClass().getSimpleName(), eee.toString());
			}

			// Only the first parsed entry is shown; an empty list leaves the views and the
			// downloaded flag as they were.
			if (m != null && m.size() > 0) {
				mTvMetar.setText(m.get(0).raw_text);
				mMetarTime.setText(m.get(0).observation_time);
                // The verify-date label is hidden when checkDated accepts the observation time and
                // shown otherwise.
                if (mActivity.checkDated(m.get(0).observation_time)){
                    tvMetaVerifyDateFrom.setVisibility(View.GONE);
                }else {
                    tvMetaVerifyDateFrom.setVisibility(View.VISIBLE);
                }
				mActivity.setMetarDownloaded(true);

			}

		} else {
			try {
				file = new File(mActivity.getFilesDir() + "/weather/" + "wx_"
						+ mIcao + "_taf" + ".txt");
				fis = new FileInputStream(file);
				m = new WeatherXmlParser().parse(fis);
			} catch (XmlPullParserException ex) {
				Log.e(getClass().getSimpleName(), ex.toString());
			} catch (IOException exc) {
				Log.e(getClass().getSimpleName(), exc.toString());
			}

			if (m != null && m.size() > 0) {
				mTvTaf.setText(m.get(0).raw_text);
				mTafTime.setText(m.get(0).observation_time);
                if (mActivity.checkDated(m.get(0).observation_time)){
                    tvTafVerifyDateFrom.setVisibility(View.GONE);
                }else {
                    tvTafVerifyDateFrom.setVisibility(View.VISIBLE);
                }
				mActivity.setTafDownloaded(true);

			}

		}
		// Runs after either branch, even when nothing was parsed, using the current text of both
		// report views, so text set by an earlier run is also passed on.
		mActivity.checkOutdated(mTvMetar.getText().toString(),
				mTvTaf.getText().toString());
		mActivity.setIcon(mTvMetar.getText().toString(), imageWeather);
	}

}
