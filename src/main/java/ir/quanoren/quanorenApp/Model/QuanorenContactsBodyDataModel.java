/*
 * A request body filled only through its constructor. Gson writes contacts as a JSON array of
 * strings and apiToken under api_token. It has no getters, so it is only sent, never read back.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * JSON keys: contacts and api_token.
 */
public class QuanorenContactsBodyDataModel {

    @SerializedName("contacts")
    private ArrayList<String> contacts;
    @SerializedName("api_token")
    private String apiToken;

    public QuanorenContactsBodyDataModel(ArrayList<String> contacts, String apiToken) {
        this.contacts = contacts;
        this.apiToken = apiToken;
    }
}
