/*
 * Sets up logback so log output goes both to a dated file under the app's external files directory
 * and to logcat, and writes a session summary header to a given logger. Most header values come
 * from static fields of JsAirlineCommonSupport, and the chosen log file path is stored back there
 * so later configurations reuse it. Both methods dereference the Activity, which the no-argument
 * constructor leaves null.
 */
package aero.crewlounge.connect.util;

import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.common.constants.DateFormat;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.FileAppender;

import java.util.Calendar;
import java.util.TimeZone;

import org.slf4j.LoggerFactory;

public class LogUtils {
	
	private Activity mActivity;
	
	public LogUtils(Activity activity) {
		mActivity = activity;
    }
	
	public LogUtils() {
		
	}
	
    public void configureLogbackDirectly() {
    	try{
            // reset the default context (which may already have been initialized)
            // since we want to reconfigure it
            LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
            // Resetting detaches appenders added by earlier configurations, so calling this again
            // does not duplicate every log line.
            lc.reset();

            // setup FileAppender
			PatternLayoutEncoder encoder1 = new PatternLayoutEncoder();
            encoder1.setContext(lc);
            encoder1.setPattern("%d{HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
            // Each encoder and appender is started before use, because logback does not write
            // through appenders that were never started.
            encoder1.start();

			Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			String strDate = DateFormat.DB_DATE_FORMAT.format(calendar.getTime());
            String path = "";
			// The dated path is built only while no path is recorded; later calls reuse it, so the
			// file keeps its first UTC date even after midnight.
			if (JsAirlineCommonSupport.logFilePath == "") {
                path = mActivity.getExternalFilesDir(null)+"/log/"+"mobileAirlines_"+strDate+".log";
            }
			else {
                path = JsAirlineCommonSupport.logFilePath;
            }

			JsAirlineCommonSupport.logFilePath = path;

			FileAppender<ILoggingEvent> fileAppender = new FileAppender<ILoggingEvent>();
            fileAppender.setContext(lc);
            fileAppender.setFile(path);
            fileAppender.setEncoder(encoder1);
            fileAppender.start();

            //logcat Encoder
            PatternLayoutEncoder logcatTagPattern = new PatternLayoutEncoder();
            logcatTagPattern.setContext(lc);
            logcatTagPattern.setPattern("[%thread] %msg%n");
            logcatTagPattern.start();
            
            LogcatAppender logcatAppender = new LogcatAppender();
            logcatAppender.setContext(lc);
            logcatAppender.setEncoder(logcatTagPattern);
            logcatAppender.start();

            // Attaching to the root logger sends output from every named logger through both
            // appenders.
            Logger log = (Logger)LoggerFactory.getLogger("ROOT");
            log.addAppender(fileAppender);
            log.addAppender(logcatAppender);
    	}
    	catch(Exception e){
			// A failure after the reset leaves the root logger without the appenders built here.
			Log.e(getClass().getName(), "configureLogbackDirectly() exception", e);
    	}
    }
    
    public void writeLogHeader(org.slf4j.Logger log) {
		log.info("-----------------------------------------------------------");
		PackageInfo pInfo;
		try {
			pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
			log.info("Framework: " + pInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package only skips the version line; the rest of the header is still
			// written.
			e.printStackTrace();
		}
		log.info("Airline Update: " + DateUtils.returnDateTimeLog());
		log.info("");
		log.info("Application: " + (JsAirlineCommonSupport.mccNameApplication == "" ? "Js Airline" : JsAirlineCommonSupport.mccNameApplication));
		log.info("             " + JsAirlineCommonSupport.mccOsrunning + " " + JsAirlineCommonSupport.mccOsVersioncode);
		log.info("");
		log.info("Airline ID: " + JsAirlineCommonSupport.airlineID);
		log.info("             " + JsAirlineCommonSupport.airlineName);
		log.info("");
		// A controller ID of 0 prints as blank.
		log.info("Controller ID: " + (JsAirlineCommonSupport.controllerID == 0 ? "" : JsAirlineCommonSupport.controllerID));
		log.info("               " + JsAirlineCommonSupport.controllerName);
		log.info("");
        // The period block appears only when online: download type "0" prints the historical
        // from/until range, and any other type prints "Roster Plan".
        if (!JsAirlineCommonSupport.isOffline) {
			if (JsAirlineCommonSupport.downloadType.equals("0")) {
				log.info("Period: Historical Flight Data");
                log.info("        " + JsAirlineCommonSupport.rangTimeHistoryFrom);
                log.info("        " + JsAirlineCommonSupport.rangTimeHistoryUntil);
				log.info("");
            } else {
				log.info("Period: Roster Plan");
				log.info("");
			}
		}
		log.info("Network: " + JsAirlineCommonSupport.networkName);
		log.info("Slow Connection: " + (JsAirlineCommonSupport.isSlowConnection ? "ON" : "OFF"));
		log.info("Sync progress: ");
		log.info("");
		log.info("-----------------------------------------------------------");
    }
}
