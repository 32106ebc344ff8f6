/*
 * A value set only by its constructor from a NOTIFICATION child and read by NotificationAdapter
 * when it binds a row.
 */
package com.oblario.grower.Notifications;

/**
 * One NOTIFICATION entry: its title and message.
 */
public class NotificationModel {
    private String title;
    private String message;

    public NotificationModel(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
