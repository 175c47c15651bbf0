package ir.quanoren.quanorenApp.Model;

import java.io.Serializable;

/**
 * A received push message. The list is stored by Gson in preferences, so field names are its
 * JSON keys.
 */
public class NotiDataModel implements Serializable {

    private int id;
    private String body;
    private PointDataModel data;
    private int type;
    private String title;
    private int readed;

    public int getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public NotiDataModel(int id, String body, PointDataModel data, int type, String title, int readed) {
        this.id = id;
        this.body = body;
        this.data = data;
        this.type = type;
        this.title = title;
        this.readed = readed;
    }
}
