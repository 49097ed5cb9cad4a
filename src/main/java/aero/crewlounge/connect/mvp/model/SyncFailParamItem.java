/*
 * Serializable holder of four strings for a failed sync: the failure percentage, the failing step,
 * the failure message and a sync date log key. The constructor sets all four together. The fields
 * are package-private, so code in the same package can read them without the getters.
 */
package aero.crewlounge.connect.mvp.model;

import java.io.Serializable;

public class SyncFailParamItem implements Serializable {
    String percentFail;
    String stepFail;
    String messageFail;
    String keySyncDateLog;

    public SyncFailParamItem(String percentFail, String stepFail, String messageFail, String keySyncDateLog){
        this.percentFail = percentFail;
        this.stepFail = stepFail;
        this.messageFail = messageFail;
        this.keySyncDateLog = keySyncDateLog;
    }

    public String getPercentFail() {
        return percentFail;
    }

    public void setPercentFail(String percentFail) {
        this.percentFail = percentFail;
    }

    public String getStepFail() {
        return stepFail;
    }

    public void setStepFail(String stepFail) {
        this.stepFail = stepFail;
    }

    public String getMessageFail() {
        return messageFail;
    }

    public void setMessageFail(String messageFail) {
        this.messageFail = messageFail;
    }


    public String getKeySyncDateLog() {
        return keySyncDateLog;
    }

    public void setKeySyncDateLog(String keySyncDateLog) {
        this.keySyncDateLog = keySyncDateLog;
    }
}
