/*
 * Holds a parsed platform answer of device commands: a success flag plus a list of DataBean, each
 * naming one cmd and carrying whichever other fields that command uses. Nothing here has setters
 * or logic; the fields are only read through getters.
 */
package com.sunmi.readidcardemo.model;

import java.util.List;

/**
 * The device commands the platform hands a device: {"success": true, "data": [{"cmd": "gateDirection" |
 * "setTime" | "reboot" | "setAccessType" | "upgrade" | "openGate" | "setPollTime" | "setVerifyParam", and
 * the values that command carries}]}.
 */
public class DeviceCmdInfo {

    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * cmd decides which of the remaining fields mean anything; the fields a command does not
         * carry keep their defaults.
         */
        private String cmd;
        private String param;
        private String time;
        private String mode;
        /**
         * The int fields default to 0 when not filled, so a 0 cannot be told apart from a value
         * that was never sent.
         */
        private int type;
        private int version;
        private String file;
        private String md5;
        private int similarThreshold;
        private int similarThreIdCard;

        public String getCmd() {
            return cmd;
        }

        public String getParam() {
            return param;
        }

        public String getTime() {
            return time;
        }

        public String getMode() {
            return mode;
        }

        public int getType() {
            return type;
        }

        public int getVersion() {
            return version;
        }

        public String getFile() {
            return file;
        }

        public String getMd5() {
            return md5;
        }

        public int getSimilarThreshold() {
            return similarThreshold;
        }

        public int getSimilarThreIdCard() {
            return similarThreIdCard;
        }
    }
}
