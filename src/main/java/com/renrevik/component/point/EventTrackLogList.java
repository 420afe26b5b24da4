/*
 * Entity for one tracked event log, grouping its time stamps, request and trace ids, the user, an
 * Advertiser and detail objects for click, view, exposure and dialog events. Each field has a
 * plain getter and setter, with no checks and no defaults beyond null and 0.
 */
package com.renrevik.component.point;

/**
 * 点击事件日志的实体类
 */

public class EventTrackLogList {

    private String eventTime;
    /**
     * Nothing here ties eventType to which of eventClick, eventView, eventExposure or
     * eventShowDialog is filled; the caller sets whichever applies and leaves the rest null.
     */
    private String eventType;
    private EventView eventView;
    /**
     * Kept apart from eventTime, so the moment of the event and the moment it was reported can
     * differ.
     */
    private String reportTime;
    private String requestId;
    private TraceBase traceBase;
    private String traceId;
    private String userId;
    private Advertiser advertiser;
    private EventClick eventClick;
    private EventExposure eventExposure;
    private EventShowDialog eventShowDialog;
    /**
     * The row's _id in the app's store. Transient, so it is not uploaded; the rows a batch sent
     * are deleted by it.
     */
    private transient long rowId;

    public long getRowId() {
        return rowId;
    }

    /**
     * A newly built object has rowId 0 until this is called with the stored row's id, so it must
     * be set before the row can be deleted by it.
     */
    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public EventShowDialog getEventShowDialog() {
        return eventShowDialog;
    }

    public void setEventShowDialog(EventShowDialog eventShowDialog) {
        this.eventShowDialog = eventShowDialog;
    }

    public EventClick getEventClick() {
        return eventClick;
    }

    public void setEventClick(EventClick eventClick) {
        this.eventClick = eventClick;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public EventView getEventView() {
        return eventView;
    }

    public void setEventView(EventView eventView) {
        this.eventView = eventView;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public TraceBase getTraceBase() {
        return traceBase;
    }

    public void setTraceBase(TraceBase traceBase) {
        this.traceBase = traceBase;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Advertiser getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(Advertiser advertiser) {
        this.advertiser = advertiser;
    }

    public EventExposure getEventExposure() {
        return eventExposure;
    }

    public void setEventExposure(EventExposure eventExposure) {
        this.eventExposure = eventExposure;
    }

}
