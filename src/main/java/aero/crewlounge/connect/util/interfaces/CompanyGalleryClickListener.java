package aero.crewlounge.connect.util.interfaces;

/**
 * Click on a crew member in the company gallery lists. The hosting activity implements it.
 */
public interface CompanyGalleryClickListener {
    /**
     * @param userId id of the clicked crew member
     */
    void onClick(int userId);
}
