package ir.quanoren.quanorenApp.Model;

/**
 * The field name is the JSON key: terms_text.
 */
public class TermsResponseDataModel {

    private String terms_text;

    public String getTerms_text() {
        return terms_text;
    }
}
