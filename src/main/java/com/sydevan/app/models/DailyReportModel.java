/*
 * Plain data holder for one daily report row, keeping a list ID, a site name and a location as
 * strings; every field is null until set, and setters store values unchecked.
 */
package com.sydevan.app.models;

public class DailyReportModel {

    private String ListId;
    private String SiteName;
    private String Location;

    public String getListId() {
        return ListId;
    }


    public void setListId(String listId) {
        ListId = listId;
    }

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String siteName) {
        SiteName = siteName;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }
}
