/*
 * Wraps an array of NotificationDetails; the setter stores the given array reference.
 */
package com.evnetor.pscgk.model;

public class Notice
{
    NotificationDetails[] data;

    public NotificationDetails[] getData() {
        return data;
    }

    public void setData(NotificationDetails[] data) {
        this.data = data;
    }
}
