package com.sunmi.readidcardemo.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * An attendance item kept on the device until it is uploaded.
 */
@Entity
public class Attendance {

    @Id(autoincrement = true)
    private Long id;
    private String personId;
    private String idCardNum;
    private String attendanceTime;
    private boolean isInAttendance;
    private String imgPaht;
    private double lng;
    private double lat;

    @Generated
    public Attendance(Long id, String personId, String idCardNum, String attendanceTime, boolean isInAttendance, String imgPaht, double lng, double lat) {
        this.id = id;
        this.personId = personId;
        this.idCardNum = idCardNum;
        this.attendanceTime = attendanceTime;
        this.isInAttendance = isInAttendance;
        this.imgPaht = imgPaht;
        this.lng = lng;
        this.lat = lat;
    }

    @Generated
    public Attendance() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPersonId() {
        return this.personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getIdCardNum() {
        return this.idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getAttendanceTime() {
        return this.attendanceTime;
    }

    public void setAttendanceTime(String attendanceTime) {
        this.attendanceTime = attendanceTime;
    }

    public boolean getIsInAttendance() {
        return this.isInAttendance;
    }

    public void setIsInAttendance(boolean isInAttendance) {
        this.isInAttendance = isInAttendance;
    }

    public String getImgPaht() {
        return this.imgPaht;
    }

    public void setImgPaht(String imgPaht) {
        this.imgPaht = imgPaht;
    }

    public double getLng() {
        return this.lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return this.lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
