package ir.quanoren.quanorenApp.ui;

/**
 * One phone contact: display name, phone number, and whether its box is checked in the list.
 */
public class SelectUser {
    private String name;
    private String phone;
    private boolean checkedBox;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean getCheckedBox() {
        return checkedBox;
    }

    public void setCheckedBox(boolean checkedBox) {
        this.checkedBox = checkedBox;
    }
}
