package com.nordatra.base.report.database;

/**
 * One stored event that waits to be sent again; content holds the event's properties as JSON.
 */
public class LocalEventEntity {

    public long id;
    public String eventId;
    public String eventName;
    public String platform;
    public String logStore;
    public String operation;
    public long eventTime;
    public String content;
}
