package aero.crewlounge.connect.mvp.model;

/**
 * A friend in the roster-share view list. The list is built from UserShareNew; this type only
 * names the element type of a list the share screen declares.
 */
public class RosterFriendsViewModel {
}
