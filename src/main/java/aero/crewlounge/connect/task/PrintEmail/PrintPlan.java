/*
 * Builds a landscape A4 PDF planner for one year and then opens it in a viewer or attaches it to
 * an email. The constructor loads every event, the first stored pattern with its per-day statuses,
 * the text styles, and the UTC year bounds. createPDF lays out several parts: a title with a logo,
 * an optional legend, a 3×4 grid of month calendars whose day cells take the colour of the status
 * that covers them, and a list of patterns and events pinned to the right. previewPdf and
 * emailRoster read sourceFile, so createPDF or printEmailHtml must run first. The constructor
 * makes UTC the JVM default time zone and several methods set it again, so every
 * Calendar.getInstance() here works in UTC.
 */
package aero.crewlounge.connect.task.PrintEmail;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.application.AppApplication;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.db.PlanDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.PlanListModel;
import aero.crewlounge.connect.mvp.model.PlanModel;
import aero.crewlounge.connect.mvp.model.PlanStatusModel;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.util.StorageUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.colors.ColorConstants;
import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.colors.WebColors;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.canvas.PdfCanvas;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.Style;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.element.Text;
import com.itextpdf.layout.layout.LayoutArea;
import com.itextpdf.layout.layout.LayoutContext;
import com.itextpdf.layout.layout.LayoutResult;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.property.VerticalAlignment;
import com.itextpdf.layout.renderer.IRenderer;
import com.lowagie.text.BadElementException;

import harmony.java.awt.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Holds the inputs for one selected year, loaded once at construction, so each PDF built by one
 * instance reflects the database as it was when the instance was created.
 */
public class PrintPlan {
    private Activity mActivity;
    private PlanDataAccess planDataAccess;
    private final static String DIALOG_CREATE_HTML_EMAIL = "Create HTML email...";
    /**
     * Read from a shared-preference string through Boolean.valueOf, so only "true" in any letter
     * case gives a Monday-first week, and any other stored text gives a Sunday-first week.
     */
    private boolean isMonday;
    private SimpleDateFormat sdf;
    private SimpleDateFormat mDateFormat;
    /**
     * Every stored event, loaded once and scanned again for each calendar day by getHexItemOfDay.
     */
    private ArrayList<PlanStatusModel> listPlanStatus;
    Date firstDayOfMonth, lastDayOfMonth;
    /**
     * The PDF written by createPDF or the file handed to printEmailHtml; previewPdf and
     * emailRoster pass it to FileProvider, so it must be set before either runs.
     */
    File sourceFile = null;
    private boolean mFirstDayIsMonday;
    private HashMap<String, ArrayList<Event>> listHashMapDuties;
    private ArrayList<Event> mEvents;
    String[] strArrPaperSize;
    /**
     * Midnight on 1 January of the year after yearSelect; with yearStart it bounds the event query
     * in getPlanList.
     */
    private Calendar nextYear;


    /**
     * Midnight on 1 January of yearSelect in UTC.
     */
    private Calendar yearStart;
    private int yearSelect;



    boolean mByMonth;
    boolean mDefinedTime;
    /**
     * Set to 12 in generatedFridgePdfTable, the number of month cells; dividing by 4 columns gives
     * 3 rows.
     */
    int mNumOfDay;

    Color weekkendColor = new Color(234,234,234);
    Color borderColorGray = new Color(192,192,192);
    Color blackColor = new Color(0,0,0);
    /**
     * Used for the vertical separator line and for the cyan item titles in the right-hand list.
     */
    com.itextpdf.kernel.colors.Color cyanColor = new DeviceRgb(85, 142, 191);
    /**
     * Font colour of the large "PLANNING" title.
     */
    com.itextpdf.kernel.colors.Color blueColor = new DeviceRgb(0, 69, 125);

    /**
     * Only element 0 is ever read, so a second or later pattern has no effect on colours, legend
     * or list.
     */
    private ArrayList<PlanModel> pattern;
    private Calendar calendarCheckStart;    //start Date of Pattern
    /**
     * For an infinite pattern this keeps its construction time, but it is only read when the
     * pattern is finite.
     */
    private Calendar calendarCheckEnd;     //End Date of Pattern
    /**
     * Per-day statuses of the first pattern, indexed by day position within one cycle; it stays
     * null when there is no pattern, and it is only read when pattern is non-empty.
     */
    private ArrayList<PlanStatusModel> listPlanStatusOfPattern;
    /**
     * Zone ID from preferences, defaulting to "UTC"; TimeZone.getTimeZone returns GMT for an ID it
     * does not recognise.
     */
    private TimeZone timeZone;

    // Style
    private Style styleNormal, styleMedium, styleLarge, styleNormalGray, styleNormalCyan;



    private final static float EVENTS_TEXT_FONT_SIZE = 6;



    /**
     * Shared formatter that rewrites the parsed roster date for the email subject line.
     */
    final private SimpleDateFormat PRINT_EMAIL_TITLE_FORMAT = DateFormat.WEEK_VIEW_TITLE_FORMAT;

    /**
     * Page margin in points, used on all four sides and in the fixed positions of the logo, the
     * list table and the separator line.
     */
    private int margin = 30;
    /**
     * Height reserved for the header band; it is subtracted from the page height when the month
     * rows are sized and when the legend is placed.
     */
    private float imgLogoWidth = 60;
    /**
     * Loads everything the PDF needs up front: preferences, events, the pattern and fonts. All
     * later building methods depend on the fields set here.
     */
    public PrintPlan(Activity context, int year) {
        mActivity = context;
        isMonday = Boolean.valueOf(StorageUtils.getStringFromSharedPref(mActivity, "pref_first_weekday_new", "true"));
        yearSelect = year;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        mDateFormat = DateFormat.DAY_WEEK_FORMAT_LIST;
        // The formatter object belongs to DateFormat, so the UTC zone set here also applies
        // everywhere else DAY_WEEK_FORMAT_LIST is used.
        mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        planDataAccess = new PlanDataAccess(context);

        listPlanStatus = planDataAccess.getAllEvent();
        strArrPaperSize = context.getResources().getStringArray(R.array.paper_sizes);

        // Changes the default zone for the whole process, so every later Calendar.getInstance()
        // and default-zone date calculation works in UTC, matching the second-based timestamps in
        // the database.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        yearStart = Calendar.getInstance(); //get the first day of first month in year
        yearStart.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The Calendar is already in UTC because of the line above, so day 1 at 00:00:00 is the
        // UTC start of the year.
        yearStart.set(Calendar.YEAR, year);
        yearStart.set(Calendar.DAY_OF_YEAR, 1);
        yearStart.set(Calendar.HOUR_OF_DAY, 0);
        yearStart.set(Calendar.MINUTE, 0);
        yearStart.set(Calendar.SECOND, 0);



        // Created after the default zone became UTC; taking the year from yearStart and adding one
        // turns 2024 into 2025-01-01 00:00:00.
        nextYear = Calendar.getInstance(); //get the first day of the next year
        nextYear.set(Calendar.YEAR, yearStart.get(Calendar.YEAR));
        nextYear.add(Calendar.YEAR , 1);
        // Day of year is set after the year is advanced, so the result is always the first day of
        // the following year.
        nextYear.set(Calendar.DAY_OF_YEAR, 1);
        nextYear.set(Calendar.HOUR_OF_DAY, 0);
        nextYear.set(Calendar.MINUTE, 0);
        nextYear.set(Calendar.SECOND, 0);

        //++pattern
        pattern = planDataAccess.getAllPattern();
        // Both start as "now"; only the finite-pattern branch below replaces the end value.
        calendarCheckStart = Calendar.getInstance();
        calendarCheckEnd = Calendar.getInstance();
        // Only the first pattern is considered, and its statuses are loaded only when one exists.
        if(pattern.size() > 0){
            listPlanStatusOfPattern = planDataAccess.getEventPatternFollowId(pattern.get(0).getId());
            // Dates are stored in seconds; multiplying by 1000L gives milliseconds and keeps the
            // product in long arithmetic.
            calendarCheckStart.setTimeInMillis(pattern.get(0).getStartDate() * 1000L);

            // A value of 0 is the case that reads an end date; any other value leaves the pattern
            // open-ended.
            if(pattern.get(0).getInfinite() == 0){
                calendarCheckEnd.setTimeInMillis(pattern.get(0).getEndDate() * 1000L);
            }
        }
        //--pattern

        //Time zone chosen in the settings
        String timeZoneID = StorageUtils.getStringFromSharedPref(context, "pref_display_hours_in_timezone_fridge", "UTC");
        timeZone = TimeZone.getTimeZone(timeZoneID);

        //Style of iText
        styleNormal = new Style();
        styleMedium = new Style();
        styleLarge = new Style();
        styleNormalGray = new Style();
        styleNormalCyan = new Style();
        // If either font cannot be created, the exception is only printed and the styles stay
        // empty, so the text falls back to the layout's default font and colour.
        try {
            PdfFont font = PdfFontFactory.createFont("Helvetica");
            PdfFont fontBold = PdfFontFactory.createFont("Helvetica-Bold");

            // Sizes are 10 pt for normal, 12 pt bold for month titles and 18 pt for the page
            // title.
            styleNormal.setFont(font).setFontSize(10);
            styleMedium.setFont(fontBold).setFontSize(12);
            styleLarge.setFont(font).setFontSize(18);
            styleNormalGray.setFont(font).setFontSize(10);
            styleNormalCyan.setFont(font).setFontSize(10);

            styleNormal.setFontColor(ColorConstants.BLACK);
            styleMedium.setFontColor(ColorConstants.BLACK);
            styleNormalGray.setFontColor(ColorConstants.GRAY);
            styleNormalCyan.setFontColor(cyanColor);
            styleLarge.setFontColor(blueColor);

        }catch (IOException e){
            e.printStackTrace();
        }


    }



    /**
     * Public entry point; it builds the PDF file and sets sourceFile.
     */
    public void createFile() {
        createPDF();
    }






    /**
     * Writes the PDF in a fixed order. The month table is built first so it can be measured for
     * the title. The legend is added only when the pattern covers the year, then the calendar,
     * then the right-hand list, then the divider line on page 1. Finally close() writes the file.
     * IO and image errors are only logged, and sourceFile is already set by then.
     */
    public void createPDF() {
        String filename = "";
        try {
            // Output goes into a "pdf" subfolder of the app's internal files directory, which is
            // created on first use.
            File file = new File(mActivity.getFilesDir(), "pdf");
            if (!file.exists()) {
                file.mkdirs();
            }
            // For year 2024 the file is plan2024.pdf, so each run for the same year replaces the
            // previous file.
            filename = setFileName();
            sourceFile = new File(file, filename + ".pdf");
            new FileOutputStream(sourceFile);

            PdfDocument pdfDocument = new PdfDocument(new PdfWriter(sourceFile));
            // Rotating A4 gives a landscape page of 842 × 595 points, the size that all later
            // width and height calculations use.
            pdfDocument.setDefaultPageSize(PageSize.A4.rotate());
            Document document = new Document(pdfDocument);
            document.setMargins(margin, margin, margin, margin);
            // The month table is built before the title so that its laid-out width can be measured
            // and passed to getTitlePdf.
            Table t = generatedFridgePdfTable(pdfDocument);
            document.add(getTitlePdf(pdfDocument, getWidthTable(pdfDocument, t, document)));

            //++add pattern info table
            if(pattern.size() > 0){
                if(pattern.get(0).getInfinite() == 0){
                    if(calendarCheckStart.get(Calendar.YEAR) <= yearSelect && calendarCheckEnd.get(Calendar.YEAR) >= yearSelect){
                        document.add(getTablePattern(pdfDocument));
                    }
                }else{
                    if((calendarCheckStart.get(Calendar.YEAR) <= yearSelect)){
                        document.add(getTablePattern(pdfDocument));
                    }
                }

            }
            //--add pattern info table

            document.add(t);
            document.add(getListTable(pdfDocument, document));

            //draw line
            PdfCanvas pdfCanvas = new PdfCanvas(pdfDocument.getPage(1));
            pdfCanvas.setStrokeColor(cyanColor).moveTo(pdfDocument.getDefaultPageSize().getWidth() * 0.7F - 10, margin).
                    lineTo(pdfDocument.getDefaultPageSize().getWidth() * 0.7F - 10, pdfDocument.getDefaultPageSize().getHeight() - margin).closePathStroke();


            // Closing the document flushes the layout and the writer; the PDF on disk is
            // incomplete until this runs.
            document.close();

        } catch (IOException ex) {
            Log.e("PDFCreator", "ioException:" + ex);
        } catch (BadElementException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens sourceFile in an external PDF viewer through a content URI. The read-permission flag
     * lets that app open a file kept in this app's private storage.
     */
    public void previewPdf() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        File filelocation = new File("" + sourceFile);
        // The authority string must match a FileProvider declared for this app, and sourceFile
        // must be non-null, which means createPDF or printEmailHtml has run.
        Uri path = FileProvider.getUriForFile(AppApplication.getContext(), "aero.crewlounge.connect.provider", sourceFile);
        intent.setDataAndType(path, "application/pdf");
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity.getBaseContext(), mActivity.getResources().getString(R.string.no_pdf_reader_application), Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Builds the base name from "plan" and the selected year, for example "plan2024".
     */
    private String setFileName() {
        String fileName = "plan";


        return fileName + String.valueOf(yearSelect);
    }

    /**
     * Returns a 4-column table of 12 month cells, each holding the month name above a 7 × 6 day
     * grid coloured by getHexItemOfDay. Any exception is logged, and the table is returned with
     * whatever cells were built up to that point.
     */
    private Table generatedFridgePdfTable(final PdfDocument pdfDocument) {

        // Sets UTC again so the month grids line up with the UTC timestamps that getHexItemOfDay
        // compares against.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // All four widths are equal, and createPercentArray keeps only their ratio, so each column
        // gets 25 %. The value 842 × 0.7 × 0.25 + 50 = 197.35 does not change the layout.
        float columnWidth = (pdfDocument.getDefaultPageSize().getWidth() * 0.7F * 0.25F + 50); //initialize width columns table accord to pdfDocument width

        float[] columnWidths = {columnWidth, columnWidth,columnWidth, columnWidth};       // columns

        Table table = new Table(UnitValue.createPercentArray(columnWidths));
        // Using 70 % of the width leaves the right 30 % free for the fixed-position list table.
        table.setWidth(UnitValue.createPercentValue(70));
        table.setHorizontalAlignment(HorizontalAlignment.LEFT);

        // A local formatter that shadows the field sdf; it produces the month heading.
        SimpleDateFormat sdf = DateFormat.MONTH_JS;
        try {
            int month;


            mNumOfDay = 12; //12 months

            //Start create table each month
            for (int i = 0; i < mNumOfDay / 4; i++) {
                for (int j = 0; j < 4; j++) {
                    // Row i and column j give months 0 to 11 in Calendar.MONTH numbering, so row 0
                    // holds January to April.
                    month = i * 4 + j;
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, yearSelect);
                    cal.set(Calendar.MONTH, month);
                    // Day 15 exists in every month, so formatting this date always gives the
                    // intended month name.
                    cal.set(Calendar.DAY_OF_MONTH, 15);

                    String strMonth = sdf.format(cal.getTime());

                    // Steps back to the first cell of the grid. In Monday-first mode, if the 1st
                    // falls on Sunday (1 < 2) the shift is (2−1)−7 = −6, giving the previous
                    // Monday; if it falls on Wednesday (4) the shift is 2−4 = −2. In Sunday-first
                    // mode dow is never below 1, so the shift is simply 1−dow.
                    cal.set(Calendar.DAY_OF_MONTH, 1);        // change date to 1
                    int dow = cal.get(Calendar.DAY_OF_WEEK);            // get day-of-week for 1st day of month
                    int first = isMonday ? Calendar.MONDAY : Calendar.SUNDAY; // first day we'd like to see
                    if (dow < first) {
                        cal.add(Calendar.DATE, (first - dow) - 7);                // compute date before target DOW
                    } else {
                        cal.add(Calendar.DATE, (first - dow));                    // compute date before target DOW
                    }

                    //Start create cell main contain Title Month and table date
                    Cell cellMain = new Cell();
                    cellMain.setBorder(Border.NO_BORDER);
                    //Create contain
                    Table containTable = new Table(1);
                    //Create Date table
                    Table dateTable = new Table(7);
                    //Create Month Cell
                    Cell monthCell = new Cell();
                    monthCell.setBorder(Border.NO_BORDER);
                    Paragraph monthParagraph = new Paragraph(strMonth);

                    monthParagraph.addStyle(styleMedium);
                    monthCell.add(monthParagraph);

                    monthCell.setHeight(18);
                    monthCell.setPaddingTop(2);

                    // Each of the three rows gets (595 − 30 − 30 − 60) / 3 ≈ 158.3 points, so all
                    // twelve months fit on one page below the header band.
                    cellMain.setHeight((pdfDocument.getDefaultPageSize().getHeight() - margin - margin - imgLogoWidth)/3);

                    // This changes the zone of a formatter shared through DateFormat; nothing
                    // later in this method uses it.
                    DateFormat.DB_DATE_FORMAT.setTimeZone(timeZone);


                    //List header table month
                    if(!isMonday){
                        Cell headerCell = new Cell();
                        Paragraph paragraph = new Paragraph("S").addStyle(styleNormal);
                        headerCell.add(paragraph);
                        headerCell.setBorder(Border.NO_BORDER);
                        headerCell.setTextAlignment(TextAlignment.CENTER);
                        dateTable.addCell(headerCell);
                    }
                    Cell headerCell1 = new Cell();
                    Paragraph paragraph = new Paragraph("M").addStyle(styleNormal);
                    headerCell1.add(paragraph);
                    headerCell1.setBorder(Border.NO_BORDER);
                    headerCell1.setTextAlignment(TextAlignment.CENTER);
                    dateTable.addCell(headerCell1);
                    Cell headerCell2 = new Cell();
                    Paragraph paragraph2 = new Paragraph("T").addStyle(styleNormal);
                    headerCell2.add(paragraph2);
                    headerCell2.setBorder(Border.NO_BORDER);
                    headerCell2.setTextAlignment(TextAlignment.CENTER);
                    dateTable.addCell(headerCell2);
                    Cell headerCell3 = new Cell();
                    Paragraph paragraph3 = new Paragraph("W").addStyle(styleNormal);
                    headerCell3.add(paragraph3);
                    headerCell3.setBorder(Border.NO_BORDER);
                    headerCell3.setTextAlignment(TextAlignment.CENTER);
                    dateTable.addCell(headerCell3);
                    Cell headerCell4 = new Cell();
                    Paragraph paragraph4 = new Paragraph("T").addStyle(styleNormal);
                    headerCell4.add(paragraph4);
                    headerCell4.setBorder(Border.NO_BORDER);
                    headerCell4.setTextAlignment(TextAlignment.CENTER);
                    dateTable.addCell(headerCell4);
                    Cell headerCell5 = new Cell();
                    Paragraph paragraph5 = new Paragraph("F").addStyle(styleNormal);
                    headerCell5.add(paragraph5);
                    headerCell5.setBorder(Border.NO_BORDER);
                    headerCell5.setTextAlignment(TextAlignment.CENTER);
                    dateTable.addCell(headerCell5);
                    Cell headerCell6 = new Cell();
                    Paragraph paragraph6 = new Paragraph("S").addStyle(styleNormal);
                    paragraph6.setHorizontalAlignment(HorizontalAlignment.CENTER);
                    headerCell6.add(paragraph6);
                    headerCell6.setBorder(Border.NO_BORDER);
                    headerCell6.setTextAlignment(TextAlignment.CENTER);
                    dateTable.addCell(headerCell6);

                    if(isMonday){
                        Cell headerCell7 = new Cell();
                        Paragraph paragraph7 = new Paragraph("S").addStyle(styleNormal);
                        headerCell7.add(paragraph7);
                        headerCell7.setBorder(Border.NO_BORDER);
                        headerCell7.setTextAlignment(TextAlignment.CENTER);
                        dateTable.addCell(headerCell7);
                    }




                    //Create list 6 rows of all months (All months have maximum 6 weeks (7 days = 1 week))
                    for (int k = 0; k < 6; k++) {
                        for (int l = 0; l < 7; l++) {
                            //create day cell
                            Cell dateCell = new Cell();
                            Paragraph dateParagraph;
                            // Days that belong to the previous or next month stay blank and get no
                            // background colour.
                            if (cal.get(Calendar.MONTH) == month) {
                                dateParagraph = new Paragraph(String.valueOf(cal.get(Calendar.DAY_OF_MONTH))).addStyle(styleNormal);
                                // cal keeps the time of day from Calendar.getInstance(), so
                                // timeSec is this date at the current UTC clock time, in seconds.
                                long timeSec = cal.getTimeInMillis() / 1000;

                                DeviceRgb color = getHexItemOfDay(timeSec);
                                dateCell.setBackgroundColor(color);

                            } else {
                                dateParagraph = new Paragraph("").addStyle(styleNormal);
                            }

                            dateParagraph.setHorizontalAlignment(HorizontalAlignment.CENTER);
                            dateCell.add(dateParagraph);
                            dateCell.setBorder(Border.NO_BORDER);
                            dateCell.setTextAlignment(TextAlignment.CENTER);
                            //add day cell to Date table
                            dateTable.addCell(dateCell);
                            // Calendar carries the move across month and year boundaries, so grids
                            // for January and December spill correctly into the neighbouring
                            // months.
                            cal.add(Calendar.DAY_OF_MONTH, 1);
                        }

                    }
                    //add date table to Month table (Cell)
                    Cell dateTableCell = new Cell();
                    dateTableCell.add(dateTable);
                    dateTableCell.setBorder(Border.NO_BORDER);

                    //Add Title month and Date table in Contain table
                    containTable.addCell(monthCell);
                    containTable.addCell(dateTableCell);

                    cellMain.add(containTable);
                    //add month cell to the main table
                    table.addCell(cellMain);
                }
            }
            return table;
        } catch (Exception e) {
            Log.e("PDFCreator", "Exception:" + e);
        }
        return table;
    }

    //Get Color from plan of day
    private DeviceRgb getHexItemOfDay( long timeSec) {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // An empty status serves as the fallback when neither the pattern nor any event covers the
        // day.
        PlanStatusModel planStatusOfPattern = new PlanStatusModel();
        if(pattern.size() > 0){
            // endDate is the end of the pattern's first cycle: start + numDays × 86 400 seconds.
            // Days before it get no pattern status.
            long endDate = pattern.get(0).getStartDate() + pattern.get(0).getNumDays() * 24 * 60 * 60;
            if( pattern.get(0).getInfinite() == 0){
                // For a finite pattern the range ends after the whole end-date day, that is,
                // before end + 86 400 seconds.
                if(timeSec >= endDate && timeSec < pattern.get(0).getEndDate() + 24 * 60 * 60){
                    // Whole days since the pattern start, taken modulo the cycle length. With
                    // numDays 7, a time 10 days and 5 hours after the start gives invest 10 and
                    // date 3, so the status at index 3 is used.
                    long invest = ((timeSec - pattern.get(0).getStartDate()) / (long) 86400);
                    long date = invest % pattern.get(0).getNumDays();
                    // A cycle position with no stored status leaves the empty fallback in place.
                    if(date < listPlanStatusOfPattern.size()){
                        planStatusOfPattern = listPlanStatusOfPattern.get((int) date);
                    }

                }
            }else{
                // For an infinite pattern every day from the second cycle onward repeats the
                // cycle.
                if( timeSec >= endDate){
                    long invest = ((timeSec - pattern.get(0).getStartDate()) / (long) 86400);
                    long date = invest % pattern.get(0).getNumDays();
                    if(date < listPlanStatusOfPattern.size()){
                        planStatusOfPattern = listPlanStatusOfPattern.get((int) date);
                    }

                }
            }

        }
        ArrayList<PlanStatusModel> list = new ArrayList<>();

        if (listPlanStatus.size() > 0) {
            for (int i = 0; i < listPlanStatus.size(); i++) {
                long start = listPlanStatus.get(i).getStartDate();
                long end = listPlanStatus.get(i).getEndDate();
                // An event covers the day when start ≤ timeSec < end + 1 day, so its end date
                // counts as a whole day.
                if (start <= timeSec && (end + 24*60*60) > timeSec) {
                    list.add(listPlanStatus.get(i));
                }
            }
        }


        // Keeps a running maximum of timeAdd. An event replaces the current status only when its
        // timeAdd is at least that maximum and at least the current status's timeAdd, and ties go
        // to the later entry. With events at 5, 9, 7 and a pattern status at 6, the event with 9
        // wins.
        long timeAdd = 0;
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++){
                if(list.get(i).getTimeAdd() >= timeAdd){
                    timeAdd = list.get(i).getTimeAdd();
                    if(list.get(i).getTimeAdd() >= planStatusOfPattern.getTimeAdd()){

                        planStatusOfPattern = list.get(i);

                    }
                }

            }

        }

        //set color for day
        String colorHex = "#ffffff"; //default color
        if(!TextUtils.isEmpty(planStatusOfPattern.getColor())){
            colorHex = planStatusOfPattern.getColor();
        }


        //set color for background item
        float[] RGBA = WebColors.getRGBAColor(colorHex);
         if(RGBA == null){
             return new DeviceRgb(0,0,0);
         }else {
             return new DeviceRgb(RGBA[0], RGBA[1], RGBA[2]);
         }

    }

    /**
     * Builds the header: a title cell with "PLANNING " and the year in the large blue style, and a
     * logo cell pinned to the top of the page.
     */
    private Table getTitlePdf(final PdfDocument pdfDocument, float widthTable) throws BadElementException, IOException {
        Table table = new Table(2);

        table.setHorizontalAlignment(HorizontalAlignment.LEFT);
        table.setBorder(Border.NO_BORDER);

        Cell titleCell = new Cell();
        Cell logoCell = new Cell();


        Image logoPdf = getImageType(R.drawable.logo_footer_right, mActivity);

        logoPdf.setAutoScale(true);

        titleCell.add(new Paragraph("PLANNING " + yearSelect).addStyle(styleLarge));
        titleCell.setBorder(Border.NO_BORDER);
        titleCell.setVerticalAlignment(VerticalAlignment.TOP);
        // Negative top padding pulls the title up into the top margin area.
        titleCell.setPaddingTop(-10);

        // scaleToFit keeps the aspect ratio inside a 120 × 50 point box.
        logoPdf.scaleToFit(120, 50);
        logoCell.add(logoPdf);
        logoCell.setBorder(Border.NO_BORDER);
        // The logo is placed at x = 842 × 0.7 − 120 − 30 = 439.4 and y = 595 − 60 = 535, so its
        // right edge sits one margin to the left of the 70 % line.
        logoCell.setFixedPosition(pdfDocument.getDefaultPageSize().getWidth() * 0.7F -120-margin,pdfDocument.getDefaultPageSize().getHeight() - 50 - 10, 120);

        table.addCell(titleCell);
        table.addCell(logoCell);

        return table;
    }

    //Create Table Info

    private Table getTablePattern(PdfDocument pdfDocument) throws BadElementException, IOException {
        Table table = new Table(20);
        table.setHorizontalAlignment(HorizontalAlignment.LEFT);
        table.setWidth(UnitValue.createPercentValue(70));

        Cell earlyCellIcon = new Cell();
        Cell earlyCell = new Cell();
        Image earlyIcon = getImageCircle(R.drawable.ic_white_circle, "#f05050");
        earlyIcon.scaleToFit(10 , 10);
        earlyCellIcon.add(earlyIcon);
        earlyCellIcon.setWidth(10);
        earlyCellIcon.setHorizontalAlignment(HorizontalAlignment.RIGHT);
        earlyCellIcon.setBorder(Border.NO_BORDER);
        earlyCell.setBorder(Border.NO_BORDER);
        Paragraph earlyParagraph = new Paragraph();
        earlyParagraph.add("EARLY").addStyle(styleNormal);
        earlyCell.add(earlyParagraph);

        earlyCellIcon.setHorizontalAlignment(HorizontalAlignment.LEFT);
        earlyCell.setHorizontalAlignment(HorizontalAlignment.LEFT);

        // A −2 top padding lines up the 10 pt label text with the 10 pt icon beside it.
        earlyCell.setPaddingTop(-2);
        earlyCellIcon.setPaddingTop(0);

        Cell lateCellIcon = new Cell();
        Cell lateCell = new Cell();
        Image lateIcon = getImageCircle(R.drawable.ic_white_circle, "#fac832");
        lateIcon.scaleToFit(10 , 10);
        lateCellIcon.add(lateIcon);
        lateCellIcon.setWidth(10);
        lateCellIcon.setBorder(Border.NO_BORDER);
        lateCell.setBorder(Border.NO_BORDER);
        Paragraph latePgraph = new Paragraph();
        latePgraph.add("LATE").addStyle(styleNormal);
        lateCell.add(latePgraph);
        lateCell.setPaddingTop(-2);
        lateCellIcon.setPaddingTop(0);

        table.addCell(earlyCellIcon);
        table.addCell(earlyCell);
        table.addCell(lateCellIcon);
        table.addCell(lateCell);

        Cell onCellIcon = new Cell();
        Cell onCell = new Cell();
        Image onIcon = getImageCircle(R.drawable.ic_white_circle, "#E9ECF3");
        onIcon.scaleToFit(10 , 10);
        onCellIcon.add(onIcon);
        onCellIcon.setWidth(10);
        onCellIcon.setBorder(Border.NO_BORDER);
        onCell.setBorder(Border.NO_BORDER);
        Paragraph onParagraph = new Paragraph();
        onParagraph.add("ON").addStyle(styleNormal);
        onCell.add(onParagraph);
        onCell.setPaddingTop(-2);
        onCellIcon.setPaddingTop(0);

        Cell offCellIcon = new Cell();
        Cell offCell = new Cell();
        Image offIcon = getImageCircle(R.drawable.ic_white_circle, "#32C832");
        offIcon.scaleToFit(10 , 10);
        offCellIcon.add(offIcon);
        offCellIcon.setWidth(10);
        offCellIcon.setBorder(Border.NO_BORDER);
        offCell.setBorder(Border.NO_BORDER);
        Paragraph offParagraph = new Paragraph();
        offParagraph.add("OFF").addStyle(styleNormal);
        offCell.add(offParagraph);
        offCell.setPaddingTop(-2);
        offCellIcon.setPaddingTop(0);



        Cell partCellIcon = new Cell();
        Cell partCell = new Cell();
        Image partIcon = getImageCircle(R.drawable.ic_white_circle, "#B4E61E");
        partIcon.scaleToFit(10 , 10);
        partCellIcon.add(partIcon);
        partCellIcon.setWidth(10);
        partCellIcon.setBorder(Border.NO_BORDER);
        partCell.setBorder(Border.NO_BORDER);
        Paragraph partParagraph = new Paragraph();
        partParagraph.add("PART%").addStyle(styleNormal);
        partCell.add(partParagraph);
        partCell.setPaddingTop(-2);
        partCellIcon.setPaddingTop(0);

        table.addCell(earlyCellIcon);
        table.addCell(earlyCell);
        table.addCell(lateCellIcon);
        table.addCell(lateCell);
        table.addCell(onCellIcon);
        table.addCell(onCell);
        table.addCell(offCellIcon);
        table.addCell(offCell);
        table.addCell(partCellIcon);
        table.addCell(partCell);
        // Pinned at x = margin and y = 595 − 60 − 10 = 525, so the legend does not take space in
        // the document flow.
        table.setFixedPosition(margin, pdfDocument.getDefaultPageSize().getHeight()- imgLogoWidth - 10, 10);

        return table;
    }

    //--Create Table Info

    private Image getImageLogoAndSlogan(Activity a, PdfDocument pdf) {

        Bitmap imageLogoAndSlogan = BitmapFactory.decodeFile(a.getExternalFilesDir(null) + "/header_print_CONNECT.png");

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        imageLogoAndSlogan.compress(Bitmap.CompressFormat.PNG, 100, stream);
        ImageData imageData = null;

        imageData = ImageDataFactory.create(stream.toByteArray());
        Image logoPdf = new Image(imageData);
        logoPdf.setAutoScale(true);
        return logoPdf;
    }

    /**
     * Turns a drawable resource into an iText Image by compressing its bitmap to PNG bytes. The
     * resource must be a bitmap drawable, since it is cast to BitmapDrawable; the activity
     * argument is not read.
     */
    public static Image getImageType(int image, Activity activity) throws IOException, BadElementException {
        Bitmap bitmap = ((BitmapDrawable) AppApplication.getContext().getResources().getDrawable(image).mutate()).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        ImageData imageData = ImageDataFactory.create(stream.toByteArray());


        Image commentIcon = new Image(imageData);

        return commentIcon;
    }

    /**
     * Returns the drawable with its pure white pixels replaced by the given colour. Passing
     * "#ffffff" leaves the image unchanged.
     */
    public static Image getImageCircle(int image, String color) throws IOException, BadElementException {
        // recolour the white pixels of the drawable with the given colour
        Bitmap bitmap = ((BitmapDrawable) AppApplication.getContext().getResources().getDrawable(image).mutate()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);

        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixel = new int[w * h];
        bitmap.getPixels(pixel, 0, w, 0, 0, w, h);
        if(!color.equals("#ffffff")){
            for (int i = 0; i < w * h; i++) {
                // Only pixels that are exactly opaque white (0xFFFFFFFF) are replaced, so
                // anti-aliased edge pixels keep their original shade.
                if (pixel[i] == android.graphics.Color.WHITE) {
                    // parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException
                    // for any other format.
                    pixel[i] = android.graphics.Color.parseColor(color);
                }
            }
        }

        bitmap.setPixels(pixel, 0, w, 0, 0, w, h);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        ImageData imageData = ImageDataFactory.create(stream.toByteArray());


        Image commentIcon = new Image(imageData);

        return commentIcon;
    }

    /**
     * Builds the right-hand list, one row per pattern or event from getPlanList, with an icon
     * column and a text column. The table is then measured and pinned beside the calendar, 200
     * points wide at x = 600.
     */
    private Table getListTable(PdfDocument pdfDocument, Document document) throws BadElementException, IOException {
        // Ratio 30 : (842 × 0.3 − 30) = 30 : 222.6 gives the icon column about 12 % of the table;
        // the nested ratio is 10 : 212.6.
        float []widthPercent = {30, pdfDocument.getDefaultPageSize().getWidth() * 0.3F - 30};
        float []widthPercentNested = {10, pdfDocument.getDefaultPageSize().getWidth() * 0.3F - 40};
        Table table = new Table(UnitValue.createPercentArray(widthPercent));
        table.setHorizontalAlignment(HorizontalAlignment.RIGHT);
        table.setBorder(Border.NO_BORDER);

        List<PlanListModel> listOfAll = new ArrayList<>();

        listOfAll.addAll(getPlanList());
        for (int index = 0; index < listOfAll.size(); index++) {
            PlanListModel item = listOfAll.get(index);
            Cell cell0 = new Cell();
            Cell cell1 = new Cell();

            cell0.setVerticalAlignment(VerticalAlignment.TOP);
            //Icon: event or pattern
            Image icon = getImageType(R.drawable.ic_calendar_cyan, mActivity);
            // Events get the circle icon and patterns the calendar icon; the icon loaded on the
            // line above is always replaced here.
            if (item.isEvent()) {
                icon = getImageType(R.drawable.ic_circle_interest_cyan, mActivity);
            }else{
                icon = getImageType(R.drawable.ic_calendar_cyan, mActivity);
            }

            icon.scaleToFit(20,20);

            cell0.add(icon);
            cell0.setWidth(20);
            cell0.setBorder(Border.NO_BORDER);
            // Every row except the last gets a gray bottom border, so the rows are separated
            // without a line under the final one.
            if (index != listOfAll.size() - 1) {
                cell0.setBorderBottom(new SolidBorder(ColorConstants.GRAY, 1));
            }
            cell0.setVerticalAlignment(VerticalAlignment.MIDDLE);



            Paragraph paragraph1 = new Paragraph();

            // The date is stored in seconds and formatted in UTC by the shared list formatter.
            Text txt1 = new Text(mDateFormat.format(item.getDate() * 1000)).setFontColor(ColorConstants.BLACK).setFont(PdfFontFactory.createFont("Helvetica")).setFontSize(10);
            // A count of 1 reads " (1 day)"; 0 and counts above 1 read " (0 days)" or " (3 days)".
            String dayname = item.getNumOfDays() > 1 ? "days" : "day";
            Text txt2Date = new Text(" (" + item.getNumOfDays() + " " + dayname + ")").setFontColor(ColorConstants.GRAY).setFont(PdfFontFactory.createFont("Helvetica")).setFontSize(10);




            paragraph1.add(txt1);
            paragraph1.add(txt2Date);

            Table valueTable = new Table(1);

            Cell cell2 = new Cell();
            Cell cell3 = new Cell();
            Table starTable = new Table(UnitValue.createPercentArray(widthPercentNested));
            Cell tagCellIcon = new Cell();
            Cell tagCell = new Cell();
            Image tagIcon;

                // Events with a colour get a filled circle. Patterns, and events without a colour,
                // get the outlined drawable unchanged, because of "#ffffff".
                if(!TextUtils.isEmpty(item.getColor())){
                    tagIcon = getImageCircle(R.drawable.ic_white_circle, item.getColor());
                }else{
                    tagIcon = getImageCircle(R.drawable.ic_white_circle_cyan_stroke, "#ffffff");

                }

                tagIcon.scaleToFit(10 , 10);
                tagCellIcon.add(tagIcon);
                tagCellIcon.setWidth(10);
                tagCellIcon.setBorder(Border.NO_BORDER);
                tagCell.setBorder(Border.NO_BORDER);
                Paragraph tagParagraph = new Paragraph();
                tagParagraph.add(item.getTitle()).addStyle(styleNormalCyan);
                tagCell.add(tagParagraph);
                tagCell.setPaddingTop(-2);
                tagCellIcon.setPaddingTop(0);

                starTable.addCell(tagCellIcon);
                starTable.addCell(tagCell);

            cell2.add(paragraph1);
            cell3.add(starTable);
            cell2.setBorder(Border.NO_BORDER);
            cell3.setBorder(Border.NO_BORDER);
            // Negative padding keeps the title line close to the date so that each row fits the 30
            // pt height.
            cell3.setPaddingBottom(-10);
            cell3.setPaddingTop(-3);



            valueTable.addCell(cell2);
            valueTable.addCell(cell3);


            cell1.add(valueTable);
            cell1.setBorder(Border.NO_BORDER);

            //Draw line between the cells
            if (index != listOfAll.size() - 1) {
                cell1.setBorderBottom(new SolidBorder(ColorConstants.GRAY, 1));
            }

            cell0.setHeight(30F);
            cell1.setHeight(30F);


            table.addCell(cell0);
            table.addCell(cell1);

        }

        // The height comes from an off-page layout of the finished table, done with
        // getHeightTable.
        float heightTable = getHeightTable(pdfDocument, table, document);

        //pin the table to the bottom margin when it is taller than the page, else to the top
        if (heightTable >= pdfDocument.getDefaultPageSize().getHeight() - margin) {
            // With the page height 595 and margin 30, a table of 565 points or more sits with its
            // bottom edge at y = 40. A shorter table has its bottom set at 565 minus its height,
            // so its top edge lines up with the top margin.
            table.setFixedPosition(600, margin + 10, 200);
        } else {
            table.setFixedPosition(600, pdfDocument.getDefaultPageSize().getHeight() - margin - getHeightTable(pdfDocument, table, document), 200);
        }

        return table;
    }

    /**
     * Sends sourceFile as an attachment. The recipient comes from preferences, and the subject
     * uses the roster date reformatted through PRINT_EMAIL_TITLE_FORMAT.
     */
    public void emailRoster(String roster){
        Intent email = new Intent(Intent.ACTION_SEND);

        email.setType("plain/text");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{StorageUtils.getStringFromSharedPref(mActivity, "pref_email_roster")});
        try {
            // If the roster string does not parse with HTML_NAME_DATE_FORMAT, the exception is
            // printed and the email goes out with no subject.
            email.putExtra(Intent.EXTRA_SUBJECT, "my ROSTER - " + PRINT_EMAIL_TITLE_FORMAT.format(DateFormat.HTML_NAME_DATE_FORMAT.parse(roster)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        email.putExtra(Intent.EXTRA_TEXT, "Generated by CrewLounge.aero #CONNECT");
        File filelocation = new File("" + sourceFile);
        // sourceFile must already be set; FileProvider turns it into a content URI the email app
        // can read.
        Uri path = FileProvider.getUriForFile(AppApplication.getContext(), "aero.crewlounge.connect.provider", filelocation);

        email.putExtra(Intent.EXTRA_STREAM, path);
        // resolveActivity returns null when no installed app handles the send intent, and the user
        // then gets a toast instead.
        if (email.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivity(email);
        } else {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.chooser_email_client), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the selected month as an English "MMMM yyyy" string when the activity is a
     * RosterPageActivity. It returns the current month when mActivity is null. It returns null for
     * any other activity and on a parse failure.
     */
    private String getTimeTitle() {
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        SimpleDateFormat sdfView = DateFormat.VIEW_MONTH_FORMAT;
        // The zone is set on the shared VIEW_MONTH_FORMAT object, so the change stays in effect
        // for its other users.
        sdfView.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            String title = null;
            if (mActivity != null) {
                if (mActivity instanceof RosterPageActivity) {
                    title = sdf.format(sdfView.parse(((RosterPageActivity) mActivity).getSelectedMonth()));
                }
            } else {
                title = sdf.format(Calendar.getInstance().getTime());
            }

            return title;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reuses an existing file instead of building a new one; a missing file makes this return
     * without doing anything.
     */
    public void printEmailHtml(File file) {
        if (!file.exists()) {
            return;
        } else {
            sourceFile = file;
        }
        String fileName = file.getName();
        // The first 10 characters of the file name are taken as the roster date, so the name must
        // be at least 10 characters long.
        emailRoster(fileName.substring(0, 10));
    }



    /**
     * Lays out the table off-page in an area as wide as the page and 1000 points tall, and returns
     * the width it takes. Nothing is drawn, because only layout() is called. The parent renderer
     * lets inherited document properties apply during measurement.
     */
    private float getWidthTable(PdfDocument pdfDocument, Table table, Document document) {
        PageSize pageSize = pdfDocument.getDefaultPageSize();
        Rectangle area0 = new Rectangle(pageSize.getWidth(), 1000);
        IRenderer tr = table.createRendererSubTree().setParent(document.getRenderer());
        LayoutArea mArea = new LayoutArea(0, area0);
        LayoutContext layoutContext1 = new LayoutContext(mArea);
        LayoutResult mResult = tr.layout(layoutContext1);
        return mResult.getOccupiedArea().getBBox().getWidth();
    }

    /**
     * Same off-page measurement as getWidthTable, but on page 1, returning the height the table
     * takes inside a 1000-point-tall area.
     */
    private float getHeightTable(PdfDocument pdfDocument, Table table, Document document) {
        PageSize pageSize = pdfDocument.getDefaultPageSize();
        Rectangle area0 = new Rectangle(pageSize.getWidth(), 1000);
        IRenderer tr = table.createRendererSubTree().setParent(document.getRenderer());
        LayoutArea mArea = new LayoutArea(1, area0);
        LayoutContext layoutContext1 = new LayoutContext(mArea);
        LayoutResult mResult = tr.layout(layoutContext1);
        return mResult.getOccupiedArea().getBBox().getHeight();
    }

    /**
     * Merges the first pattern, if it covers the selected year, with the events in the year range.
     * The result is sorted latest-first. Patterns carry no colour and are flagged as non-events.
     */
    private List<PlanListModel> getPlanList() {
        List<PlanListModel> planListModels = new ArrayList<>();
        List<PlanModel> allPatterns = new ArrayList<PlanModel>();
        List<PlanStatusModel> listPlanStatusOfPattern = new ArrayList<>();
        SimpleDateFormat planSdf = DateFormat.DATE_MONTH_FORMAT;
        //++pattern
        if(pattern.size() > 0){
            if(pattern.get(0).getInfinite() == 0){
                if(calendarCheckStart.get(Calendar.YEAR) <= yearSelect && calendarCheckEnd.get(Calendar.YEAR) >= yearSelect){

                    allPatterns.addAll(pattern);
                }
            }else{
                if((calendarCheckStart.get(Calendar.YEAR) <= yearSelect)){

                    allPatterns.addAll(pattern);
                }
            }

        }
        // Both year bounds are passed as strings formatted by DATE_MONTH_FORMAT; which events fall
        // inside them is decided by PlanDataAccess.
        List<PlanStatusModel> planStatusModelList = planDataAccess.getPlanListEventInTime(planSdf.format(yearStart.getTime()), planSdf.format(nextYear.getTime()));


        for (PlanModel item : allPatterns) {
            PlanListModel planListModel = new PlanListModel(item.getId(), item.getStartDate(), item.getNumDays(), item.getTitle(), "", false);
            planListModels.add(planListModel);
        }



        for (PlanStatusModel planStatusModel : planStatusModelList) {
            // Counts the days an event spans, inclusive of both ends, by going from midnight of
            // the start day to midnight after the end day. A start on 4 March at 15:00 and an end
            // on 6 March at 09:00 give 4 March 00:00 to 7 March 00:00, which is 3 days. With the
            // default zone in UTC every day is exactly 24 h, so toDays is exact.
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(new Date(planStatusModel.getStartDate() * 1000L));
            calendarStart.set(Calendar.HOUR_OF_DAY, 0);
            calendarStart.set(Calendar.MINUTE, 0);
            calendarStart.set(Calendar.SECOND, 0);

            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTime(new Date(planStatusModel.getEndDate() * 1000L));
            calendarEnd.set(Calendar.HOUR_OF_DAY, 0);
            calendarEnd.set(Calendar.MINUTE, 0);
            calendarEnd.set(Calendar.SECOND, 0);
            calendarEnd.add(Calendar.DATE , 1);

            long diff = calendarEnd.getTimeInMillis() - calendarStart.getTimeInMillis();
            PlanListModel planListModel = new PlanListModel(planStatusModel.getId(), planStatusModel.getStartDate(), (int) TimeUnit.MILLISECONDS.toDays(diff), planStatusModel.getTitle(), planStatusModel.getColor(), true);
            planListModels.add(planListModel);
        }

        List<PlanListModel> planListSorted = sortList(planListModels);
        return planListSorted;
    }




    /**
     * Sorts the list in place, latest date first, and returns the same list. Dates 100, 300 and
     * 200 come out as 300, 200, 100.
     */
    private List<PlanListModel> sortList(List<PlanListModel> list) {
        Collections.sort(list, new Comparator<PlanListModel>() {
            @Override
            public int compare(PlanListModel a, PlanListModel b) {
                // Dates are narrowed to int seconds before comparing, and negating compareTo
                // reverses the order.
                return -Integer.valueOf((int) a.getDate()).compareTo((int) b.getDate());
            }
        });
        return list;
    }


}
