/*
 * Plain bean for one row of the alarm list: icon, title, description, category and phone, each
 * stored as given with no checks.
 */
package com.jallario.pwm.nxyc.domain;

/**
 * One alarm service in the alarm list.
 */
public class AlarmModule {

    /**
     * A drawable resource id; the list test compares it with R.drawable values.
     */
    private int icon;
    private String title;
    private String description;
    private String category;
    /**
     * The list test expects a blank phone to hide the row's call button.
     */
    private String phone;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
