/*
 * Serializable status and message reply; the fields are public, so the getters are optional.
 */
package ir.quanoren.quanorenApp.Model;

import java.io.Serializable;

public class GetFcmResponseDataMmodel  implements Serializable {
    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }


    public String status ;
    public String message;




}
