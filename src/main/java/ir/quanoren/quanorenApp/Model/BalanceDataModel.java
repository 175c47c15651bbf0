package ir.quanoren.quanorenApp.Model;

import java.io.Serializable;

/**
 * Field names are the JSON keys: status, message and balance (a string).
 */
public class BalanceDataModel implements Serializable {

    private String status;
    private String message;
    private String balance;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getBalance() {
        return balance;
    }
}
