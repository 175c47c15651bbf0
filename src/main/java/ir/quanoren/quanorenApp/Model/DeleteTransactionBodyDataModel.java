/*
 * Serializable body carrying an API token and a payment code, with getters and setters.
 */
package ir.quanoren.quanorenApp.Model;

import java.io.Serializable;

public class DeleteTransactionBodyDataModel implements Serializable {
    private String api_token;

    public String getApi_token() {
        return api_token;
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    private String payment_code;


    /**
     * Takes the token first and the payment code second; both are Strings, so swapping them still
     * compiles.
     */
    public DeleteTransactionBodyDataModel(String api_token,String payment_code) {
        this.api_token=api_token;
        this.payment_code=payment_code;
    }

}
