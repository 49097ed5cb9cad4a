package aero.crewlounge.connect.mvp.model;

/**
 * A friend with a duty today in the roster-share screen. The today list is built from
 * UserShareNew; this type only names the element type of a list the share screen declares.
 */
public class RosterFriendsModel {
}
