/*
 * Serializable body that pairs an API token with an FCM id, set through the constructor or the
 * setters.
 */
package ir.quanoren.quanorenApp.Model;

import java.io.Serializable;

public class FcmTokenBodyDataModel implements Serializable {

    private String api_token;

    public String getApi_token() {
        return api_token;
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public String getFcm_id() {
        return fcm_id;
    }

    public void setFcm_id(String fcm_id) {
        this.fcm_id = fcm_id;
    }

    private String fcm_id;

        /**
         * Both arguments are Strings, so passing them in reverse order compiles without error.
         */
        public FcmTokenBodyDataModel(String api_token, String fcm_id) {
        this.api_token=api_token;
        this.fcm_id=fcm_id;
    }


}
