/*
 * Builds one month's roster as a PDF from stored events and passes it to a PDF viewer or an email
 * app. createFile works out the first and last days shown and the paper format. createPDF then
 * writes a header from getTitlePdf plus either the calendar grid of generatedFridgePdfTable or the
 * one-row-per-day table of generatedListPdfTable; both group events per day through
 * adjustTimeBase. printHtml takes another route: it draws a View into a bitmap and places it on
 * one A4 page. The sourceFile field holds the last PDF written or chosen, and previewPdf and
 * emailRoster read it, so one of the creating calls or printEmailHtml has to run first.
 */
package aero.crewlounge.connect.task.PrintEmail;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.application.AppApplication;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.TimeZoneDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.MccTimeZone;
import aero.crewlounge.connect.mvp.model.OutputDataFormat;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import harmony.java.awt.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Per-export state is kept in fields rather than passed between methods: the date range, day
 * count, event lists, the per-day map and the output file. Each step reads the results of the step
 * before it through the instance, so an instance is not suited to running two exports at once.
 * Fonts, colours and the display zone are fixed once in the constructor.
 */
public class PrintEmail {

    private static final String DIALOG_CREATE_HTML_EMAIL = "Create HTML email...";
    /**
     * An instance field that points at a shared formatter object from the constants class;
     * emailRoster formats the subject with it.
     */
    private final SimpleDateFormat PRINT_EMAIL_TITLE_FORMAT = aero.crewlounge.connect.common.constants.DateFormat.WEEK_VIEW_TITLE_FORMAT;
    /**
     * The last PDF produced by createPDF or simplePDFTable, or the file handed to printEmailHtml.
     * previewPdf and emailRoster wrap it in a content URI, so it must be set before either of them
     * runs.
     */
    File sourceFile = null;

    /**
     * Size of the event text: 5.5 when pref_time_format is "0" and 5.0 for any other value, chosen
     * in the constructor.
     */
    private static final float EVENTS_TEXT_FONT_SIZE = 5.5f;
    private static final float EVENTS_TEXT_FONT_SIZE_SMALL = 5.0f;
    /**
     * Read again from pref_first_weekday_new by calculateCompensationDate and by the fridge table.
     * It decides where the grid starts and which columns are shaded as the weekend.
     */
    private boolean mFirstDayIsMonday;


    /**
     * Used for resources, preferences, file folders and starting the viewer and mail activities.
     * getTimeTitle reads the selected month only when this is a RosterPageActivity.
     */
    private Activity mActivity;
    private OutputDataFormat outputDataFormat;
    /**
     * Zone for every day boundary and printed time, taken from
     * pref_display_hours_in_timezone_fridge. The value LOCAL is not a zone ID, so
     * TimeZone.getTimeZone returns GMT for it and all offsets are zero in that mode.
     */
    private TimeZone timeZone;
    /**
     * Background for weekend day cells in both layouts; the other three colours are the weekday
     * header fill and the cell borders.
     */
    Color weekkendColor = new Color(236, 242, 245);
    Color dayOfWeekBgColor = new Color(20, 71, 97);
    Color borderColorGray = new Color(75, 124, 150);
    Color blackColor = new Color(0, 0, 0);
    // fonts used by the exported layouts
    Font fontTitle = new Font(Font.BOLD, 15);
    /**
     * These initial values are fallbacks. The constructor replaces some of them with fonts built
     * from an Arial file and resets sizes and colours from preferences. The first argument of this
     * two-argument Font constructor is the family, so Font.BOLD passed here fills the family slot,
     * not the style.
     */
    Font fontDateTitle = new Font(Font.BOLD, 14);
    Font fontDateStamp = new Font(Font.BOLD, 5);
    Font fontTextContent = new Font(Font.BOLD, 6);
    Font fontTextFDP = new Font(Font.BOLD, 5.5f);
    Font fontTextFDPF = new Font(Font.BOLD, 5.5f);
    Font fontTextFlight = new Font(Font.BOLD, 5.5f);
    Font fontTextSim = new Font(Font.BOLD, 5.5f);
    Font fontTextOther = new Font(Font.BOLD, 5.5f);
    Font fontTextAllEvent = new Font(Font.BOLD, 5.5f);
    Font fontTextDayOff = new Font(Font.BOLD, 5.5f);
    Font fontTextHotel = new Font(Font.BOLD, 5.5f);
    Font fontTextDeadHead = new Font(Font.BOLD, 5.5f);
    /**
     * The three-argument form is family, size and style: the day-of-week fonts use the normal
     * style, the date-of-month fonts the bold style.
     */
    Font fontTextDayOfWeek = new Font(Font.BOLD, 8, Font.NORMAL);
    Font fontTextDayOfWeekDifferenceMonth = new Font(Font.BOLD, 9, Font.NORMAL);
    Font fontDateOfMonth = new Font(Font.BOLD, 13, Font.BOLD);
    Font fontDateOfDifferenceMonth = new Font(Font.BOLD, 13, Font.BOLD);

    /**
     * Paper size labels read from resources in the constructor.
     */
    String[] strArrPaperSize;

    /**
     * mDefinedTime and mByMonth are both set true by createFile.
     */
    boolean mDefinedTime;
    boolean mByMonth;
    /**
     * Number of days covered by the table being built. generatedFridgePdfTable sets it to the grid
     * span, at least 35 days; generatedListPdfTable sets it to the inclusive day count of the
     * range.
     */
    int mNumOfDay;
    /**
     * Holds the full event list from the database at first, then, inside the layout loops, the
     * event list for the day being drawn.
     */
    private ArrayList<Event> mEvents;
    /**
     * The names do not match the values: firstDayOfMonth is the first day shown in the grid at
     * midnight, which can fall in the previous month, and lastDayOfMonth is the month's last day
     * at 23:59:59.
     */
    Date firstDayOfMonth;
    Date lastDayOfMonth;
    /**
     * Per-day event lists for the current export, built by adjustTimeBase and keyed by a
     * DB_DATE_FORMAT string.
     */
    private HashMap<String, ArrayList<Event>> listHashMapDuties;


    /**
     * Reads each display preference once, so a change in settings reaches the fonts and the zone
     * only through a new instance. The layout methods still read some preferences again on every
     * call, such as the time-display mode.
     */
    public PrintEmail(Activity activity) {
        this.mActivity = activity;
        // If either createFont call throws, the rest of this block is skipped. A failure on the
        // first call leaves all five fonts at their field values; a failure on the second leaves
        // only fontTextContent replaced.
        try {
            // find path on external dir
            String font_path = mActivity.getExternalFilesDir(null) + "/arial.ttf";

            // CP1252 encoding with embedding turned on, so the font file from the app's external
            // files folder is written into the PDF.
            BaseFont arial = BaseFont.createFont(font_path, BaseFont.CP1252, true);
            fontTextContent = new Font(arial, 8);
            // IDENTITY_H is the Unicode horizontal encoding, so the titles and weekday names drawn
            // with these fonts can hold characters outside CP1252.
            BaseFont arial2 = BaseFont.createFont("assets/arial.ttf", BaseFont.IDENTITY_H, true);
            fontTextDayOfWeek = new Font(arial2, 9);
            fontTextDayOfWeekDifferenceMonth = new Font(arial2, 9);
            fontDateTitle = new Font(arial2, 16);
            fontTitle = new Font(arial2, 15);
        } catch (com.lowagie.text.DocumentException | IOException e) {
            e.printStackTrace();
        }
        strArrPaperSize = mActivity.getResources().getStringArray(R.array.paper_sizes);
        // pref_time_format "0" gets the larger 5.5 size for every event font and any other value
        // gets 5.0. The fridge column widths also switch on this same value.
        if (StorageUtils.getStringFromSharedPref(mActivity, "pref_time_format", "0").equals("0")) {
            fontTextFDP = new Font(Font.BOLD, EVENTS_TEXT_FONT_SIZE);
            fontTextFDPF = new Font(Font.BOLD, EVENTS_TEXT_FONT_SIZE);
            fontTextFlight = new Font(Font.BOLD, EVENTS_TEXT_FONT_SIZE);
            fontTextSim = new Font(Font.BOLD, EVENTS_TEXT_FONT_SIZE);
            fontTextOther = new Font(Font.BOLD, EVENTS_TEXT_FONT_SIZE);
            fontTextAllEvent = new Font(Font.BOLD, EVENTS_TEXT_FONT_SIZE);
            fontTextDayOff = new Font(Font.BOLD, EVENTS_TEXT_FONT_SIZE);
            fontTextHotel = new Font(Font.BOLD, EVENTS_TEXT_FONT_SIZE);
            fontTextDeadHead = new Font(Font.BOLD, EVENTS_TEXT_FONT_SIZE);
        } else {
            fontTextFDP = new Font(Font.BOLD, EVENTS_TEXT_FONT_SIZE_SMALL);
            fontTextFDPF = new Font(Font.BOLD, EVENTS_TEXT_FONT_SIZE_SMALL);
            fontTextFlight = new Font(Font.BOLD, EVENTS_TEXT_FONT_SIZE_SMALL);
            fontTextSim = new Font(Font.BOLD, EVENTS_TEXT_FONT_SIZE_SMALL);
            fontTextOther = new Font(Font.BOLD, EVENTS_TEXT_FONT_SIZE_SMALL);
            fontTextAllEvent = new Font(Font.BOLD, EVENTS_TEXT_FONT_SIZE_SMALL);
            fontTextDayOff = new Font(Font.BOLD, EVENTS_TEXT_FONT_SIZE_SMALL);
            fontTextHotel = new Font(Font.BOLD, EVENTS_TEXT_FONT_SIZE_SMALL);
            fontTextDeadHead = new Font(Font.BOLD, EVENTS_TEXT_FONT_SIZE_SMALL);
        }
        // pref_text_font "true", in any case, selects the colour scheme with a colour for each
        // duty type. Any other value prints everything in black, except the weekday header text,
        // which is white so it stays readable on its dark fill.
        if (StorageUtils.getStringFromSharedPref(mActivity, "pref_text_font", "true").equalsIgnoreCase("true")) {
            //color
            fontTitle.setColor(79, 189, 230);
            fontDateTitle.setColor(79, 189, 230);
            fontDateStamp.setColor(192, 192, 192);
            fontTextContent.setColor(0, 69, 124);
            fontTextFDP.setColor(79, 189, 230);
            fontTextFDPF.setColor(20, 71, 97);
            fontTextFlight.setColor(79, 189, 230);
            fontTextSim.setColor(99, 43, 146);
            fontTextOther.setColor(211, 35, 54);
            fontTextAllEvent.setColor(244, 142, 49);
            fontTextDayOff.setColor(37, 193, 100);
            fontTextHotel.setColor(244, 223, 71);
            fontTextDeadHead.setColor(150, 120, 80);

            fontTextDayOfWeek.setColor(249, 251, 253);
            fontDateOfMonth.setColor(20, 71, 97);
            fontDateOfDifferenceMonth.setColor(192, 192, 192);
            fontTextDayOfWeekDifferenceMonth.setColor(192, 192, 192);
        } else {
            fontTitle.setColor(Color.BLACK);
            fontDateTitle.setColor(Color.BLACK);
            fontDateStamp.setColor(Color.BLACK);
            fontTextContent.setColor(Color.BLACK);
            fontTextFDP.setColor(Color.BLACK);
            fontTextFDPF.setColor(Color.BLACK);
            fontTextFlight.setColor(Color.BLACK);
            fontTextSim.setColor(Color.BLACK);
            fontTextOther.setColor(Color.BLACK);
            fontTextAllEvent.setColor(Color.BLACK);
            fontTextDayOff.setColor(Color.BLACK);
            fontTextHotel.setColor(Color.BLACK);
            fontTextDeadHead.setColor(Color.BLACK);
            fontTextDayOfWeek.setColor(Color.WHITE);
            fontDateOfMonth.setColor(Color.BLACK);
            fontDateOfDifferenceMonth.setColor(Color.BLACK);
            fontTextDayOfWeekDifferenceMonth.setColor(Color.BLACK);
        }
        // Only fontTextFDP is given the bold style; the other event fonts keep the style from
        // their two-argument constructor.
        fontTextFDP.setStyle(Font.BOLD);
        // Zone ID from preferences, with UTC as the default. An ID the platform does not know,
        // including LOCAL, yields GMT.
        timeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(mActivity, "pref_display_hours_in_timezone_fridge", "UTC"));
    }

    /**
     * create file from chose date and layout chose
     */
    public void createFile(String outputLayout, int month, int year) {
        // Changes the default zone for the whole process. Calendar.getInstance() and the
        // formatters created without a zone later in this export, in generatedListPdfTable and
        // getTitlePdf, therefore also work in timeZone.
        TimeZone.setDefault(timeZone);
        Calendar cal = Calendar.getInstance(timeZone);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        // Days from the grid's first column back to the 1st. For example, August 2021 starts on a
        // Sunday (DAY_OF_WEEK 1), so with Monday first the offset is 6 and the grid starts on
        // Monday 26 July.
        Integer firstWeekDay = calculateCompensationDate(cal.get(Calendar.DAY_OF_WEEK));
        cal.add(Calendar.DATE, -firstWeekDay.intValue());
        // Calendar.HOUR_OF_DAY is the 24-hour field, so this gives midnight whatever the current
        // AM/PM half.
        cal.set(Calendar.HOUR_OF_DAY, 00);
        cal.set(Calendar.MINUTE, 00);
        cal.set(Calendar.SECOND, 00);
        cal.set(Calendar.MILLISECOND, 000);
        firstDayOfMonth = cal.getTime();

        // Rebuilds the last day from the grid start: set the month and day 1, add one month,
        // subtract one day. The year is set last, which also handles January, where the grid start
        // lies in the December before. For January 2022 the steps are 27 Dec 2021, 1 Jan 2021, 31
        // Jan 2021, then 31 Jan 2022.
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, 1);
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        cal.set(Calendar.YEAR, year);
        // Milliseconds are still 0 from setting up the start date, so the end is exactly
        // 23:59:59.000.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        lastDayOfMonth = cal.getTime();

        mDefinedTime = true;
        mByMonth = true;
        // Picks the paper size and orientation from the layout and pref_print_roster_new.
        outputDataFormat = getFormatDataOutput(outputLayout);

        String monthf = String.valueOf(month);
        String monthFormat = monthf;
        // Pads single-digit months with a zero so the name reads year-month, e.g. month 8 of 2021
        // gives 2021-08. generatedListPdfTable passes this string to the database query, and the
        // fridge table reads it from its sixth character on.
        if (String.valueOf(month).length() == 1)
            monthFormat = "0" + String.valueOf(month);
        String filename = String.valueOf(year) + "-" + monthFormat;
        // Passing both week flags as true makes the fridge table end at lastDayOfMonth instead of
        // at the latest date in the database.
        createPDF(firstDayOfMonth, lastDayOfMonth, true, true, outputDataFormat, filename);
    }

    /**
     * Returns how many days the grid's first column lies before a date with the given
     * Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7), always 0 to 6. With Monday first, Monday 2
     * gives 0, Saturday 7 gives 5 and Sunday 1 gives 6 through val + 5. With Sunday first the
     * result is val − 1, so Sunday gives 0 and Saturday 6. It also stores the preference in
     * mFirstDayIsMonday.
     */
    private Integer calculateCompensationDate(int val) {
        mFirstDayIsMonday = Boolean.valueOf(StorageUtils.getStringFromSharedPref(mActivity, "pref_first_weekday_new", "true"));
        if (mFirstDayIsMonday) {
            if (val > 1)
                return val - 2;
            return val + 5;
        } else {
            return val - 1;
        }
    }

    /**
     * build the PDF for the selected layout
     *
     * @param startFirstDayOfMonth : start date
     * @param lastDayOfMonth       : last date
     */
    public void createPDF(Date startFirstDayOfMonth, Date lastDayOfMonth, boolean firstWeekDay, boolean lastWeekDay, OutputDataFormat exportDataFormat, String filename) {
        // Writes the PDF into a pdf folder under the app's internal files folder and records the
        // file in sourceFile. The name is filename, then the suffix from setFileName, then .pdf.
        // DocumentException and IOException are only logged, so the caller gets no sign of whether
        // the file is complete.
        Document document = new Document();
        try {

            File saveDir = new File(mActivity.getFilesDir(), "pdf");
            // If the folder cannot be made, the failure shows up as an IOException from
            // FileOutputStream below, which is logged.
            if (!saveDir.exists())
                saveDir.mkdirs();

            sourceFile = new File(saveDir, setFileName(exportDataFormat, filename) + ".pdf");

            // The writer is attached before open() so the document's content goes to this file.
            PdfWriter.getInstance(document, new FileOutputStream(sourceFile));

            document.open();
            //set the orientation
            document.setPageSize(exportDataFormat.getPaperFormat());
            document.newPage();

            PdfPTable outputHolder = null;
            // The layout string chooses both the header call and the table builder; only "fridge"
            // passes the document, whose page size that builder checks.
            if ("fridge".equals(exportDataFormat.getOutputFormatLayout())) {
                document.add(getTitlePdf(document, "fridge"));
                outputHolder = generatedFridgePdfTable(startFirstDayOfMonth, lastDayOfMonth, firstWeekDay, lastWeekDay, document, filename);
            } else if ("list".equals(exportDataFormat.getOutputFormatLayout())) {
                document.add(getTitlePdf(document, "list"));
                outputHolder = generatedListPdfTable(startFirstDayOfMonth, lastDayOfMonth, filename);
            }
            document.add(outputHolder);
            document.close();

        } catch (DocumentException de) {
            Log.e("PDFCreator", "DocumentException:" + de);
        } catch (IOException ioe) {
            Log.e("PDFCreator", "ioException:" + ioe);
        }
    }

    /**
     * Draws the given view into a bitmap, writes it as a one-page A4 PDF named after htmlFile,
     * then opens it in a PDF viewer. Any exception stops the chain and is only printed, so the
     * viewer is not started.
     */
    public void printHtml(View webView, File htmlFile) {

        try {
            simplePDFTable(htmlFile, convertWebviewToImg(webView));
            previewPdf();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes into a pdf folder under the app's external files folder, not the internal one
     * createPDF uses; mkdir creates only that last folder level.
     */
    private void simplePDFTable(File file,Bitmap bitmap) throws Exception {
        Log.d(this.getClass().getName(), "start create pdf");
        String pathFile = mActivity.getExternalFilesDir(null) + "/pdf/";
        File dir = new File(pathFile);
        if (!dir.exists()) {
            dir.mkdir();
        }

        Document document = new Document();
        // Default Document margins are 36 points per side, so the usable width on A4, 595 points
        // wide, is 523 points.
        document.setPageSize(PageSize.A4);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
        Image image = Image.getInstance(stream.toByteArray());
        // Scale in percent that makes the image fit the width: a bitmap 1046 pixels wide gives 523
        // / 1046 × 100 = 50.
        float scaler = ((document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin()) / image.getWidth()) * 100;
        // Names the output after the first eight characters of htmlFile's name. A shorter name
        // throws StringIndexOutOfBoundsException, which printHtml catches.
        sourceFile = new File(pathFile, file.getName().substring(0,8)+"_html.pdf");
        image.scalePercent(scaler);
        // When the image's height is over the usable page height, the percentage is worked out
        // again from the height ratio, so the height limit sets the scale.
        if (image.getHeight() > PageSize.A4.getHeight() - document.bottomMargin() - document.topMargin()) {
            scaler = ((document.getPageSize().getHeight() - document.topMargin() - document.bottomMargin()) / image.getHeight()) * 100;
        }
        image.scalePercent(scaler);
        // As in createPDF, the writer is attached before open so the page content is written to
        // the file.
        PdfWriter.getInstance(document, new FileOutputStream(sourceFile));
        document.open();
        document.newPage();
        document.add(image);
        document.close();
    }

    /**
     * UNSPECIFIED measure specs let the view report its full content size instead of the screen
     * size. layout then applies that size, so draw paints all of the content into the bitmap.
     */
    private Bitmap convertWebviewToImg(View webView) {
        webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        // RGB_565 uses two bytes per pixel and has no alpha channel, half the memory of ARGB_8888
        // for tall content.
        Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(),
                webView.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas bigcanvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int iHeight = bitmap.getHeight();
        bigcanvas.drawBitmap(bitmap, 0, iHeight, paint);
        // View.draw paints the laid-out view and its children onto the bitmap through the canvas;
        // the bitmap returned holds the whole rendered view.
        webView.draw(bigcanvas);
        return bitmap;
    }

    public void previewPdf() {
        // Open the PDF through the FileProvider so the viewer app is allowed to read it
        Intent target = new Intent(Intent.ACTION_VIEW);
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving viewer read the content URI passed
        // with this intent.
        target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File file = new File(sourceFile + "");
        // getUriForFile needs sourceFile to sit in a folder that the provider with this authority
        // is set up to share; for any other path it throws IllegalArgumentException.
        target.setDataAndType(FileProvider.getUriForFile(AppApplication.getContext(), "aero.crewlounge.connect.provider", sourceFile), "application/pdf");
        try {
            mActivity.startActivity(target);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity.getBaseContext(), mActivity.getResources().getString(R.string.no_pdf_reader_application), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds a fixed suffix to the name; exportDataFormat has no effect on the result. createPDF
     * then appends .pdf, so 2021-08 ends up as 2021-08 plus that suffix plus .pdf.
     */
    private String setFileName(OutputDataFormat exportDataFormat, String filename) {
        filename = filename + ".crewlounge.connect";
        return filename;
    }

    /**
     * Header cell for one grid column: the weekday text of myDate from DATE_OF_WEEK_FORMAT,
     * centred on the dark header fill, 15 points high. The negative top padding lifts the text
     * within that fixed height.
     */
    private PdfPCell cellDayOfWeek(Calendar myDate) {
        PdfPCell cell = new PdfPCell();
        SimpleDateFormat formatter = DateFormat.DATE_OF_WEEK_FORMAT;
        String month_name = formatter.format(myDate.getTime());
        Paragraph paragraph = new Paragraph(month_name, fontTextDayOfWeek);
        paragraph.setAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_CENTER);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.addElement(paragraph);
        cell.setBorderColor(borderColorGray);
        cell.setBackgroundColor(dayOfWeekBgColor);
        cell.setPaddingTop(-3f);
        cell.setFixedHeight(15f);
        return cell;
    }

    /**
     * generate layout Fridge style
     *
     * @throws BadElementException
     */
    private PdfPTable generatedFridgePdfTable(Date startFirstDayOfMonth, Date lastDayOfMonth, boolean firstWeekDay, boolean lastWeekDay, Document document, String filename) throws BadElementException {

        // Builds a seven-column month grid: one header row of weekday names, then mNumOfDay / 7
        // rows of day cells. Each day cell is a two-column table, with the events on the left and
        // the day number, plus a more icon when needed, on the right. Any exception is logged and
        // the table built so far is returned.
        EventsDataAccess eventsTable = new EventsDataAccess(mActivity);
        PdfPTable monthTable = new PdfPTable(7);
        SimpleDateFormat formatter = DateFormat.DATE_OF_WEEK_FORMAT;
        Calendar calendar = Calendar.getInstance(timeZone);
        formatter.setTimeZone(timeZone);
        String format = StorageUtils.getStringFromSharedPref(mActivity, "pref_time_format", "0");
        int[] columnWidth;
        // Widths for the marker, time and note columns of each event row, chosen by the paper
        // preference and the time format. A time format other than "0" always gets the wider 55
        // time column; "0" gets 45 under the new paper preference and 50 under the old one.
        Boolean printRosterNew = Boolean.valueOf(StorageUtils.getStringFromSharedPref(mActivity, "pref_print_roster_new", "true"));
        if (printRosterNew) {
            if (format.equals("0")) {
                columnWidth = new int[]{-12, 45, 55};
            } else {
                columnWidth = new int[]{-12, 55, 45};
            }
        } else {
            if (format.equals("0")) {
                columnWidth = new int[]{-12, 50, 50};
            } else {
                columnWidth = new int[]{-12, 55, 45};
            }
        }
        try {
            // Stylish
            Font dayOfWeekFont = new Font();
            dayOfWeekFont.setColor(192, 193, 197);
            dayOfWeekFont.setSize(10);
            Font dayOfMonth = new Font();
            dayOfMonth.setColor(192, 193, 197);
            dayOfMonth.setSize(18);
            monthTable.setWidthPercentage(100);

            Calendar startDateCal = Calendar.getInstance(timeZone);
            Calendar endDateCal = Calendar.getInstance(timeZone);
            // Set first day and the last
            // Compensate for the day view if needed
            startDateCal.setTime(startFirstDayOfMonth);
            calendar.setTime(startFirstDayOfMonth);

            mFirstDayIsMonday = Boolean.valueOf(StorageUtils.getStringFromSharedPref(mActivity, "pref_first_weekday_new", "true"));
            if (!mFirstDayIsMonday) {
                // Moves the date to the chosen weekday within its own week. When called from
                // createFile, the date already falls on that weekday, so it stays the same.
                startDateCal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            } else {
                startDateCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            }
            // Compensate for the month view if needed
            Date endDate;
            // createFile passes both flags as true, so the end is lastDayOfMonth. With both false,
            // the end is the latest date in the events table, falling back to lastDayOfMonth when
            // that string does not parse.
            if (!firstWeekDay && !lastWeekDay) {
                try {
                    endDate = aero.crewlounge.connect.common.constants.DateFormat.DB_DATE_FORMAT.parse(eventsTable.getMaxDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                    endDate = lastDayOfMonth;
                }
            } else {
                endDate = lastDayOfMonth;
            }
            endDateCal.setTime(endDate);
            int endWeekDay = endDateCal.get(Calendar.DAY_OF_WEEK);
            // Extends the end to the Sunday of its week, so the grid ends on a full row. The
            // calendar's week is taken as Monday to Sunday, so the Sunday set is never earlier.
            if (endWeekDay != Calendar.SUNDAY) {
                endDateCal.setFirstDayOfWeek(Calendar.MONDAY);
                endDateCal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            }
            Integer.parseInt(filename.substring(5));
            // daysBetween counts days inclusively. August 2021 with Monday first runs from 26 July
            // 00:00 to Sunday 5 September 23:59:59, 41 whole days plus 1 = 42, six rows. February
            // 2021 fits in 28 days, four rows, so 7 days are added to give a fifth row.
            mNumOfDay = daysBetween(startDateCal.getTime(), endDateCal.getTime());
            if (mNumOfDay < 35) {
                mNumOfDay = mNumOfDay + 7;
            }
            // Begin constructing our tableList.
            // We assume each column is a day of the week.
            Calendar now = Calendar.getInstance(timeZone);
            now.setTime(startDateCal.getTime());
            // Header row: seven weekday names starting from the grid's first day, so their order
            // follows the first-weekday preference.
            for (int i = 0; i < 7; i++) {
                calendar = Calendar.getInstance(timeZone);
                calendar.setTime(now.getTime());
                calendar.add(Calendar.DATE, i);
                monthTable.addCell(cellDayOfWeek(calendar));
            }
            // Pull our events and group them per day
            mEvents = eventsTable.getEventsInDurationFDP(startFirstDayOfMonth.getTime(), endDate.getTime());
            listHashMapDuties = adjustTimeBase(mEvents, startFirstDayOfMonth, mNumOfDay);

            // Day of month without padding, e.g. 5. It uses the default zone, which createFile set
            // to timeZone.
            SimpleDateFormat dayAndMonth = new SimpleDateFormat("d", Locale.getDefault());
            SimpleDateFormat dayOfWeekFormat = DateFormat.DATE_OF_WEEK_FORMAT;
            // i counts rows and j counts columns, so j is the weekday position used for weekend
            // shading further down. startDateCal moves forward one day per cell.
            for (int i = 0; i < mNumOfDay / 7; i++) {
                for (int j = 0; j < 7; j++) {
                    PdfPCell cellOfCell = new PdfPCell();
                    // cellEx splits a day 80/20 between the event table and the day-number column.
                    // bellEx holds one row of three cells for each event drawn.
                    PdfPTable cellEx = new PdfPTable(2);
                    PdfPTable bellEx = new PdfPTable(3);
                    cellEx.setWidths(new int[]{80, 20});
                    bellEx.setWidths(columnWidth);
                    cellEx.setWidthPercentage(100);
                    String dateInDay = dayAndMonth.format(startDateCal.getTime());
                    String displayDate = dayOfWeekFormat.format(startDateCal.getTime());
                    PdfPCell dayOfWeek = new PdfPCell();
                    dayOfWeek.setPaddingTop(-2f);
                    dayOfWeek.setBorder(1);
                    Phrase dayOfWeekText = new Phrase(displayDate, fontTextDayOfWeek);
                    Paragraph dateOfWeekParagraph = new Paragraph(dateInDay, fontDateOfMonth);
                    // fontTextContent and fontTextFDP are shared fields, so their colour and the
                    // sizes set below are reset on every cell and stay changed after the export.
                    fontTextContent.setColor(0, 69, 124);
                    dateOfWeekParagraph.setAlignment(Element.ALIGN_RIGHT);
                    PdfPCell dateOfWeekPDFPCell = new PdfPCell();
                    dateOfWeekPDFPCell.setPaddingTop(-10f);
                    dateOfWeekPDFPCell.setBorderWidth(0);
                    dateOfWeekPDFPCell.addElement(dateOfWeekParagraph);
                    //adding text to table cell
                    dayOfWeek.addElement(dayOfWeekText);
                    // Sizes depend on whether the document's page size equals PageSize.A4: 5-point
                    // content, 8-point FDP text and 80-point cells if so, 6.5-point text and
                    // 95-point cells otherwise.
                    if (PageSize.A4.equals(document.getPageSize())) {
                        fontTextContent.setSize(5);
                        fontTextFDP.setSize(8);
                        cellOfCell.setFixedHeight(80);
                    } else {
                        fontTextContent.setSize(6.5f);
                        fontTextFDP.setSize(6.5f);
                        cellOfCell.setFixedHeight(95);
                    }
                    // DB_DATE_FORMAT is a shared formatter. Its zone must be timeZone here so this
                    // key matches the keys adjustTimeBase wrote.
                    aero.crewlounge.connect.common.constants.DateFormat.DB_DATE_FORMAT.setTimeZone(timeZone);
                    mEvents = listHashMapDuties.get(aero.crewlounge.connect.common.constants.DateFormat.DB_DATE_FORMAT.format(startDateCal.getTime()));

                    // A day with no map entry is drawn as an empty cell.
                    if (mEvents == null) mEvents = new ArrayList<>();
                    int sizeEventsInCell = mEvents.size();
                    // With no events the loop below adds nothing, so the date-range half of this
                    // test only decides whether bellEx's default border is cleared.
                    if (sizeEventsInCell > 0 ||
                            startDateCal.getTime().compareTo(startFirstDayOfMonth) >= 0
                                    && startDateCal.getTime().compareTo(endDate) <= 0) {
                        // adjustTimeBase stores at most eleven events for a day, so at most one
                        // goes undrawn here. That case is shown by the more icon further down.
                        for (int k = 0; k < sizeEventsInCell; k++) {
                            // at most 10 events are drawn per day
                            if (k < 10) {
                                PdfPCell t = new PdfPCell();
                                t.setBorder(0);
                                Event event = mEvents.get(k);

                                // Uses the UTC epoch values by default and the local values when
                                // the preference is LOCAL. A true result means the event began on
                                // an earlier day: the marker column gets an arrow, only the end
                                // time is printed, and flights and deadheads show only their
                                // destination. FDP, all-day and hotel rows ignore it.
                                boolean startTimeAfterMidnight = checkMidnight(mEvents.get(k).getStartUTC(), mEvents.get(k).getEndUTC(), (startDateCal.getTimeInMillis() / 1000));
                                if ("LOCAL".equals(StorageUtils.getStringFromSharedPref(mActivity, "pref_display_hours_in_timezone_fridge", "UTC"))) {
                                    startTimeAfterMidnight = checkMidnight(mEvents.get(k).getStartLocal(), mEvents.get(k).getEndLocal(), (startDateCal.getTimeInMillis() / 1000));
                                }
                                bellEx.setWidths(columnWidth);
                                // Each branch adds three cells to bellEx, a marker, a time and a
                                // note, so one event fills one row. The exception is a hotel alone
                                // on its day, which adds a blank cell, a Layover cell spanning
                                // three columns and another blank. Duty types not listed here add
                                // nothing.
                                if (event.getDutyType() == DutyType.FDP) {
                                    PdfPCell contentEx = new PdfPCell();
                                    contentEx.setBorder(0);
                                    contentEx.setPaddingTop(-3f);
                                    contentEx.setPaddingLeft(0f);
                                    contentEx.setPaddingRight(0f);
                                    bellEx.addCell(contentEx);
                                    //Write time for event
                                    Paragraph timeText;
                                    // LOCAL prints the stored local values without a zone;
                                    // otherwise the UTC values are converted and formatted in
                                    // timeZone. The same choice repeats in every timed branch
                                    // below.
                                    if ("LOCAL".equals(StorageUtils.getStringFromSharedPref(mActivity, "pref_display_hours_in_timezone_fridge", "UTC"))) {
                                        SimpleDateFormat timeFormat = Utils.getTimeFormat(mActivity);
                                        String startTime = timeFormat
                                                .format(DateUtils.convertDbDateTime(mEvents.get(k).getStartLocal()));
                                        String endTime = timeFormat
                                                .format(DateUtils.convertDbDateTime(mEvents.get(k).getEndLocal()));
                                        timeText = new Paragraph(startTime + " - " + endTime, fontTextFDPF);
                                    } else {
                                        SimpleDateFormat timeFormat = Utils.getTimeFormat(mActivity);
                                        timeFormat.setTimeZone(timeZone);

                                        String startTime = timeFormat
                                                .format(DateUtils.convertDbDateTimeToDate(mEvents.get(k)
                                                        .getStartUTC(), timeZone));
                                        String endTime = timeFormat
                                                .format(DateUtils.convertDbDateTimeToDate(mEvents.get(k)
                                                        .getEndUTC(), timeZone));
                                        timeText = new Paragraph(startTime + " - " + endTime, fontTextFDPF);
                                    }
                                    timeText.setAlignment(Element.ALIGN_LEFT);
                                    PdfPCell time = new PdfPCell();
                                    time.addElement(timeText);
                                    time.setBorder(0);
                                    time.setPaddingRight(-15f);
                                    time.setPaddingTop(-3f);
                                    bellEx.addCell(time);
                                    // The FDP note is the localised duty label, not the event's
                                    // code.
                                    Paragraph textNote = new Paragraph(mActivity.getString(R.string.duty), fontTextFDPF);
                                    textNote.setAlignment(Element.ALIGN_LEFT);
                                    PdfPCell note = new PdfPCell();
                                    note.addElement(textNote);
                                    note.setBorder(0);
                                    note.setPaddingBottom(-3f);
                                    note.setPaddingRight(-20f);
                                    note.setPaddingTop(-3f);
                                    bellEx.addCell(note);
                                } else if (event.getDutyType() == DutyType.ALL_DAY_EVENT
                                        || event.getDutyType() == DutyType.ALL_DAY_OFF
                                        || event.getDutyType() == DutyType.HOTEL) {
                                    switch (event.getDutyType()) {
                                        // Day off: an empty marker cell, the event code in the
                                        // time column and a blank note.
                                        case DutyType.ALL_DAY_OFF:
                                            PdfPCell contentEx = new PdfPCell();
                                            contentEx.setPaddingTop(-3f);
                                            contentEx.setPaddingBottom(3f);
                                            contentEx.setPaddingLeft(0f);
                                            contentEx.setPaddingRight(0f);
                                            contentEx.setBorder(0);
                                            bellEx.addCell(contentEx);
                                            PdfPCell time = new PdfPCell();
                                            Paragraph textTime = new Paragraph(mEvents.get(k).getEventCode(), fontTextDayOff);
                                            textTime.setAlignment(Element.ALIGN_LEFT);
                                            time.addElement(textTime);
                                            time.setBorder(0);
                                            time.setPaddingBottom(3f);
                                            time.setPaddingTop(-3f);
                                            time.setPaddingRight(-20f);
                                            bellEx.addCell(time);
                                            Paragraph textNoteDayOff = new Paragraph("", fontTextDayOff);
                                            textNoteDayOff.setAlignment(Element.ALIGN_LEFT);
                                            PdfPCell noteDayOff = new PdfPCell();
                                            noteDayOff.addElement(textNoteDayOff);
                                            noteDayOff.setBorder(0);
                                            bellEx.addCell(noteDayOff);
                                            break;
                                        // All-day event: the same three-cell shape as a day off,
                                        // with the all-day font colour.
                                        case DutyType.ALL_DAY_EVENT:
                                            PdfPCell eventsCell = new PdfPCell();
                                            eventsCell.setPaddingTop(-3f);
                                            eventsCell.setPaddingBottom(3f);
                                            eventsCell.setPaddingLeft(0f);
                                            eventsCell.setPaddingRight(0f);
                                            eventsCell.setBorder(0);
                                            bellEx.addCell(eventsCell);

                                            PdfPCell eventsPDFPCell = new PdfPCell();
                                            Paragraph eventsTimeParagraph = new Paragraph(mEvents.get(k).getEventCode(), fontTextAllEvent);
                                            eventsTimeParagraph.setAlignment(Element.ALIGN_LEFT);
                                            eventsPDFPCell.addElement(eventsTimeParagraph);
                                            eventsPDFPCell.setBorder(0);
                                            eventsPDFPCell.setPaddingBottom(3f);
                                            eventsPDFPCell.setPaddingTop(-3f);
                                            eventsPDFPCell.setPaddingRight(-20f);
                                            bellEx.addCell(eventsPDFPCell);
                                            Paragraph eventsTimeTextParagraph = new Paragraph("", fontTextAllEvent);
                                            eventsTimeTextParagraph.setAlignment(Element.ALIGN_LEFT);
                                            PdfPCell allEventParagraphPDFPCell = new PdfPCell();
                                            allEventParagraphPDFPCell.addElement(eventsTimeTextParagraph);
                                            allEventParagraphPDFPCell.setBorder(0);
                                            bellEx.addCell(allEventParagraphPDFPCell);
                                            break;
                                        case DutyType.HOTEL:
                                            PdfPCell eventsPDFPCellHotel;
                                            // A hotel that is the day's only event shows just the
                                            // Layover text. A hotel sharing the day with other
                                            // events also gets its time range in the time column.
                                            if (sizeEventsInCell == 1) {
                                                eventsPDFPCellHotel = new PdfPCell();
                                                new Paragraph("", fontTextHotel);
                                                eventsPDFPCellHotel.setPaddingTop(-3f);
                                                eventsPDFPCellHotel.setPaddingBottom(3f);
                                                eventsPDFPCellHotel.setPaddingLeft(0f);
                                                eventsPDFPCellHotel.setPaddingRight(0f);
                                                eventsPDFPCellHotel.setBorder(0);
                                                bellEx.addCell(eventsPDFPCellHotel);
                                                PdfPCell hotelTimeTextPDFPCell = new PdfPCell();
                                                Paragraph eventsTimeTextParagraphs = new Paragraph("Layover " + mEvents.get(k).getDeparture(), fontTextHotel);
                                                eventsTimeTextParagraphs.setAlignment(Element.ALIGN_LEFT);
                                                hotelTimeTextPDFPCell.addElement(eventsTimeTextParagraphs);
                                                hotelTimeTextPDFPCell.setBorder(0);
                                                hotelTimeTextPDFPCell.setPaddingBottom(3f);
                                                hotelTimeTextPDFPCell.setPaddingTop(-3f);
                                                hotelTimeTextPDFPCell.setColspan(3);
                                                bellEx.addCell(hotelTimeTextPDFPCell);
                                                Paragraph eventsTimeTextParagraph2 = new Paragraph("", fontTextHotel);
                                                eventsTimeTextParagraph2.setAlignment(Element.ALIGN_LEFT);
                                                PdfPCell eventsTimeTextParagraphPDFPCell = new PdfPCell();
                                                eventsTimeTextParagraphPDFPCell.addElement(eventsTimeTextParagraph2);
                                                eventsTimeTextParagraphPDFPCell.setBorder(0);
                                                bellEx.addCell(eventsTimeTextParagraphPDFPCell);
                                            } else {
                                                PdfPCell eventsCellHotel = new PdfPCell();
                                                eventsCellHotel.setPaddingTop(-3f);
                                                eventsCellHotel.setPaddingBottom(2f);
                                                eventsCellHotel.setPaddingLeft(0f);
                                                eventsCellHotel.setPaddingRight(0f);
                                                eventsCellHotel.setBorder(0);
                                                bellEx.addCell(eventsCellHotel);

                                                Paragraph timeTextHotel;
                                                if ("LOCAL".equals(StorageUtils.getStringFromSharedPref(mActivity, "pref_display_hours_in_timezone_fridge", "UTC"))) {
                                                    SimpleDateFormat timeFormat = Utils.getTimeFormat(mActivity);
                                                    String startTime = timeFormat
                                                            .format(DateUtils.convertDbDateTime(mEvents.get(k)
                                                                    .getStartLocal()));
                                                    String endTime = timeFormat
                                                            .format(DateUtils.convertDbDateTime(mEvents.get(k)
                                                                    .getEndLocal()));
                                                    timeTextHotel = new Paragraph(startTime + " - " + endTime, fontTextHotel);
                                                } else {
                                                    SimpleDateFormat timeFormat = Utils.getTimeFormat(mActivity);
                                                    timeFormat.setTimeZone(timeZone);

                                                    String startTime = timeFormat
                                                            .format(DateUtils.convertDbDateTimeToDate(mEvents.get(k)
                                                                    .getStartUTC(), timeZone));
                                                    String endTime = timeFormat
                                                            .format(DateUtils.convertDbDateTimeToDate(mEvents.get(k)
                                                                    .getEndUTC(), timeZone));
                                                    timeTextHotel = new Paragraph(startTime + " - " + endTime, fontTextHotel);
                                                }
                                                timeTextHotel.setAlignment(Element.ALIGN_LEFT);
                                                PdfPCell timePdfPCellHotel = new PdfPCell();
                                                timePdfPCellHotel.addElement(timeTextHotel);
                                                timePdfPCellHotel.setBorder(0);
                                                timePdfPCellHotel.setPaddingTop(-3f);
                                                timePdfPCellHotel.setPaddingRight(-15f);
                                                bellEx.addCell(timePdfPCellHotel);
                                                PdfPCell noteHotel = new PdfPCell();
                                                Paragraph textNoteHotel = new Paragraph("Layover " + mEvents.get(k).getDeparture(), fontTextHotel);
                                                textNoteHotel.setAlignment(Element.ALIGN_LEFT);
                                                noteHotel.addElement(textNoteHotel);
                                                noteHotel.setBorder(0);
                                                noteHotel.setPaddingBottom(3f);
                                                noteHotel.setPaddingTop(-3f);
                                                noteHotel.setPaddingRight(-20f);
                                                bellEx.addCell(noteHotel);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } else if (event.getDutyType() == DutyType.OTHER
                                        || event.getDutyType() == DutyType.SIMULATOR) {
                                    // Other duties show the time range, or only the end time when
                                    // the event began on an earlier day, with the event code as
                                    // the note.
                                    if (event.getDutyType() == DutyType.OTHER) {
                                        PdfPCell eventsCell = new PdfPCell();
                                        if (startTimeAfterMidnight)
                                            eventsCell.addElement(Utils.getImageType(R.drawable.ic_arrow_other));
                                        eventsCell.setPaddingTop(-3f);
                                        eventsCell.setPaddingBottom(2f);
                                        eventsCell.setPaddingLeft(0f);
                                        eventsCell.setPaddingRight(0f);
                                        eventsCell.setBorder(0);
                                        bellEx.addCell(eventsCell);
                                        Paragraph timeTextSIM;
                                        if ("LOCAL".equals(StorageUtils.getStringFromSharedPref(mActivity, "pref_display_hours_in_timezone_fridge", "UTC"))) {
                                            SimpleDateFormat timeFormat = Utils.getTimeFormat(mActivity);
                                            String startTime = timeFormat
                                                    .format(DateUtils.convertDbDateTime(mEvents.get(k).getStartLocal()));
                                            String endTime = timeFormat
                                                    .format(DateUtils.convertDbDateTime(mEvents.get(k).getEndLocal()));

                                            if (startTimeAfterMidnight)
                                                timeTextSIM = new Paragraph(endTime, fontTextOther);
                                            else
                                                timeTextSIM = new Paragraph(startTime + " - " + endTime, fontTextOther);
                                        } else {
                                            SimpleDateFormat timeFormat = Utils.getTimeFormat(mActivity);
                                            timeFormat.setTimeZone(timeZone);
                                            String startTime = timeFormat
                                                    .format(DateUtils.convertDbDateTimeToDate(mEvents.get(k).getStartUTC(), timeZone));
                                            String endTime = timeFormat
                                                    .format(DateUtils.convertDbDateTimeToDate(mEvents.get(k).getEndUTC(), timeZone));

                                            if (startTimeAfterMidnight)
                                                timeTextSIM = new Paragraph(endTime, fontTextOther);
                                            else
                                                timeTextSIM = new Paragraph(startTime + " - " + endTime, fontTextOther);
                                        }
                                        timeTextSIM.setAlignment(Element.ALIGN_LEFT);
                                        PdfPCell timePDFPCellSIM = new PdfPCell();
                                        timePDFPCellSIM.addElement(timeTextSIM);
                                        timePDFPCellSIM.setBorder(0);
                                        timePDFPCellSIM.setPaddingTop(-3f);
                                        timePDFPCellSIM.setPaddingRight(-15f);
                                        bellEx.addCell(timePDFPCellSIM);
                                        Paragraph textNoteSIM = new Paragraph(mEvents.get(k).getEventCode(), fontTextOther);
                                        textNoteSIM.setAlignment(Element.ALIGN_LEFT);
                                        PdfPCell noteSIM = new PdfPCell();
                                        noteSIM.addElement(textNoteSIM);
                                        noteSIM.setPaddingBottom(-3f);
                                        noteSIM.setPaddingTop(-3f);
                                        noteSIM.setPaddingRight(-20f);
                                        noteSIM.setBorder(0);
                                        bellEx.addCell(noteSIM);
                                    } else if (event.getDutyType() == DutyType.SIMULATOR) {
                                        PdfPCell eventsCell = new PdfPCell();
                                        if (startTimeAfterMidnight)
                                            eventsCell.addElement(Utils.getImageType(R.drawable.ic_arrow_simulator));
                                        eventsCell.setPaddingTop(-3f);
                                        eventsCell.setPaddingBottom(2f);
                                        eventsCell.setPaddingLeft(0f);
                                        eventsCell.setPaddingRight(0f);
                                        eventsCell.setBorder(0);
                                        bellEx.addCell(eventsCell);
                                        Paragraph timeTextSIM;
                                        if ("LOCAL".equals(StorageUtils.getStringFromSharedPref(mActivity, "pref_display_hours_in_timezone_fridge", "UTC"))) {
                                            // Simulator times use the shared
                                            // DateFormat.TIME_FORMAT instead of
                                            // Utils.getTimeFormat, so the user's time-format
                                            // preference does not apply to them, and the zone set
                                            // in the UTC branch stays on that shared constant.
                                            SimpleDateFormat timeFormat = DateFormat.TIME_FORMAT;
                                            String startTime = timeFormat
                                                    .format(DateUtils.convertDbDateTime(mEvents.get(k).getStartLocal()));
                                            String endTime = timeFormat
                                                    .format(DateUtils.convertDbDateTime(mEvents.get(k).getEndLocal()));
                                            if (startTimeAfterMidnight)
                                                timeTextSIM = new Paragraph(endTime, fontTextSim);
                                            else
                                                timeTextSIM = new Paragraph(startTime + " - " + endTime, fontTextSim);
                                        } else {
                                            SimpleDateFormat timeFormat = DateFormat.TIME_FORMAT;
                                            timeFormat.setTimeZone(timeZone);
                                            String startTime = timeFormat
                                                    .format(DateUtils.convertDbDateTimeToDate(mEvents.get(k).getStartUTC(), timeZone));
                                            String endTime = timeFormat
                                                    .format(DateUtils.convertDbDateTimeToDate(mEvents.get(k).getEndUTC(), timeZone));
                                            if (startTimeAfterMidnight)
                                                timeTextSIM = new Paragraph(endTime, fontTextSim);
                                            else
                                                timeTextSIM = new Paragraph(startTime + " - " + endTime, fontTextSim);
                                        }
                                        PdfPCell timePDFPCellSIM = new PdfPCell();
                                        timePDFPCellSIM.addElement(timeTextSIM);
                                        timePDFPCellSIM.setBorder(0);
                                        timePDFPCellSIM.setPaddingTop(-3f);
                                        timePDFPCellSIM.setPaddingRight(-15f);
                                        bellEx.addCell(timePDFPCellSIM);
                                        Paragraph textNoteSIM = new Paragraph(mEvents.get(k).getEventCode(), fontTextSim);
                                        textNoteSIM.setAlignment(Element.ALIGN_LEFT);
                                        PdfPCell noteSIM = new PdfPCell();
                                        noteSIM.addElement(textNoteSIM);
                                        noteSIM.setBorder(0);
                                        noteSIM.setPaddingBottom(-3f);
                                        noteSIM.setPaddingTop(-3f);
                                        noteSIM.setPaddingRight(-20f);
                                        bellEx.addCell(noteSIM);
                                    }
                                }
                                // flight and deadhead
                                else if (event.getDutyType() == DutyType.FLIGHT || event.getDutyType() == DutyType.DEADHEAD) {
                                    if (event.getDutyType() == DutyType.FLIGHT) {
                                        PdfPCell eventsCell = new PdfPCell();
                                        if (startTimeAfterMidnight) {
                                            eventsCell.addElement(Utils.getImageType(R.drawable.ic_arrow_flight));
                                        }
                                        eventsCell.setPaddingTop(-3f);
                                        eventsCell.setPaddingBottom(2f);
                                        eventsCell.setPaddingLeft(0f);
                                        eventsCell.setPaddingRight(0f);
                                        eventsCell.setBorder(0);
                                        bellEx.addCell(eventsCell);

                                        Paragraph timeText;
                                        if ("LOCAL".equals(StorageUtils.getStringFromSharedPref(mActivity, "pref_display_hours_in_timezone_fridge", "UTC"))) {
                                            SimpleDateFormat timeFormat = Utils.getTimeFormat(mActivity);
                                            String startTime = timeFormat
                                                    .format(DateUtils.convertDbDateTime(mEvents.get(k).getStartLocal()));
                                            String endTime = timeFormat
                                                    .format(DateUtils.convertDbDateTime(mEvents.get(k).getEndLocal()));
                                            if (startTimeAfterMidnight)
                                                timeText = new Paragraph(endTime, fontTextFlight);
                                            else
                                                timeText = new Paragraph(startTime + " - " + endTime, fontTextFlight);
                                        } else {
                                            SimpleDateFormat timeFormat = Utils.getTimeFormat(mActivity);
                                            timeFormat.setTimeZone(timeZone);

                                            String startTime = timeFormat
                                                    .format(DateUtils.convertDbDateTimeToDate(mEvents.get(k).getStartUTC(), timeZone));
                                            String endTime = timeFormat
                                                    .format(DateUtils.convertDbDateTimeToDate(mEvents.get(k).getEndUTC(), timeZone));
                                            if (startTimeAfterMidnight)
                                                timeText = new Paragraph(endTime, fontTextFlight);
                                            else
                                                timeText = new Paragraph(startTime + " - " + endTime, fontTextFlight);
                                        }
                                        timeText.setAlignment(Element.ALIGN_LEFT);
                                        PdfPCell timeFlightPDFPCell = new PdfPCell();
                                        timeFlightPDFPCell.addElement(timeText);
                                        timeFlightPDFPCell.setBorder(0);
                                        timeFlightPDFPCell.setPaddingTop(-3f);
                                        timeFlightPDFPCell.setPaddingRight(-15f);
                                        bellEx.addCell(timeFlightPDFPCell);
                                        Paragraph noteText;
                                        // A flight that began on an earlier day shows only its
                                        // destination here; otherwise the note is the code, then
                                        // departure-destination.
                                        if (startTimeAfterMidnight)
                                            noteText = new Paragraph(mEvents.get(k).getDestination(), fontTextFlight);
                                        else
                                            noteText = new Paragraph(mEvents.get(k).getEventCode() + " " +
                                                    mEvents.get(k).getDeparture() + "-" + mEvents.get(k).getDestination(), fontTextFlight);
                                        noteText.setAlignment(Element.ALIGN_LEFT);
                                        PdfPCell note = new PdfPCell();
                                        note.setPaddingBottom(-3f);
                                        note.setPaddingTop(-3f);
                                        note.setPaddingRight(-20f);
                                        note.addElement(noteText);
                                        note.setBorder(0);
                                        bellEx.addCell(note);
                                    } else if (event.getDutyType() == DutyType.DEADHEAD) {
                                        PdfPCell eventsCell = new PdfPCell();
                                        if (startTimeAfterMidnight)
                                            eventsCell.addElement(Utils.getImageType(R.drawable.ic_arrow_deadhead));
                                        eventsCell.setPaddingTop(-3f);
                                        eventsCell.setPaddingBottom(2f);
                                        eventsCell.setPaddingLeft(0f);
                                        eventsCell.setPaddingRight(0f);
                                        eventsCell.setBorder(0);
                                        bellEx.addCell(eventsCell);
                                        Paragraph timeText;
                                        if ("LOCAL".equals(StorageUtils.getStringFromSharedPref(mActivity, "pref_display_hours_in_timezone_fridge", "UTC"))) {
                                            SimpleDateFormat timeFormat = Utils.getTimeFormat(mActivity);
                                            String startTime = timeFormat
                                                    .format(DateUtils.convertDbDateTime(mEvents.get(k).getStartLocal()));
                                            String endTime = timeFormat
                                                    .format(DateUtils.convertDbDateTime(mEvents.get(k).getEndLocal()));
                                            if (startTimeAfterMidnight)
                                                timeText = new Paragraph(endTime, fontTextDeadHead);
                                            else
                                                timeText = new Paragraph(startTime + " - " + endTime, fontTextDeadHead);
                                        } else {
                                            SimpleDateFormat timeFormat = Utils.getTimeFormat(mActivity);
                                            timeFormat.setTimeZone(timeZone);

                                            String startTime = timeFormat
                                                    .format(DateUtils.convertDbDateTimeToDate(mEvents.get(k)
                                                            .getStartUTC(), timeZone));
                                            String endTime = timeFormat
                                                    .format(DateUtils.convertDbDateTimeToDate(mEvents.get(k)
                                                            .getEndUTC(), timeZone));
                                            if (startTimeAfterMidnight)
                                                timeText = new Paragraph(endTime, fontTextDeadHead);
                                            else
                                                timeText = new Paragraph(startTime + " - " + endTime, fontTextDeadHead);
                                        }
                                        timeText.setAlignment(Element.ALIGN_LEFT);
                                        PdfPCell timeFlightPDFPCell = new PdfPCell();
                                        timeFlightPDFPCell.addElement(timeText);
                                        timeFlightPDFPCell.setBorder(0);
                                        timeFlightPDFPCell.setPaddingRight(-15f);
                                        timeFlightPDFPCell.setPaddingTop(-3f);
                                        bellEx.addCell(timeFlightPDFPCell);
                                        Paragraph noteText;
                                        // Deadheads print like flights, but without the event
                                        // code.
                                        if (startTimeAfterMidnight)
                                            noteText = new Paragraph(mEvents.get(k).getDestination(), fontTextDeadHead);
                                        else
                                            noteText = new Paragraph(mEvents.get(k).getDeparture() + "-" +
                                                    mEvents.get(k).getDestination(), fontTextDeadHead);
                                        noteText.setAlignment(Element.ALIGN_LEFT);
                                        PdfPCell note = new PdfPCell();
                                        note.setPaddingBottom(-3f);
                                        note.setPaddingTop(-3f);
                                        note.setPaddingRight(-20f);
                                        note.addElement(noteText);
                                        note.setBorder(0);
                                        bellEx.addCell(note);
                                    }
                                }
                            }
                            bellEx.getDefaultCell().setBorder(0);
                        }
                    }
                    PdfPCell ccTable = new PdfPCell();
                    ccTable.addElement(bellEx);
                    ccTable.setBorder(0);
                    // Fewer than ten events get 10 points of top padding; a fuller day gets 3, so
                    // its first row starts higher in the fixed-height cell.
                    if (sizeEventsInCell < 10)
                        ccTable.setPaddingTop(10f);
                    else ccTable.setPaddingTop(3f);
                    cellEx.addCell(ccTable);
                    PdfPTable pd = new PdfPTable(1);
                    //column day and more logo or icon image
                    dateOfWeekPDFPCell.setFixedHeight(70);
                    dateOfWeekPDFPCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    dateOfWeekPDFPCell.setPaddingRight(-2f);
                    if (!printRosterNew)
                        dateOfWeekPDFPCell.setPaddingLeft(-5f);
                    else dateOfWeekPDFPCell.setPaddingLeft(0f);
                    pd.addCell(dateOfWeekPDFPCell);
                    PdfPCell micon = new PdfPCell();
                    micon.addElement(Utils.getImageType(R.drawable.ic_more_print));
                    micon.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    micon.setBorder(0);
                    micon.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    micon.setPaddingRight(-2f);
                    micon.setPaddingTop(5f);
                    // Shown only when adjustTimeBase's limit was reached, which means eleven
                    // stored events with ten drawn.
                    if (sizeEventsInCell > 10) {
                        pd.addCell(micon);
                    }
                    pd.getDefaultCell().setBorder(0);
                    PdfPCell dateWCell = new PdfPCell();
                    dateWCell.setBorder(0);
                    dateWCell.addElement(pd);

                    cellEx.addCell(dateWCell);
                    cellOfCell.addElement(cellEx);
                    // Weekend shading by column: with Monday first, Saturday and Sunday sit at 5
                    // and 6; with Sunday first, Sunday is 0 and Saturday 6.
                    if (mFirstDayIsMonday) {
                        if (j == 5 || j == 6)
                            cellOfCell.setBackgroundColor(weekkendColor);
                    } else {
                        if (j == 0 || j == 6)
                            cellOfCell.setBackgroundColor(weekkendColor);
                    }
                    cellOfCell.setPadding(0);
                    cellOfCell.setBorderColor(borderColorGray);
                    monthTable.addCell(cellOfCell);
                    // Moves forward after each cell, so the next column shows the following day,
                    // and the first column of the next row follows column 6.
                    startDateCal.add(Calendar.DATE, 1);
                }
            }
        } catch (Exception e) {
            // Any exception, from the layout library or from missing values, is logged here. The
            // rows built so far are returned, and createPDF still adds them to the document.
            Log.e("PDFCreator", "Exception:" + e);
        }
        return monthTable;
    }

    /**
     * True when the event crosses into another date and its end falls on the given day, meaning it
     * started on an earlier day. All values are epoch seconds cast to int; the dates are those of
     * the zone the roster is printed in (DateUtils reads the values as UTC).
     */
    private boolean checkMidnight(int startDate, int endDate, long day) {
        // Shifts each epoch-second value by the zone's offset at that instant, so DateUtils, which
        // reads values as UTC, sees wall-clock dates in timeZone; at UTC+2, 22:30Z becomes 00:30
        // of the next date. The 1000L widens to long before multiplying, since current epoch
        // seconds, about 1.6 billion, times 1000 would overflow an int.
        int start = startDate + timeZone.getOffset(startDate * 1000L) / 1000;
        int end = endDate + timeZone.getOffset(endDate * 1000L) / 1000;
        int date = (int) (day + timeZone.getOffset(day * 1000L) / 1000);
        // Take an event from 23:00 to 01:00. Checked against the next day's midnight, start and
        // end fall on different dates and the end falls on that day, so the result is true.
        // Checked against its first day, the end falls on another date, so the result is false.
        return (DateUtils.checkOtherDate(start, end) && !DateUtils.checkOtherDate(end, date));
    }

    /**
     * Builds the list layout: one row per day from date to date1 inclusive, with a narrow day
     * column showing the number and weekday name, and a wide column holding up to six duties per
     * line. Events come from the database by the year-month filename and are grouped by
     * adjustTimeBase. Only DocumentException is caught; it is logged and the table built so far is
     * returned.
     */
    private PdfPTable generatedListPdfTable(Date date, Date date1, String filename) throws BadElementException {

        EventsDataAccess eventsTable = new EventsDataAccess(mActivity);
        PdfPTable monthTableLP;
        float widthDateColumn = 40f;
        float widthEventColumn = 60f;
        float[] widthForColumn = new float[]{widthDateColumn, widthEventColumn};
        monthTableLP = new PdfPTable(2);
        // The outer table gives 10% to the day column and 90% to the duties; widthForColumn is the
        // 40/60 split inside the day column.
        float[] widthForRows = new float[]{10f, 90f};
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
        dayFormat.setTimeZone(timeZone);

        SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        dayOfWeekFormat.setTimeZone(timeZone);

        try {
            monthTableLP.setWidths(widthForRows);
            monthTableLP.setWidthPercentage(100);
            // From createFile, date is the grid start, so the list can begin in the previous
            // month. August 2021 with Monday first runs from 26 July to 31 August: 36 whole days
            // plus 1 = 37 rows.
            mNumOfDay = daysBetween(date, date1);
            // Calendar.getInstance() uses the default zone, which createFile set to timeZone, so
            // the day steps follow the same boundaries as the map keys.
            Calendar calendarForCurrentMonth = Calendar.getInstance();
            calendarForCurrentMonth.setTime(date);
            Calendar tempCalendar = Calendar.getInstance();
            mEvents = eventsTable.getEventsMonthForExportListPDF(filename);
            listHashMapDuties = adjustTimeBase(mEvents, date, mNumOfDay);

            for (int i = 0; i < mNumOfDay; i++) {
                // Six duties per line; each duty is one cell holding its own small table.
                PdfPTable table = new PdfPTable(6);
                PdfPTable table2 = new PdfPTable(widthForColumn);
                PdfPCell cellDuties = new PdfPCell();
                table.getDefaultCell().setBorder(0);
                table2.getDefaultCell().setBorder(0);
                table.setWidthPercentage(100);
                int columns = 6;
                // Same key format as adjustTimeBase, which set DB_DATE_FORMAT's zone to timeZone
                // before building the map.
                mEvents = listHashMapDuties.get(aero.crewlounge.connect.common.constants.DateFormat.DB_DATE_FORMAT.format(calendarForCurrentMonth.getTime()));
                int size = mEvents.size();
                if (size != 0) {
                    for (int j = 0; j < size; j++) {
                        PdfPCell dutyCell = new PdfPCell();
                        dutyCell.setBorder(0);
                        Event event = mEvents.get(j);
                        SimpleDateFormat timeFormat;
                        String startTime;
                        String endTime;
                        // All-day events, days off and hotels show only the event code, on a red
                        // cell.
                        if (event.getDutyType() == DutyType.ALL_DAY_EVENT || event.getDutyType() == DutyType.ALL_DAY_OFF || event.getDutyType() == DutyType.HOTEL) {
                            PdfPTable ex = new PdfPTable(1);
                            PdfPCell cell = new PdfPCell();
                            cell.setBorderWidth(0);
                            cell.setBackgroundColor(Color.RED);
                            Paragraph paragraph = new Paragraph(mEvents.get(j).getEventCode(), fontTextContent);
                            cell.addElement(paragraph);
                            ex.addCell(cell);
                            dutyCell.addElement(ex);
                        } else if (event.getDutyType() == DutyType.OTHER || event.getDutyType() == DutyType.SIMULATOR) {
                            // Other and simulator duties give a two-by-two table of code, start,
                            // blank and end, with times from the shared TIME_FORMAT.
                            tempCalendar.setTime(DateUtils.convertDbDateTimeToDate(mEvents.get(j)
                                    .getStartUTC(), timeZone));
                            //get start and end time from database date time [UTC time]
                            startTime = aero.crewlounge.connect.common.constants.DateFormat.TIME_FORMAT
                                    .format(tempCalendar.getTime());
                            tempCalendar.setTime(DateUtils.convertDbDateTimeToDate(mEvents.get(j)
                                    .getEndUTC(), timeZone));
                            endTime = aero.crewlounge.connect.common.constants.DateFormat.TIME_FORMAT
                                    .format(tempCalendar.getTime());

                            PdfPTable ex = new PdfPTable(2);
                            PdfPCell cellLV = new PdfPCell();
                            PdfPCell cellTimeStart = new PdfPCell();
                            PdfPCell cellDestination = new PdfPCell();
                            PdfPCell cellTimeEnd = new PdfPCell();
                            cellLV.setBorderWidth(0);
                            cellTimeStart.setBorderWidth(0);
                            cellDestination.setBorderWidth(0);
                            cellTimeEnd.setBorderWidth(0);
                            //add event code into a cell
                            cellLV.addElement(new Paragraph(mEvents.get(j).getEventCode(), fontTextContent));
                            //add start time into a cell
                            cellTimeStart.addElement(new Paragraph(startTime, fontTextContent));
                            //add an empty placeholder into a cell
                            cellDestination.addElement(new Paragraph(""));
                            //add end time into a cell
                            cellTimeEnd.addElement(new Paragraph(endTime, fontTextContent));
                            ex.addCell(cellLV);
                            ex.addCell(cellTimeStart);
                            ex.addCell(cellDestination);
                            ex.addCell(cellTimeEnd);
                            dutyCell.addElement(ex);
                        } else {
                            timeFormat = Utils.getTimeFormat(mActivity);
                            timeFormat.setTimeZone(timeZone);
                            startTime = timeFormat
                                    .format(DateUtils.convertDbDateTimeToDate(mEvents.get(j).getStartUTC(), timeZone));
                            endTime = timeFormat
                                    .format(DateUtils.convertDbDateTimeToDate(mEvents.get(j).getEndUTC(), timeZone));
                            PdfPTable ex = new PdfPTable(2);
                            PdfPCell cellDepLabel = new PdfPCell();
                            PdfPCell cellDeptTime = new PdfPCell();
                            PdfPCell cell = new PdfPCell();
                            PdfPCell cellArrTime = new PdfPCell();
                            cellDepLabel.setBorderWidth(0);
                            cellDeptTime.setBorderWidth(0);
                            cell.setBorderWidth(0);
                            cellArrTime.setBorderWidth(0);
                            //add departure into a cell
                            cellDepLabel.addElement(new Paragraph(mEvents.get(j).getDeparture(), fontTextContent));
                            //add departure time into a cell
                            cellDeptTime.addElement(new Paragraph(startTime, fontTextContent));
                            //add destination into a cell
                            cell.addElement(new Paragraph(mEvents.get(j).getDestination(), fontTextContent));
                            //add arrival time into a cell
                            cellArrTime.addElement(new Paragraph(endTime, fontTextContent));
                            ex.addCell(cellDepLabel);
                            ex.addCell(cellDeptTime);
                            ex.addCell(cell);
                            ex.addCell(cellArrTime);
                            dutyCell.addElement(ex);
                        }
                        table.addCell(dutyCell);
                    }
                    // Fills the last line of six with blank cells so every line is complete: 8
                    // duties leave 8 % 6 = 2, so 4 blanks make two full lines. A day with no
                    // duties adds no cells at all.
                    int emptyCells = mEvents.size() % columns;
                    if (emptyCells > 0) {
                        for (int k = 0; k < columns - emptyCells; k++) {
                            table.addCell(" ");
                        }
                    }
                }

                // The day column is two rows of two cells: the zero-padded day number and a blank,
                // then a blank and the upper-case weekday name, aligned right.
                table2.addCell(new Paragraph(dayFormat.format(calendarForCurrentMonth.getTime()), fontTextDayOfWeek));
                table2.addCell("");
                table2.addCell("");
                Paragraph dayName;

                dayName = new Paragraph(dayOfWeekFormat.format(calendarForCurrentMonth.getTime()).toUpperCase(), fontTextDayOfWeek);
                dayName.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell dayOfWeekPDFPCell = new PdfPCell();
                dayOfWeekPDFPCell.setBorder(0);
                dayOfWeekPDFPCell.addElement(dayName);
                table2.addCell(dayOfWeekPDFPCell);
                table2.setWidthPercentage(100);

                PdfPCell day = new PdfPCell();
                day.setPadding(0f);
                day.addElement(table2);
                day.setBorderWidthLeft(0);
                day.setBorderWidthRight(0);
                day.setBorderWidthTop(0);
                day.setBorderWidthBottom(0.6f);
                day.setBorderColorBottom(borderColorGray);

                cellDuties.addElement(table);
                cellDuties.setPadding(0f);
                cellDuties.setPaddingLeft(30f);
                cellDuties.setPaddingRight(0f);

                cellDuties.setBorderWidthLeft(0.7f);
                cellDuties.setBorderColorLeft(borderColorGray);
                cellDuties.setBorderWidthRight(0);
                cellDuties.setBorderWidthTop(0);
                cellDuties.setBorderWidthBottom(0.6f);
                cellDuties.setBorderColorBottom(borderColorGray);
                // Weekend shading here is fixed to Saturday and Sunday by weekday and does not
                // follow the first-weekday preference.
                if (calendarForCurrentMonth.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendarForCurrentMonth.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    day.setBackgroundColor(weekkendColor);
                    cellDuties.setBackgroundColor(weekkendColor);
                }
                // Only the first row gets a top border; each later row sits under the bottom
                // border of the row above.
                if (i == 0) {
                    day.setBorderColorTop(borderColorGray);
                    day.setBorderWidthTop(0.6f);
                    cellDuties.setBorderColorTop(borderColorGray);
                    cellDuties.setBorderWidthTop(0.6f);
                }
                monthTableLP.addCell(day);
                monthTableLP.addCell(cellDuties);
                // Moves one calendar day forward, so a daylight-saving change in the default zone
                // does not shift the date.
                calendarForCurrentMonth.add(Calendar.DATE, 1);
            }
        } catch (DocumentException e) {
            Log.e("PDFCreator", "DocumentException:" + e);
        }
        return monthTableLP;
    }

    /**
     * Whole days between the two instants, rounded down, plus one, so both end days count. The
     * same day gives 1, and midnight to 23:59:59 six days later gives 6 + 1 = 7. The divisor, 1000
     * × 60 × 60 × 24 = 86,400,000, fits in an int.
     */
    private int daysBetween(Date d1, Date enDate) {
        return (int) ((enDate.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24)) + 1;
    }
    //Share using email
    public void emailRoster(String pdfFileName) {
        // Shares sourceFile as an attachment through the FileProvider, with the recipient taken
        // from pref_email_roster. The subject comes from parsing pdfFileName with
        // HTML_NAME_DATE_FORMAT and formatting the result with the title format. If that parse
        // fails, the subject is left out and the intent is still sent.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{StorageUtils.getStringFromSharedPref(mActivity, "pref_email_roster")}); // email address
        try {
            // The subject prefix is fixed text, followed by the parsed date in the title format.
            intent.putExtra(Intent.EXTRA_SUBJECT, "my ROSTER - " + PRINT_EMAIL_TITLE_FORMAT.format(aero.crewlounge.connect.common.constants.DateFormat.HTML_NAME_DATE_FORMAT.parse(pdfFileName)));
        } catch (ParseException parseException) {
            parseException.printStackTrace();

        }
        intent.putExtra(Intent.EXTRA_TEXT, "Generated by CrewLounge.aero #CONNECT");
        File htmlFile = new File(sourceFile + "");

        Uri uri = FileProvider.getUriForFile(
                AppApplication.getContext(),
                "aero.crewlounge.connect.provider", htmlFile);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        //send off the email.
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {//is there an app to handle this ?
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.chooser_email_client), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * pref_print_roster_new true selects A4 and false selects US Letter. The fridge layout is
     * turned to landscape with rotate(); the list stays portrait.
     */
    private OutputDataFormat getFormatDataOutput(String outputLayout) {
        OutputDataFormat outputDataFormat = new OutputDataFormat();
        outputDataFormat.setOutputLayout(outputLayout);
        Boolean printRosterNew = Boolean.valueOf(StorageUtils.getStringFromSharedPref(mActivity, "pref_print_roster_new", "true"));
        if (printRosterNew) {
            if ("fridge".equals(outputLayout)) {
                outputDataFormat.setPaperFormat(PageSize.A4.rotate());
            } else {
                outputDataFormat.setPaperFormat(PageSize.A4);
            }
        } else {
            if ("fridge".equals(outputLayout)) {
                outputDataFormat.setPaperFormat(PageSize.LETTER.rotate());
            } else {
                outputDataFormat.setPaperFormat(PageSize.LETTER);
            }
        }
        return outputDataFormat;
    }

    //return view title when run print
    private PdfPTable getTitlePdf(Document document, String fridge) throws BadElementException, IOException {
        // Builds a header row of two cells. The left cell holds the month title, a printed-at
        // stamp and a time-mode line; the right cell holds the logo from Utils. The stamp
        // formatter has no explicit zone, so it uses the default zone that createFile set. The
        // layout-name parameter does not change the output.
        PdfPTable tableHeader = new PdfPTable(2);
        tableHeader.setWidthPercentage(100);
        tableHeader.getDefaultCell().setBorder(0);
        tableHeader.spacingAfter();
        PdfPCell imageDeclaration = new PdfPCell();
        PdfPCell imageLogoCell = new PdfPCell();
        Paragraph titleFilter = new Paragraph();
        Image img = Utils.getImageLogoAndSlogan(mActivity, document);
        img.setAlignment(Element.ALIGN_RIGHT);
        titleFilter.add(new Paragraph(getTimeTitle(), fontDateTitle));
        imageDeclaration.addElement(titleFilter);
        Calendar now = Calendar.getInstance(timeZone);
        PdfPCell imend = new PdfPCell();
        SimpleDateFormat formatter = new SimpleDateFormat("'Printed 'dd-MM-yyyy' at 'hh:mm aa", Locale.getDefault());
        String formattedDate = formatter.format(now.getTime());
        String timezone = StorageUtils.getStringFromSharedPref(mActivity, "pref_display_hours_in_timezone_fridge", "UTC");
        TimeZoneDataAccess allTimezones = new TimeZoneDataAccess(mActivity);
        MccTimeZone mccTimeZone = allTimezones.getTimeZoneByName(timezone);
        String timeMode;
        // In LOCAL mode the time-mode text is fixed. Otherwise the zone's name and value come from
        // the TimeZoneDataAccess lookup of the preference ID.
        if ("LOCAL".equals(StorageUtils.getStringFromSharedPref(mActivity, "pref_display_hours_in_timezone_fridge", "UTC"))) {
            timeMode = String.format(mActivity.getString(R.string.fridge_time_mode), "airfield local times");
        } else {
            timeMode = String.format(mActivity.getString(R.string.fridge_time_mode), mccTimeZone.getZoneName() + " - " + mccTimeZone.getTimeZone());
        }
        formattedDate = formattedDate + "\n" + timeMode;
        Paragraph data = new Paragraph(formattedDate, fontDateStamp);
        data.setAlignment(Element.ALIGN_LEFT);
        data.setFont(fontDateStamp);
        data.setSpacingBefore(3f);
        imageDeclaration.addElement(data);
        imageDeclaration.setBorder(0);
        imageDeclaration.setPaddingBottom(10f);
        imageDeclaration.setPaddingTop(-15f);
        imageLogoCell.addElement(img);
        imageLogoCell.setBorder(0);
        imageLogoCell.setPaddingTop(-14f);
        tableHeader.addCell(imageDeclaration);
        tableHeader.addCell(imageLogoCell);
        return tableHeader;
    }

    //return the printed date and time mode stamp
    private Paragraph getTimeStamp() {
        // Builds the same printed-at and time-mode text as getTitlePdf in a centred style, and
        // returns the time-mode paragraph.
        Calendar now = Calendar.getInstance(timeZone);

        SimpleDateFormat formatter = new SimpleDateFormat("'Printed 'dd-MM-yyyy' at 'hh:mm aa", Locale.getDefault());
        String formattedDate = formatter.format(now.getTime());

        String timezone = StorageUtils.getStringFromSharedPref(mActivity, "pref_display_hours_in_timezone_fridge", "UTC");
        TimeZoneDataAccess allTimezones = new TimeZoneDataAccess(mActivity);
        MccTimeZone mccTimeZone = allTimezones.getTimeZoneByName(timezone);
        String timeMode;
        if ("LOCAL".equals(StorageUtils.getStringFromSharedPref(mActivity, "pref_display_hours_in_timezone_fridge", "UTC"))) {
            timeMode = String.format(mActivity.getString(R.string.fridge_time_mode), "airfield local times");
        } else {
            timeMode = String.format(mActivity.getString(R.string.fridge_time_mode), mccTimeZone.getZoneName() + " - " + mccTimeZone.getTimeZone());
        }

        PdfPCell imageDeclaration = new PdfPCell();
        Paragraph datePrinted = new Paragraph(formattedDate, fontDateStamp);
        datePrinted.setAlignment(Element.ALIGN_CENTER);
        datePrinted.setFont(fontDateStamp);
        imageDeclaration.addElement(datePrinted);
        Paragraph TimeUnit = new Paragraph(timeMode, fontDateStamp);
        TimeUnit.setAlignment(Element.ALIGN_CENTER);
        TimeUnit.setFont(fontDateStamp);
        imageDeclaration.addElement(TimeUnit);
        imageDeclaration.setBorder(0);
        imageDeclaration.setPaddingBottom(20f);
        return TimeUnit;
    }


    /**
     * Parses with VIEW_MONTH_FORMAT in GMT and returns null when the text does not parse. Setting
     * the zone changes that shared formatter for every later user too.
     */
    private Date convertStringToDate(String dateInString) {
        SimpleDateFormat formatter = DateFormat.VIEW_MONTH_FORMAT;
        TimeZone tt = TimeZone.getTimeZone("GMT");
        formatter.setTimeZone(tt);

        Date date = null;
        try {

            date = formatter.parse(dateInString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    //return text title from coming selected date parse
    private String getTimeTitle() {
        // Turns RosterPageActivity's selected month string into an English "MMMM yyyy" title.
        // Parsing and formatting both in UTC keeps the month intact; a month parsed as 1 August
        // 00:00 UTC but formatted in a zone west of UTC would read July. For any other activity
        // type, or a string that does not parse, the result is null.
        String stringMonthView = null;
        SimpleDateFormat titleFormat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        SimpleDateFormat formatter = DateFormat.VIEW_MONTH_FORMAT;
        TimeZone tt = TimeZone.getTimeZone("UTC");
        formatter.setTimeZone(tt);
        titleFormat.setTimeZone(tt);
        try {
            if (mActivity != null) {
                {
                    if (mActivity instanceof RosterPageActivity) {
                        stringMonthView = titleFormat.format(formatter.parse(((RosterPageActivity) mActivity).getSelectedMonth()));
                    }
                }
            } else {
                stringMonthView = titleFormat.format(Calendar.getInstance().getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stringMonthView;
    }


    //share an existing file via email
    public void printEmailHtml(File file) {
        // Emails a file that is already written; a missing file does nothing. The first ten
        // characters of its name become the date text for the subject, so a shorter name throws
        // StringIndexOutOfBoundsException.
        if (!file.exists()) return;
        this.sourceFile = file;
        emailRoster(file.getName().substring(0, 10));
    }

    /**
     * Groups the events per day into a HashMap keyed by the DB date string (ex 2021-08-03),
     * one list of events per day.
     * @param eventsList: event table from database
     * @param startDate:  start date(selected date)
     * @param numberOfDays: number of days to cover
     * @return List Hashmap<String, ArrayList<Event>>
     */
    private HashMap<String, ArrayList<Event>> adjustTimeBase(ArrayList<Event> eventsList, Date startDate, int numberOfDays) {

        // Scans eventsList in order for each of numberOfDays days from startDate and keeps the
        // events that touch that day. Hotels, flights and deadheads are kept on every day from
        // their start date to their end date inclusive; all other types only on the day they
        // start.
        HashMap<String, ArrayList<Event>> listEventFullDay = new HashMap<>();

        // A shared DB_DATE_FORMAT constant: setting its zone here also sets the zone of the keys
        // that both layouts look up later.
        SimpleDateFormat dataFormat = aero.crewlounge.connect.common.constants.DateFormat.DB_DATE_FORMAT;
        dataFormat.setTimeZone(timeZone);

        Calendar tempCalendar = Calendar.getInstance(timeZone);
        tempCalendar.setTime(startDate);

        ArrayList<Event> events;
        for (int i = 0; i < numberOfDays; i++) {
            events = new ArrayList<>();
            // String comparisons stand in for date order below; that only works for fixed-width
            // year-first strings, as in the key example 2021-08-03.
            String currentDay = dataFormat.format(tempCalendar.getTime());

            for (Event e : eventsList) {
                String startTime, endTime;
                if (e.getDutyType() == DutyType.ALL_DAY_EVENT
                        || e.getDutyType() == DutyType.ALL_DAY_OFF) {
                    // All-day items whose UTC start is an exact multiple of 86,400 seconds,
                    // midnight UTC, are dated from their UTC fields; the rest use their local
                    // fields. Both are read in UTC so no zone shift moves them. For example,
                    // 1627948800 = 18842 × 86400 is midnight UTC on 3 August 2021, while
                    // 1627952400, an hour later, is not a multiple.
                    if (e.getStartUTC() % 86400 == 0) {
                        startTime = DateUtils.convertDbDateTimeToString(e.getStartUTC(), TimeZone.getTimeZone("UTC"));
                        endTime = DateUtils.convertDbDateTimeToString(e.getEndUTC(), TimeZone.getTimeZone("UTC"));
                    } else {
                        startTime = DateUtils.convertDbDateTimeToString(e.getStartLocal(), TimeZone.getTimeZone("UTC"));
                        endTime = DateUtils.convertDbDateTimeToString(e.getEndLocal(), TimeZone.getTimeZone("UTC"));
                    }
                } else {
                    // Timed events follow the display preference. In LOCAL mode timeZone is GMT,
                    // so the local values are read without a shift.
                    if ("LOCAL".equals(StorageUtils.getStringFromSharedPref(mActivity, "pref_display_hours_in_timezone_fridge", "UTC"))) {
                        startTime = DateUtils.convertDbDateTimeToString(e.getStartLocal(), timeZone);
                        endTime = DateUtils.convertDbDateTimeToString(e.getEndLocal(), timeZone);
                    } else {
                        startTime = DateUtils.convertDbDateTimeToString(e.getStartUTC(), timeZone);
                        endTime = DateUtils.convertDbDateTimeToString(e.getEndUTC(), timeZone);
                    }
                }
                // Stops once a day holds more than ten events. The check runs before adding, so
                // the count can reach 11 but not 12; the fridge grid draws ten and shows its more
                // icon for the eleventh.
                if (events.size() > 10) {
                    break;
                } else if (currentDay.compareTo(startTime) < 0) {
                    break;
                } else if (currentDay.compareTo(startTime) >= 0
                        && currentDay.compareTo(endTime) <= 0
                        && e.getDutyType() == DutyType.HOTEL) {
                    events.add(e);
                } else if (currentDay.compareTo(startTime) >= 0
                        && currentDay.compareTo(endTime) <= 0
                        && e.getDutyType() == DutyType.FLIGHT) {
                    events.add(e);
                } else if (currentDay.compareTo(startTime) >= 0
                        && currentDay.compareTo(endTime) <= 0
                        && e.getDutyType() == DutyType.DEADHEAD) {
                    events.add(e);
                } else if (currentDay.compareTo(startTime) == 0) {
                    events.add(e);
                }
            }
            // Every day in the range gets an entry, possibly an empty list, so lookups for those
            // days return a list rather than null.
            listEventFullDay.put(currentDay, events);
            tempCalendar.add(Calendar.DATE, 1);
        }
        return listEventFullDay;
    }

}
