/*
 * Pairs a nested Person attendance record with Token, deviceKey and ProjectNum strings. The record
 * is attached with setData and read back with getData. Both classes are plain holders with
 * accessors and no logic.
 */
package com.sunmi.readidcardemo.model;

public class PunchModel {



    /**
     * Data : {"IsInAttendance":true,"AttendanceTime":"2018-06-19 14:24:50","AttendanceType":1,"imgBase64":"String","Lng":0,"Lat":0}
     * Token : 将会过期
     * deviceKey : <device-key>
     * ProjectNum : <project-num>
     */

    private Person Data;
    /**
     * Token, deviceKey and ProjectNum are stored as given; nothing here checks, refreshes or
     * expires them.
     */
    private String Token;
    private String deviceKey;
    private String ProjectNum;


    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getProjectNum() {
        return ProjectNum;
    }

    public void setProjectNum(String projectNum) {
        ProjectNum = projectNum;
    }

    /**
     * Returns the nested record itself, not a copy, so changes made through it show up in this
     * model.
     */
    public Person getData() {
        return Data;
    }

    public void setData(Person Data) {
        this.Data = Data;
    }


    /**
     * Static nested class, so a record can be built without an outer PunchModel and attached
     * afterwards with setData.
     */
    public static class Person {
        /**
         * IsInAttendance : true
         * AttendanceTime : 2018-06-19 14:24:50
         * AttendanceType : 1
         * imgBase64 : String
         * Lng : 0.0
         * Lat : 0.0
         */

        private String IDcardNum;
        /**
         * AttendanceTime is plain text. The sample shows a date followed by a 24-hour time, but no
         * format is enforced.
         */
        private String AttendanceTime;
        /**
         * Primitive fields default to 0, false and 0.0 when never set. An unset AttendanceType
         * therefore reads as 0 and unset coordinates as 0.0, the same as the sample values.
         */
        private int AttendanceType;
        private boolean IsInAttendance;
        private String imgBase64;
        private double Lng;
        private double Lat;

        public String getIDcardNum() {
            return IDcardNum;
        }

        public void setIDcardNum(String IDcardNum) {
            this.IDcardNum = IDcardNum;
        }

        public String getAttendanceTime() {
            return AttendanceTime;
        }

        public void setAttendanceTime(String AttendanceTime) {
            this.AttendanceTime = AttendanceTime;
        }

        public int getAttendanceType() {
            return AttendanceType;
        }

        public void setAttendanceType(int AttendanceType) {
            this.AttendanceType = AttendanceType;
        }

        /**
         * The accessors follow bean style, isInAttendance and setInAttendance, while the field
         * keeps the Is prefix. Code that maps by accessor name sees the property as inAttendance.
         */
        public boolean isInAttendance() {
            return IsInAttendance;
        }

        public void setInAttendance(boolean IsInAttendance) {
            this.IsInAttendance = IsInAttendance;
        }

        public String getImgBase64() {
            return imgBase64;
        }

        public void setImgBase64(String imgBase64) {
            this.imgBase64 = imgBase64;
        }

        public double getLng() {
            return Lng;
        }

        public void setLng(double Lng) {
            this.Lng = Lng;
        }

        public double getLat() {
            return Lat;
        }

        public void setLat(double Lat) {
            this.Lat = Lat;
        }
    }
}
