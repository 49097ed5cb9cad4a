package aero.crewlounge.connect.mvp.model;

/**
 * A roster-share request waiting for approval. The awaiting-approval list is built from
 * UserShareNew; this type only names the element type of a list the share screen declares.
 */
public class AwaitingApprovalModel {
}
