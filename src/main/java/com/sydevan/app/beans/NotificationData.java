/*
 * Holds one notification as text: message, when it was sent, a read flag and an id.
 */
package com.sydevan.app.beans;

public class NotificationData {

    private String Message;
    private String Notifyon;
    /**
     * The read flag is a string rather than a boolean, so callers compare its text.
     */
    private String Isread;
    private String Id;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getNotifyon() {
        return Notifyon;
    }

    public void setNotifyon(String notifyon) {
        Notifyon = notifyon;
    }

    public String getIsread() {
        return Isread;
    }

    public void setIsread(String isread) {
        Isread = isread;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

}
