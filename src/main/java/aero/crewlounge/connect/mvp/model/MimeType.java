/*
 * Static helpers that link short type keys ("pdf", "xls", "img" and others), int OFFLINE_FILE
 * codes and MIME strings. isValidFileType and isValidExtension test a file name's extension
 * against allowed keys. The two returnFileTypes overloads give a MIME filter string for a key or a
 * code. The is* predicates classify a MIME string. getOfflineRosterPrefix builds the
 * "data:<mime>;base64," header for a code. The string keys and int codes are separate
 * vocabularies, and each switch covers its own set.
 */
package aero.crewlounge.connect.mvp.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class MimeType {
    /**
     * Codes 0 to 11 select cases in getOfflineRosterPrefix and returnFileTypes(int); a value
     * outside them falls through to "".
     */
    public static final int OFFLINE_FILE_PDF = 0;
    public static final int OFFLINE_FILE_HTM_HTML = 1;
    public static final int OFFLINE_FILE_TEXT = 2;
    public static final int OFFLINE_FILE_JPG = 3;
    public static final int OFFLINE_FILE_PNG = 4;
    public static final int OFFLINE_FILE_XLS = 5;
    public static final int OFFLINE_FILE_XLSX = 6;
    public static final int OFFLINE_FILE_JSON = 7;
    public static final int OFFLINE_FILE_CSV = 8;
    public static final int OFFLINE_FILE_ICS = 9;
    public static final int OFFLINE_FILE_INO = 10;
    public static final int OFFLINE_FILE_XML = 11;

    /**
     * Returns true at the first key in fileList that accepts the file, and false for an empty
     * list. fileType is passed as isValidExtension's second (name) argument and fileName as its
     * third (content) argument, so the extension is read from fileType. For example, fileList
     * ["pdf"] with fileType "a.pdf" gives true.
     */
    public static boolean isValidFileType(ArrayList<String> fileList, String fileType, String fileName) {
        if (fileList.size() > 0) {
            for (int j = 0; j < fileList.size(); j++) {
                if (isValidExtension(fileList.get(j), fileType, fileName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With no name, only type "txt" with non-empty content passes. Otherwise the extension is the
     * text after the last dot, compared case-insensitively against the set chosen by type. For
     * example, "roster.PDF" scans back F, D, P, stops at the dot and reverses to "PDF", which
     * matches "pdf". A name with no dot is used whole, and a name ending in a dot gives "".
     */
    public static boolean isValidExtension(String type, String fileName, String base64Content) {
        StringBuilder strExtention =  new StringBuilder();
        if(fileName == null || fileName.isEmpty()){
            if (TextUtils.isEmpty(base64Content))
                return false;

            // An empty name with content is accepted only for "txt", and every other type returns
            // false at the end.
            if (type.equalsIgnoreCase("txt")){
                return true;
            }
        }else{
            int i = fileName.length();
            while (i > 0) {
                i--;
                if (".".equals(String.valueOf(fileName.charAt(i))))
                    break;
                strExtention.append(fileName.charAt(i));
            }
            StringBuilder strReverseExtention = new StringBuilder(strExtention);
            strReverseExtention = strReverseExtention.reverse();
            // The switch on type is case-sensitive and throws on null. Keys must be lowercase
            // exactly as listed, and an unknown key falls to false.
            switch (type){
                case "xls":
                    return strReverseExtention.toString().equalsIgnoreCase("xls") || strReverseExtention.toString().equalsIgnoreCase("xlsx");
                case "html":
                    return strReverseExtention.toString().equalsIgnoreCase("html") || strReverseExtention.toString().equalsIgnoreCase("htm");
                case "pdf":
                case "csv":
                case "txt":
                case "ics":
                case "xml":
                case "ino":
                case "json":
                    return strReverseExtention.toString().equalsIgnoreCase(type);
                case "img":
                    return strReverseExtention.toString().equalsIgnoreCase("jpg")
                            || strReverseExtention.toString().equalsIgnoreCase("jpeg")
                            || strReverseExtention.toString().equalsIgnoreCase("jfi")
                            || strReverseExtention.toString().equalsIgnoreCase("jfif")
                            || strReverseExtention.toString().equalsIgnoreCase("png");
            }
        }
        return false;
    }

    //to write KNOWN file types
    public static String returnFileTypes(String type) {
        switch (type) {
            case "pdf":
                return "application/pdf";
            case "txt":
                return "text/plain";
            case "html":
                return "text/html";
            case "xml":
                return "text/xml";
            case "xls":
                return "application/vnd.ms-excel|application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "csv":
                return "text/comma-separated-values";
            case "ics":
                return "text/calendar";
            case "json":
                return "application/json";
            case "ino":
                return "application/octet-stream";
            case "img":
                return "image/*";
        }
        return "";
    }

    /**
     * Each predicate calls equals on a constant literal, so a null argument returns false instead
     * of throwing.
     */
    public static boolean isPDF(String fileType) {
        return "application/pdf".equals(fileType);
    }

    public static boolean isXLS(String fileType) {
        return "application/vnd.ms-excel".equals(fileType);
    }

    public static boolean isXLSX(String fileType) {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(fileType);
    }

    public static boolean isJSON(String fileType) {
        return "application/json".equals(fileType);
    }

    /**
     * Both the "text/ics" and "text/calendar" spellings count as calendar data.
     */
    public static boolean isICS(String fileType) {
        return "text/ics".equals(fileType) || "text/calendar".equals(fileType);
    }

    public static boolean isJPG(String fileType) {
        return "image/jpg".equals(fileType) || "image/jpeg".equals(fileType) || "image/jfif".equals(fileType) || "image/jfi".equals(fileType);
    }

    public static boolean isPNG(String fileType) {
        return "image/png".equals(fileType);
    }

    public static boolean isHTML(String fileType) {
        return ("text/html".equals(fileType)) || ("application/html".equals(fileType)) || ("application/htm".equals(fileType));
    }

    public static boolean isTextPlain(String fileType) {
        return "text/plain".equals(fileType);
    }

    public static boolean isCSV(String fileType) {
        return "text/csv".equals(fileType) || "text/comma-separated-values".equals(fileType);
    }

    public static boolean isIno(String fileType) {
        // Generic "application/octet-stream" also counts, so any untyped binary file is classed as
        // ino.
        return "text/ino".equals(fileType) || "application/octet-stream".equals(fileType);
    }

    public static boolean isXml(String fileType) {
        return "text/xml".equals(fileType);
    }

    /**
     * Returns a data URI header to prefix base64 content. For example, OFFLINE_FILE_PDF (0) gives
     * "data:application/pdf;base64,". OFFLINE_FILE_XML (11) and any unlisted code leave output as
     * "". The CSV header uses "text/csv", whereas returnFileTypes gives
     * "text/comma-separated-values".
     */
    public static String getOfflineRosterPrefix(int fileType) {
        String output = "";
        switch (fileType) {
            case OFFLINE_FILE_ICS:
                output = "data:text/calendar;base64,";
                break;
            case OFFLINE_FILE_PDF:
                output = "data:application/pdf;base64,";
                break;
            case OFFLINE_FILE_CSV:
                output = "data:text/csv;base64,";
                break;
            case OFFLINE_FILE_HTM_HTML:
                output = "data:text/html;base64,";
                break;
            case OFFLINE_FILE_INO:
                output = "data:application/octet-stream;base64,";
                break;
            case OFFLINE_FILE_JPG:
                output = "data:image/jpg;base64,";
                break;
            case OFFLINE_FILE_PNG:
                output = "data:image/png;base64,";
                break;
            case OFFLINE_FILE_TEXT:
                output = "data:text/plain;base64,";
                break;
            case OFFLINE_FILE_XLS:
                output = "data:application/vnd.ms-excel;base64,";
                break;
            case OFFLINE_FILE_XLSX:
                output = "data:application/vnd.openxmlformats-officedocument.spreadsheetml.sheet;base64,";
                break;
            case OFFLINE_FILE_JSON:
                output = "data:application/json;base64,";
                break;
        }
        return output;
    }

    public static String returnFileTypes(int type) {
        switch (type) {
            case OFFLINE_FILE_PDF:
                return "application/pdf";
            case OFFLINE_FILE_HTM_HTML:
                return "text/html";
            case OFFLINE_FILE_CSV:
                return "text/comma-separated-values";
            case OFFLINE_FILE_XML:
                return "text/xml";
            case OFFLINE_FILE_INO:
                return "application/octet-stream";
            case OFFLINE_FILE_ICS:
                return "text/calendar";
            case OFFLINE_FILE_JSON:
                return "application/json";
            case OFFLINE_FILE_XLS:
            case OFFLINE_FILE_XLSX:
                return "application/vnd.ms-excel|application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case OFFLINE_FILE_JPG:
            case OFFLINE_FILE_PNG:
                return "image/*";
            case OFFLINE_FILE_TEXT:
                return "text/plain";
        }
        return "";
    }
}
