/*
 * Mutable settings for one output job: format name, calendar format, layout and paper size as
 * strings, plus an iText page Rectangle. Each setter only stores its value and nothing is derived,
 * so a field stays null until its setter runs.
 */
package aero.crewlounge.connect.mvp.model;

import com.lowagie.text.Rectangle;

public class OutputDataFormat {
    private String outputFormat;

    public String getCalendarFormat() {
        return calendarFormat;
    }

    public void setCalendarFormat(String calendarFormat) {
        this.calendarFormat = calendarFormat;
    }

    private String calendarFormat;

    /**
     * Rectangle comes from the com.lowagie iText library and carries page dimensions, held apart
     * from the paperSize string; nothing here keeps the two in step.
     */
    public Rectangle getPaperFormat() {
        return paperFormat;
    }

    public void setPaperFormat(Rectangle paperFormat) {
        this.paperFormat = paperFormat;
    }

    private Rectangle paperFormat; // used for pdf

    public String getOutputFormatLayout() {
        return outputFormatLayout;
    }

    /**
     * The setter is named setOutputLayout while the getter is getOutputFormatLayout; both use the
     * outputFormatLayout field.
     */
    public void setOutputLayout(String outputFormatLayout) {
        this.outputFormatLayout = outputFormatLayout;
    }

    private String outputFormatLayout;

    public String getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(String paperSize) {
        this.paperSize = paperSize;
    }

    private String paperSize;

    public String getOutputFormat() {
        return this.outputFormat;
    }

    public void setOutputFormat(final String outputFormat) {
        this.outputFormat = outputFormat;
    }
}
