/*
 * Serializable bean that groups three balance entries (SIM card, quanoren and loyalty) with a
 * status and a message; the constructor fills all five fields at once, and getters and setters
 * expose each one.
 */
package ir.quanoren.quanorenApp.Model;

import java.io.Serializable;

/**
 * Because it implements Serializable, Java serialization of an instance with non-null balances
 * also needs BalanceDataModel to be serializable.
 */
public class BalancesResponseDataModel implements Serializable {
    private BalanceDataModel sim_card;
    private BalanceDataModel quanoren;
    private BalanceDataModel loyalty;
    private String status;
    private String message;

    public BalanceDataModel getSim_card() {
        return sim_card;
    }

    public void setSim_card(BalanceDataModel sim_card) {
        this.sim_card = sim_card;
    }

    public BalanceDataModel getQuanoren() {
        return quanoren;
    }

    public void setQuanoren(BalanceDataModel quanoren) {
        this.quanoren = quanoren;
    }

    public BalanceDataModel getLoyalty() {
        return loyalty;
    }

    public void setLoyalty(BalanceDataModel loyalty) {
        this.loyalty = loyalty;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * Takes every field by position; the three balances share one type, so swapping the sim_card,
     * quanoren and loyalty arguments still compiles.
     */
    public BalancesResponseDataModel(BalanceDataModel sim_card, BalanceDataModel quanoren, BalanceDataModel loyalty, String status, String message) {
        this.sim_card = sim_card;
        this.quanoren = quanoren;
        this.loyalty = loyalty;
        this.status = status;
        this.message = message;


    }
}
