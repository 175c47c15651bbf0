/*
 * Serializable holder of a point value, a message, a total and a day count, whose private fields
 * are reached only through getters and setters.
 */
package ir.quanoren.quanorenApp.Model;

import java.io.Serializable;

/**
 * Declares no no-argument constructor, so each use of new must pass all four values.
 */
public class PointDataModel implements Serializable {

    private int point;
    private String message;
    private int total_point;
    private int day_point;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotal_point() {
        return total_point;
    }

    public void setTotal_point(int total_point) {
        this.total_point = total_point;
    }

    public int getDay_point() {
        return day_point;
    }

    public void setDay_point(int day_point) {
        this.day_point = day_point;
    }

    /**
     * Copies the arguments in order, so new PointDataModel(5, msg, 120, 10) gives point 5,
     * total_point 120 and day_point 10.
     */
    public PointDataModel(int point, String message, int total_point, int day_point) {
        this.point = point;
        this.message = message;
        this.total_point = total_point;
        this.day_point = day_point;
    }

}
