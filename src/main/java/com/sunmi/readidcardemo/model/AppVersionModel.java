package com.sunmi.readidcardemo.model;

/**
 * The version check answer; result holds the newest version the platform offers for the device.
 */
public class AppVersionModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int isUpdate;
        private int isLocalupdate;
        private String content;
        private String downloadUrl;

        public int getIsUpdate() {
            return isUpdate;
        }

        public int getIsLocalupdate() {
            return isLocalupdate;
        }

        public String getContent() {
            return content;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
