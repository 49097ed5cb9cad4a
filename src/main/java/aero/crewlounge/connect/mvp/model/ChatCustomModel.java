/*
 * Pairs an image URL string with a data string, both set in the constructor; afterwards the image
 * URL can be read and replaced.
 */
package aero.crewlounge.connect.mvp.model;

import java.io.Serializable;

public class ChatCustomModel implements Serializable {
    private String urlImage;
    private String data;

    public ChatCustomModel(String urlImage, String data) {
        this.urlImage = urlImage;
        this.data = data;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
