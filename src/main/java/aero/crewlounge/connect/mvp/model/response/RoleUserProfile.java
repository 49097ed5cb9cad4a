package aero.crewlounge.connect.mvp.model.response;

import java.io.Serializable;

/**
 * The "other" part of the user profile (GET /users?extended=carpool,other). The app keeps it with
 * the profile but reads none of its values.
 */
public class RoleUserProfile implements Serializable {
}
