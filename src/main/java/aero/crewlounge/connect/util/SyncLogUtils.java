/*
 * Sets up Logback for the app and writes a summary of one sync run through it.
 * configureLogbackDirectly must run first: it resets the logging context, empties <external files
 * dir>/log/userReport.log, and attaches a file appender and a Logcat appender to the root logger.
 * writeLogSyncPage then logs version, platform, airline, controller, network and result details
 * through the logger it is given, all read from static fields of JsAirlineCommonSupport, so those
 * fields must be filled before the call.
 */
package aero.crewlounge.connect.util;

import aero.crewlounge.connect.common.JsAirlineCommonSupport;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.FileAppender;

import java.io.File;
import java.io.PrintWriter;

import org.slf4j.LoggerFactory;

public class SyncLogUtils {
    /**
     * Must be non-null for either method, as it supplies the external files dir, the package
     * manager and the package name; the no-argument constructor leaves it unset.
     */
    private Activity mActivity;

    public SyncLogUtils(Activity activity) {
        this.mActivity = activity;
    }
    public SyncLogUtils() {
    }
    public void configureLogbackDirectly() {
        try {
            // reset the default context (which may already have been initialized)
            // since we want to reconfigure it
            LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
            // reset() drops appenders and settings from any earlier configuration, so running this
            // again does not double the output.
            lc.reset();
            // setup appender
            PatternLayoutEncoder encoder = new PatternLayoutEncoder();
            encoder.setContext(lc);
            // Each file line holds the time to the millisecond, the thread, the level padded to
            // five characters, the logger name shortened to about 36 characters, and the message.
            encoder.setPattern("%d{HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
            encoder.start();

            String pathSyncLog = mActivity.getExternalFilesDir(null) + "/log/" + "userReport.log";
            Log.d("yyy", "userReport directory: " + pathSyncLog);
            File file = new File(pathSyncLog);
            // Creates the same log folder that deleteExpLogFile in StorageUtils prunes of day-old
            // files.
            file.getParentFile().mkdirs();

            // Opening a PrintWriter on the file truncates it, so each configuration starts the
            // report empty before the FileAppender adds to it.
            PrintWriter writer = new PrintWriter(file);
            writer.print("");
            writer.close();
            FileAppender<ILoggingEvent> fileAppender = new FileAppender<>();
            fileAppender.setContext(lc);
            fileAppender.setFile(pathSyncLog);
            fileAppender.setEncoder(encoder);
            fileAppender.start();

            // setup LogcatAppender
            PatternLayoutEncoder encoder2 = new PatternLayoutEncoder();
            encoder2.setContext(lc);
            // Logcat lines carry only the thread and the message.
            encoder2.setPattern("[%thread] %msg%n");
            encoder2.start();

            LogcatAppender logcatAppender = new LogcatAppender();
            logcatAppender.setContext(lc);
            logcatAppender.setEncoder(encoder2);
            logcatAppender.start();

            // add the newly created appenders to the root logger
            Logger root = (Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
            // Attaching to the root logger routes every logger that inherits its appenders to both
            // the file and Logcat.
            root.addAppender(fileAppender);
            root.addAppender(logcatAppender);
        } catch (Exception e) {
            Log.e(getClass().getName(), "configureLogbackDirectly() exception", e);
        }
    }

    public void writeLogSyncPage(org.slf4j.Logger logger) {
        logger.info("-----------------------------------------------------------");
        try {
            // versionCode comes from the installed package info; a NameNotFoundException only
            // skips this line and the report continues.
            logger.info("Build Version: " + mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        logger.info("Airline Update: " + DateUtils.returnDateTimeLog());
        logger.info("");
        // An empty application name falls back to a fixed default name.
        logger.info("Application: " + ("".equals(JsAirlineCommonSupport.mccNameApplication) ? "Connect" : JsAirlineCommonSupport.mccNameApplication));
        logger.info("             " + "Android " + Build.VERSION.RELEASE);
        logger.info("");
        logger.info("Airline ID: " + JsAirlineCommonSupport.airlineID);
        logger.info("             " + JsAirlineCommonSupport.airlineName);
        logger.info("");
        // A controller id of 0 is printed as blank.
        logger.info("Controller ID: " + (JsAirlineCommonSupport.controllerID == 0 ? "" : JsAirlineCommonSupport.controllerID));
        logger.info("               " + JsAirlineCommonSupport.controllerName);
        logger.info("");
        // Offline runs skip the period block; downloadType "0" logs the historical range from and
        // until, any other value logs a roster plan.
        if (!JsAirlineCommonSupport.isOffline) {
            if (JsAirlineCommonSupport.downloadType.equals("0")) {
                logger.info("Period: Historical Flight Data");
                logger.info("        " + JsAirlineCommonSupport.rangTimeHistoryFrom);
                logger.info("        " + JsAirlineCommonSupport.rangTimeHistoryUntil);
                logger.info("");
            } else {
                logger.info("Period: Roster Plan");
                logger.info("");
            }
        }
        logger.info("Network: " + JsAirlineCommonSupport.networkName);
        logger.info("Slow Connection: " + (JsAirlineCommonSupport.isSlowConnection ? "ON" : "OFF"));
        logger.info("Sync progress: ");
        logger.info("");
        logger.info("-----------------------------------------------------------");
        logger.info("Sync Status: " + (JsAirlineCommonSupport.isSyncSuccess ? "DOWNLOAD COMPLETED" : "DOWNLOAD FAILED"));

        // A successful sync logs counts per event type; a failed one logs the percentage, step and
        // message recorded for the failure.
        if (JsAirlineCommonSupport.isSyncSuccess) {
            logger.info("Flight Duties: " + JsAirlineCommonSupport.cNoDp);
            logger.info("Flights: " + JsAirlineCommonSupport.cNoFlight);
            logger.info("Simulator: " + JsAirlineCommonSupport.cNoSim);
            logger.info("Timed Events: " + JsAirlineCommonSupport.cNoOther);
            logger.info("All Day Events: " + JsAirlineCommonSupport.cNoAllDay);

            logger.info("Hotels: " + JsAirlineCommonSupport.cNoHotel);
            logger.info("Day OFF: " + JsAirlineCommonSupport.cNoOff);

        } else {
            logger.info("Percentage fail: " + JsAirlineCommonSupport.percentageFail);
            logger.info("Step fail: " + JsAirlineCommonSupport.stepFail);
            logger.info("Message Fail: " + JsAirlineCommonSupport.messageFail);
        }
    }
}
