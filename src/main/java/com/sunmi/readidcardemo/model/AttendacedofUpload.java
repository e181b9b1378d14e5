/*
 * Carries the six string fields of one punch upload, set one setter per field with no getters or
 * checks.
 */
package com.sunmi.readidcardemo.model;

/**
 * One face check-in as the punch upload sends it.
 */
public class AttendacedofUpload {

    /**
     * Every field starts null and stays null unless its setter is called, so a caller must set
     * each value it needs sent.
     */
    private String projectId;
    private String constructionId;
    private String direction;
    private String deviceType;
    private String deviceSn;
    private String way;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setConstructionId(String constructionId) {
        this.constructionId = constructionId;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setWay(String way) {
        this.way = way;
    }
}
