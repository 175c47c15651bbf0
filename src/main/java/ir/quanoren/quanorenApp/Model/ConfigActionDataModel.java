package ir.quanoren.quanorenApp.Model;

/**
 * Field names are the JSON keys: type ("update", "force_update", "error" or "info"), message and
 * update_url.
 */
public class ConfigActionDataModel {

    private String type;
    private String message;
    private String update_url;

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getUpdate_url() {
        return update_url;
    }
}
