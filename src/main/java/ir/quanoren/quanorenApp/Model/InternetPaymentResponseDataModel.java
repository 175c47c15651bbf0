package ir.quanoren.quanorenApp.Model;

/**
 * Field names are the JSON keys: status, message, action ("error", "success" or "payment") and
 * action_message.
 */
public class InternetPaymentResponseDataModel {

    private String status;
    private String message;
    private String action;
    private String action_message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAction() {
        return action;
    }

    public String getAction_message() {
        return action_message;
    }
}
