/*
 * Handles downloaded roster files kept under the app's external files directory. getAllFiles
 * collects .html/.htm files and PDF files. getListHtml turns file names into PeriodHtml entries,
 * flags the period containing the current time and orders them newest download first. getGroupHtml
 * then nests those entries by start day, with the first one as parent and the rest as children.
 * The swipe-menu factories build a single delete item, and the paired listeners remove the chosen
 * entry from the shared list, delete its file and refresh the adapter. Copying and recursive
 * deletion helpers complete the file handling.
 */
package aero.crewlounge.connect.util;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.model.GroupHtml;
import aero.crewlounge.connect.mvp.model.PeriodHtml;
import aero.crewlounge.connect.mvp.view.adapters.SwipeMenuHtmlAdapter;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.SwipeMenu;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.SwipeMenuCreator;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.SwipeMenuExpandableCreator;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.SwipeMenuItem;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.SwipeMenuListView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HtmlUtils {
    /**
     * Each menu holds exactly one item, so index 0 in the click listeners below always means this
     * delete item.
     */
    public static SwipeMenuCreator createSwipeMenu(final Activity context) {
        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        context.getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(ContextCompat.getColor
                        (context, R.color.download_failed)));
                // set item width
                deleteItem.setWidth(ScreenUtils.dp2px(70, context));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
    }

    /**
     * Group and child rows both get the same single delete item.
     */
    public static SwipeMenuExpandableCreator createSwipeExpandMenu(final Activity context) {
        return new SwipeMenuExpandableCreator() {
            @Override
            public void createGroup(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        context.getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(ContextCompat.getColor
                        (context, R.color.download_failed)));
                // set item width
                deleteItem.setWidth(ScreenUtils.dp2px(70, context));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }

            @Override
            public void createChild(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        context.getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(ContextCompat.getColor
                        (context, R.color.download_failed)));
                // set item width
                deleteItem.setWidth(ScreenUtils.dp2px(70, context));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
    }

    /**
     * HTML files come from the "html" subfolder and PDFs from "pdfRoster". listFiles returns null
     * when a folder is missing or unreadable, which is why both arrays are null-checked. HTML
     * files are listed before PDFs.
     */
    public static List<File> getAllFiles(final Activity context) {
        File directory = new File(context.getExternalFilesDir(null) + "/html");
        File pdfDirectory = new File(context.getExternalFilesDir(null) + "/pdfRoster/");
        File[] htmlFiles = directory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName().toLowerCase();
                return name.endsWith(".html") || name.endsWith(".htm");
            }
        });

        File[] pdfFiles = pdfDirectory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName().toLowerCase();
                // The name is lower-cased before the check, so a PDF matches only if the extension
                // resource is in lower case.
                return name.endsWith(context.getString(R.string.pdf_extention));
            }
        });

        List<File> allFiles = new ArrayList<>();
        if (htmlFiles != null && htmlFiles.length > 0) {
            allFiles.addAll(Arrays.asList(htmlFiles));
        }
        if (pdfFiles != null && pdfFiles.length > 0) {
            allFiles.addAll(Arrays.asList(pdfFiles));
        }

        return allFiles;
    }


    /**
     * On index 0, the entry at position is removed from the list shared with the adapter, then its
     * file is deleted if present. The entry is gone from the list even when the file delete
     * returns false. Any exception, such as a stale position, shows the delete-error toast
     * instead.
     */
    public static SwipeMenuListView.OnMenuItemClickListener getOnMenuItemClickListener(
            final Activity context, final List<PeriodHtml> groupHtml, final SwipeMenuHtmlAdapter adapter) {
        return new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                try {
                    PeriodHtml html = groupHtml.get(position);
                    switch (index) {
                        case 0:
                            // delete
                            groupHtml.remove(position);

                            File htmlFile = html.getHtmlFile();
                            if (htmlFile.exists()) {
                                htmlFile.delete();
                            }
                            adapter.notifyDataSetChanged();
                            break;
                    }
                } catch (Exception e) {
                    Toast.makeText(context, context.getString(R.string.delete_html_error), Toast.LENGTH_SHORT).show();
                    Log.e(getClass().getName(), "Exception", e);
                }
                return false;
            }
        };
    }

    /**
     * The long-click listener behaves exactly like the click listener above on the same list and
     * adapter.
     */
    public static SwipeMenuListView.OnMenuItemLongClickListener getOnMenuItemLongClickListener(
            final Activity context, final List<PeriodHtml> groupHtml, final SwipeMenuHtmlAdapter adapter) {
        return new SwipeMenuListView.OnMenuItemLongClickListener() {
            @Override
            public boolean onMenuItemLongClick(int position, SwipeMenu menu, int index) {
                try {
                    PeriodHtml html = groupHtml.get(position);
                    switch (index) {
                        case 0:
                            // delete
                            groupHtml.remove(position);

                            File htmlFile = html.getHtmlFile();
                            if (htmlFile.exists()) {
                                htmlFile.delete();
                            }
                            adapter.notifyDataSetChanged();
                            break;
                    }
                } catch (Exception e) {
                    Toast.makeText(context, context.getString(R.string.delete_html_error), Toast.LENGTH_SHORT).show();
                    Log.e(getClass().getName(), "Exception", e);
                }
                return false;
            }
        };
    }

    /**
     * A name must split on "_" into more than three parts: start date, end date, download time in
     * milliseconds and more. The first two parts are parsed in the display-hours zone. For
     * example, "S_E_12345_r.html" gives a download time of 12345.
     */
    public List<PeriodHtml> getListHtml(List<File> fileNames, Context context) {
        List<PeriodHtml> periodHtmls = new ArrayList<>();
        String timeZone = StorageUtils.getStringFromSharedPref(context, "pref_display_hours_in_timezone", "UTC");
        // The shared date format is cloned before setTimeZone, so the zone change stays out of the
        // constant used elsewhere.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatHtml = (SimpleDateFormat) DateFormat.HTML_NAME_DATE_FORMAT.clone();
        simpleDateFormatHtml.setTimeZone(TimeZone.getTimeZone(timeZone));
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatShow = new SimpleDateFormat("dd MMM", Locale.getDefault());
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormatCompare = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
        simpleDateFormatShow.setTimeZone(TimeZone.getTimeZone(timeZone));
        try {
            for (int i = 0, l = fileNames.size(); i < l; i++) {
                File htmlFile = fileNames.get(i);
                String name = htmlFile.getName();
                // get a period
                String[] period = name.split("_");
                // Files with three or fewer parts are deleted from disk. A ParseException ends the
                // whole loop, and only the entries parsed before it are returned.
                if (period.length > 3) {
                    PeriodHtml html = new PeriodHtml();
                    html.setHtmlFile(htmlFile);
                    Date startDate = simpleDateFormatHtml.parse(period[0]);
                    Date endDate = simpleDateFormatHtml.parse(period[1]);
                    html.setTimeCompare(startDate.getTime());
                    html.setDateCompare(simpleDateFormatCompare.format(startDate));
                    html.setTitleStart(simpleDateFormatShow.format(startDate));
                    html.setTitleEnd(simpleDateFormatShow.format(endDate));
                    html.setTimeDownload(Long.parseLong(period[2]));
                    periodHtmls.add(html);
                } else {
                    htmlFile.delete(); // delete old format's HTML
                }
            }

            // The active-period search below stops at its first match, so this PeriodHtml natural
            // order decides which overlapping period gets the flag.
            Collections.sort(periodHtmls);
            // define active period and the sort a list by time download
            long curTime = Calendar.getInstance(TimeZone.getTimeZone(timeZone)).getTimeInMillis();
            try {
                for (int i = 0, l = periodHtmls.size(); i < l; i++) {
                    PeriodHtml html = periodHtmls.get(i);
                    File htmlFile = html.getHtmlFile();
                    String name = htmlFile.getName();
                    String[] period = name.split("_");
                    // Each entry here was kept with more than three parts, so this check holds for
                    // all of them.
                    if (period.length > 2) {
                        Date startDate = simpleDateFormatHtml.parse(period[0]);
                        Date endDate = simpleDateFormatHtml.parse(period[1]);
                        // Both bounds are strict, so a file whose start or end equals the current
                        // millisecond is not active.
                        if (startDate.getTime() < curTime && curTime < endDate.getTime()) {
                            html.setIsActive(true);
                            break;
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sortList(periodHtmls);
    }

    /**
     * Sorts the given list in place and returns the same list.
     */
    private List<PeriodHtml> sortList(List<PeriodHtml> periodHtmls) {
        Collections.sort(periodHtmls, new Comparator<PeriodHtml>() {
            @Override
            public int compare(PeriodHtml o1, PeriodHtml o2) {
                // Newest download first; the full long values are compared.
                return Long.compare(o2.getTimeDownload(), o1.getTimeDownload());
            }
        });
        return periodHtmls;
    }

    /**
     * Builds one group per calendar day of the entries' start times, with days in descending
     * order.
     */
    public List<GroupHtml> getGroupHtml(List<PeriodHtml> listHtml, Context context) {
        List<GroupHtml> groupHtmls = new ArrayList<>();
        List<String> listDate = new ArrayList<>();
        List<String> listKey = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
        // get a date from period html
        for (PeriodHtml periodHtml : listHtml) {
            String date = String.valueOf(periodHtml.getTimeCompare());
            listDate.add(date);
        }
        // remove duplicate item
        List<String> uniqueList = new ArrayList<>(new HashSet<>(listDate));
        // The strings are ordered in reverse lexicographic order, which for digit strings of equal
        // length means the latest start comes first.
        Collections.sort(uniqueList, Collections.<String>reverseOrder());
        for (String time : uniqueList) {
            Date date = new Date();
            date.setTime(Long.parseLong(time));
            // Different start times on the same calendar day give the same key, which is kept
            // only once.
            String key = format.format(date);
            if (!listKey.contains(key)) {
                listKey.add(key);
            }
        }
        // Keys and dateCompare both use ddMMyyyy in the device default zone, so they match for
        // each entry. Entries keep their listHtml order, so a day's first entry there becomes the
        // parent.
        for (String key : listKey) {
            List<PeriodHtml> groupOfHtml = new ArrayList<>();
            for (int i = 0; i < listHtml.size(); i++) {
                if (key.equals(listHtml.get(i).getDateCompare())) {
                    groupOfHtml.add(listHtml.get(i));
                }
            }

            GroupHtml groupHtml = new GroupHtml();
            if (groupOfHtml.size() > 0) {
                groupHtml.setDate(key);
                // For example, three files starting on one day give a parent plus two children in
                // htmlOfDay.
                groupHtml.setHtmlParent(groupOfHtml.get(0));
                List<PeriodHtml> htmlOfDay = new ArrayList<>();
                for (int i = 0; i < groupOfHtml.size(); i++) {
                    if (i != 0) {
                        htmlOfDay.add(groupOfHtml.get(i));
                    }
                }
                groupHtml.setHtmlOfDay(htmlOfDay);
                groupHtmls.add(groupHtml);
            }
        }
        return groupHtmls;
    }

    /**
     * Copies inputPath+inputFile to outputPath+inputFile in 1 KB chunks, creating the output
     * folder first. The paths are joined as plain strings, so each must end with a separator. The
     * source file is left in place. Failures are logged under "tag".
     */
    public void moveFile(String inputPath, String inputFile, String outputPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            //create output directory if it doesn't exist
            File dir = new File(outputPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            in = new FileInputStream(inputPath + inputFile);
            out = new FileOutputStream(outputPath + inputFile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            // write the output file
            out.flush();
            out.close();
        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    /**
     * Children are deleted first because File.delete fails on a directory that still has contents.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }
}
