/*
 * Pulls METAR and TAF reports out of an XML stream. parse walks the pull-parser events and hands
 * each report start tag to readReport, which reads that report's children and returns with the
 * parser on the matching end tag, so parse's next call to next moves past it.
 */
package aero.crewlounge.connect.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the METAR and TAF reports of an aviationweather.gov XML answer, as saved by the
 * DownloadWeatherTask classes in files/weather/wx_&lt;ICAO&gt;_{metar|taf}.txt:
 * <pre>
 * &lt;response&gt; ... &lt;data num_results="1"&gt;
 *   &lt;METAR&gt;&lt;raw_text&gt;...&lt;/raw_text&gt; ... &lt;observation_time&gt;2024-05-01T10:20:00Z&lt;/observation_time&gt; ...&lt;/METAR&gt;
 * &lt;/data&gt;&lt;/response&gt;
 * </pre>
 * Reports come back in file order, which the request sorts newest first.
 */
public class WeatherXmlParser {

    /**
     * One METAR or TAF report. Both fields keep the element names of the XML.
     */
    public static class Metar {
        /**
         * The coded report text, "" when the element is missing.
         */
        public String raw_text = "";
        /**
         * The observation time of a METAR; a TAF has none, so its issue time is used. "" when
         * neither is present.
         */
        public String observation_time = "";
    }

    /**
     * Parses the reports in the stream and closes it.
     */
    public List<Metar> parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // With namespace processing off, getName returns each tag name as written, so the
            // plain string compares below work.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the stream itself.
            parser.setInput(in, null);
            List<Metar> reports = new ArrayList<>();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG
                        && ("METAR".equals(parser.getName()) || "TAF".equals(parser.getName()))) {
                    // getName still reports the start tag here, which tells readReport whether a
                    // METAR or a TAF end tag closes the report.
                    reports.add(readReport(parser, parser.getName()));
                }
                eventType = parser.next();
            }
            return reports;
        } finally {
            // Runs in finally, so the stream is closed even when parsing throws.
            in.close();
        }
    }

    /**
     * Reads one report; the parser stands on its start tag and is left on its end tag.
     */
    private Metar readReport(XmlPullParser parser, String reportTag) throws XmlPullParserException, IOException {
        Metar report = new Metar();
        String issueTime = null;
        int eventType = parser.next();
        // The loop also ends at END_DOCUMENT, and the report then keeps whatever fields were
        // already read.
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && reportTag.equals(parser.getName()))) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("raw_text".equals(name)) {
                    // nextText leaves the parser on the raw_text end tag, so the next call to next
                    // moves on to the following sibling.
                    report.raw_text = parser.nextText().trim();
                } else if ("observation_time".equals(name)) {
                    report.observation_time = parser.nextText().trim();
                } else if ("issue_time".equals(name)) {
                    issueTime = parser.nextText().trim();
                }
            }
            eventType = parser.next();
        }
        // For example, a TAF with issue_time T1 and no observation_time gets observation_time T1.
        // A report that has both keeps its observation_time.
        if (report.observation_time.isEmpty() && issueTime != null) {
            report.observation_time = issueTime;
        }
        return report;
    }
}
