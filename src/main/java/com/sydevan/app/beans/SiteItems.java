/*
 * Holds a single site name as plain text, null until set.
 */
package com.sydevan.app.beans;

public class SiteItems {

    private String SiteName;

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String siteName) {
        SiteName = siteName;
    }

}
