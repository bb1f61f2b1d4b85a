/*
 * Room entity whose only column, the notification id, is a primary key the caller supplies, so
 * each id is stored once.
 */
package com.purple.iptv.player.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** The id of a notification already shown. */
@Entity
public class NotificationidstoreModel {

    @PrimaryKey
    private long notificationid;

    public long getNotificationid() {
        return notificationid;
    }

    public void setNotificationid(long notificationid) {
        this.notificationid = notificationid;
    }
}
