/*
 * Converts between HH:mm text, minutes, Unix-second timestamps and calendar fields for event and
 * picker times. Formatting of int timestamps uses UTC, while the month and year helpers use the
 * device's default time zone, so one timestamp can fall in different months near a boundary.
 * getActualTime combines the events being loaded with the current date stored through
 * EventsDataAccess to pick a time in epoch seconds.
 */
package aero.crewlounge.connect.util;

import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.Event;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeMcc {

    public static int convertHourToMinute(String time) {
        // Expects hours at positions 0-1 and minutes at 3-4, e.g. "07:45" gives 7*60+45 = 465; the
        // separator is not checked and shorter strings throw.
        int hour = Integer.parseInt(time.substring(0,2));
        int minute = Integer.parseInt(time.substring(3,5));
        return (hour*60 + minute);
    }


    /**
     * Uses the calendar's own time zone and zero-pads both fields, so 9:05 becomes "09:05".
     */
    public static String convertTimeStampToString(Calendar cal){
        int minute = cal.get(Calendar.MINUTE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        return String.format("%02d:%02d", hour, minute);
    }

    public static String convertTimeStampToString(int timeStamp) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        // Multiplying by 1000L widens to long first, so seconds above about 2.1 million do not
        // overflow an int; 3600 gives "01:00".
        long timeConvert = timeStamp * 1000L;
        calendar.setTimeInMillis(timeConvert);

        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        return String.format("%02d:%02d", hour, minute);
    }
    /*Input List events and start position - end position of range
    * Return List all ids in list event and range above.
    * Exclude event (has id == null)*/
    private static ArrayList<Long> getListIdFromListEvent(ArrayList<Event> events,int startPosition,int endPosition) {
        ArrayList<Long> longArrayList = new ArrayList<>();
        // endPosition is inclusive; ids are parsed as long, so a non-numeric id throws
        // NumberFormatException.
        for (int i = startPosition; i <= endPosition; i++) {
            Event event = events.get(i);
            String _Id = event.getCalendarID();
            if (_Id != null) {

                longArrayList.add(Long.parseLong(_Id));
            }
        }
        return longArrayList;
    }
    /*Tính toán actualTime cho dữ liệu đang tải*/
    public static int getActualTime(ArrayList<Event> events, EventsDataAccess dataAccess) {
        int actualTime = 0;
        int size = events.size();

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The shared format is cloned because SimpleDateFormat is mutable and not thread-safe, and
        // setting UTC on the copy leaves the constant unchanged.
        SimpleDateFormat dbDateFormat = (SimpleDateFormat) DateFormat.DB_DATE_FORMAT.clone();
        dbDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            cal.setTime(dbDateFormat.parse(dataAccess.getStringCurrentDate()));
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable current date gives 0.
            return actualTime;
        }

        // With no events the result is one second before the parsed current date, e.g.
        // 1,700,006,400 seconds gives 1,700,006,399.
        if (events.size()==0){
            return (int) (cal.getTimeInMillis()/1000-1);
        }
        // Scans from the end for the last non-flight event and returns its UTC end time; if every
        // event is a flight the result stays 0.
        for (int i = size-1; i >=0; i--) {
                Event activity = events.get(i);
                if (activity.getDutyType()!= DutyType.FLIGHT) {
                    actualTime = activity.getEndUTC();
                    break;
                }
        }
        return actualTime;
    }
    public static int getMonthFromTimeStamp(long startPickerLocal) {
        Date date = new Date(startPickerLocal * 1000L); // *1000 is to convert seconds to milliseconds
        Calendar cal = Calendar.getInstance(); // creates calendar
        cal.setTime(date); // sets calendar time/date
        // Calendar.MONTH is zero-based, so January is 0.
        return cal.get(Calendar.MONTH);
    }
    public static int getYearFromTimeStamp(long startPickerLocal) {
        Date date = new Date(startPickerLocal * 1000L); // *1000 is to convert seconds to milliseconds
        Calendar cal = Calendar.getInstance(); // creates calendar
        cal.setTime(date); // sets calendar time/date
        return cal.get(Calendar.YEAR);
    }
}
