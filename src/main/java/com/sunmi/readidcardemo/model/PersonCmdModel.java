/*
 * Holds the platform's person commands as parsed from its JSON answer, where each entry pairs a
 * command with the person it applies to. There are only getters, so values arrive only through
 * deserialization, which matches JSON keys to these field names.
 */
package com.sunmi.readidcardemo.model;

import java.util.List;

/**
 * The person commands the platform hands a device: {"success": true, "data": [{"cmd": "add" | "delete"
 * | "clearAll", "id", "name", "facePicture" (URL of the face to register), ...}]}.
 */
public class PersonCmdModel {

    /**
     * False when the key is absent, because a boolean field defaults to false.
     */
    private boolean success;
    /**
     * Null when the answer has no data key, so check it before iterating; an empty JSON array
     * gives an empty list instead.
     */
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One command entry. Every field is a string and stays null when its key is missing, so
     * renaming a field here silently stops that key from being read.
     */
    public static class DataBean {
        private String cmd;
        private String id;
        private String name;
        private String idCard;
        private String icCard;
        private String type;
        private String facePicture;
        private String facePictureX1;
        private String facePictureX2;
        private String startTime;
        private String expireTime;
        private String passPeriod;

        public String getCmd() {
            return cmd;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getIcCard() {
            return icCard;
        }

        public String getType() {
            return type;
        }

        public String getFacePicture() {
            return facePicture;
        }

        public String getFacePictureX1() {
            return facePictureX1;
        }

        public String getFacePictureX2() {
            return facePictureX2;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getPassPeriod() {
            return passPeriod;
        }
    }
}
