package com.solrato.core.ubt.db;

/**
 * One stored report event (table UBT_EVENT): its JSON, status (0 waiting for upload, 3 upload
 * failed) and the action it was recorded under.
 */
public class EventDataEntity {

    private Long id;
    private String eventAttr;
    private int status;
    private String action;

    public EventDataEntity() {
    }

    public EventDataEntity(Long id, String eventAttr, int status, String action) {
        this.id = id;
        this.eventAttr = eventAttr;
        this.status = status;
        this.action = action;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEventAttr() {
        return eventAttr;
    }

    public void setEventAttr(String eventAttr) {
        this.eventAttr = eventAttr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
