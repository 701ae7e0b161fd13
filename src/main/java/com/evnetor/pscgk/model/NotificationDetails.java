/*
 * Holds one notification's id, title and description, with SerializedName keys for Gson mapping;
 * all three are set together by one method and read through separate getters.
 */
package com.evnetor.pscgk.model;

import com.google.gson.annotations.SerializedName;

public class NotificationDetails
{
    @SerializedName("notification_id")
    private String notification_id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;

    public void setNotificationItem(String notification_id, String title, String description)
    {
        this.notification_id = notification_id;
        this.title = title;
        this.description = description;
    }

    /**
     * Returns the notification_id field; the getter name drops the prefix.
     */
    public String getId() {
        return notification_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
