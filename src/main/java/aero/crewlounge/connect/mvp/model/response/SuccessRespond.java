/*
 * Response envelope whose only readable field is the data string; the other fields have no
 * accessors.
 */
package aero.crewlounge.connect.mvp.model.response;

public class SuccessRespond {
    private String requestStart;
    private String requestDuration;
    private String apiVersion;
    private String time;
    private String data;

    public String getData() {
        return data;
    }
}
