/*
 * Tests whether one string contains another as a plain substring, returning false when either is
 * null.
 */
package aero.crewlounge.connect.util.widget;

/**
 * Text matching for the section index of the alphabetical lists.
 */
public class StringMatcher {

    /**
     * Whether keyword occurs in value. The comparison is case sensitive, so "a" does not match
     * the section "A". Null values never match.
     */
    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null) {
            return false;
        }
        // Matches anywhere in value, not only at its start: "BA" contains "A".
        return value.contains(keyword);
    }
}
