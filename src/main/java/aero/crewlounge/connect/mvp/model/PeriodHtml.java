/*
 * Describes one HTML period file with its start and end titles and two display flags, and sorts
 * such files newest first. compareTo reads the date prefix of each file name and falls back to the
 * files' modification times. The dateCompare, timeCompare and timeDownload fields are only stored
 * for callers and are not read by that comparison.
 */
package aero.crewlounge.connect.mvp.model;

import aero.crewlounge.connect.common.constants.DateFormat;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PeriodHtml implements Comparable<PeriodHtml>
{
	private String mTitleStart;
	private String mTitleEnd;

	private File mHtmlFile;

	private boolean mIsActive;
    private boolean mIsSelect;

	private String dateCompare;
	private long timeCompare;

    private long timeDownload;

    public long getTimeDownload() {
        return timeDownload;
    }

    public void setTimeDownload(long timeDownload) {
        this.timeDownload = timeDownload;
    }

    public long getTimeCompare() {
        return timeCompare;
    }

	public void setTimeCompare(long timeCompare) {
		this.timeCompare = timeCompare;
	}

	public String getDateCompare() {
		return dateCompare;
	}

	public void setDateCompare(String dateCompare) {
		this.dateCompare = dateCompare;
	}

	public String getTitleStart() { return mTitleStart; }

	public void setTitleStart(String mTitleStart) {
		this.mTitleStart = mTitleStart;
	}

	public String getTitleEnd() {
		return mTitleEnd;
	}

	public void setTitleEnd(String mTitleEnd) {this.mTitleEnd = mTitleEnd;}

	public File getHtmlFile() { return mHtmlFile; }

	public void setHtmlFile(File mHtmlFile) { this.mHtmlFile = mHtmlFile; }

	public boolean isActive() { return mIsActive; }

	public void setIsActive(boolean mIsActive) {this.mIsActive = mIsActive; }

	public boolean isSelect() { return mIsSelect; }

	public void setIsSelect(boolean mIsSelect) { this.mIsSelect = mIsSelect; }

	// Newer date from the file name prefix first, then the more recently modified file first
	@Override
	public int compareTo(PeriodHtml o) {
        // Only the text before the first underscore is parsed as the date. A name made only of
        // underscores splits to an empty array, and the guard below then leaves the result at 0.
        String[] arrayCompare = mHtmlFile.getName().split("_");
        String[] arrayCompare2 = o.getHtmlFile().getName().split("_");
        int finish = 0;
        // The shared format is cloned because SimpleDateFormat is mutable and not thread-safe, so
        // setting the zone on the constant itself would change it for every other user.
        SimpleDateFormat sdf1 = (SimpleDateFormat) DateFormat.HTML_NAME_DATE_FORMAT.clone();
        sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            if(arrayCompare.length > 0 && arrayCompare2.length > 0) {
                Date dateCompare = sdf1.parse(arrayCompare[0]);
                Date dateCompare2 = sdf1.parse(arrayCompare2[0]);
                // Worked case: if this file's date is later, the result is -1; if the other file's
                // date is later, it is 1. Equal dates fall through to lastModified, where the
                // newer file (the larger millisecond time) gives -1, the older one gives 1, and a
                // tie gives 0.
                if (!dateCompare.after(dateCompare2)) {
                    if(dateCompare2.after(dateCompare))
                    return 1;
                    if (getHtmlFile().lastModified() > o.getHtmlFile().lastModified()){
                        finish = -1;
                    }else{
                        if (getHtmlFile().lastModified() < o.getHtmlFile().lastModified()) {
                            finish = 1;
                        }
                    }
                }else{
                    finish = -1;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return finish;
	}
}
