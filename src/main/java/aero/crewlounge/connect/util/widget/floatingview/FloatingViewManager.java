package aero.crewlounge.connect.util.widget.floatingview;

/**
 * Placeholder for the manager of floating views over the list screen. The list screen only keeps
 * an unused field of this type; its floating "today" control is the TodayButton view, so this
 * class has no members.
 */
public class FloatingViewManager {
}
