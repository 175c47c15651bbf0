package ir.quanoren.quanorenApp.Model;

import java.util.Map;

/**
 * result maps each number sent to "1" when it has a wallet, else "0".
 */
public class JiringiContactsResponseDataModel {

    private Map<String, String> result;

    public Map<String, String> getResult() {
        return result;
    }
}
