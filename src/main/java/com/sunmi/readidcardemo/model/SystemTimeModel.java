/*
 * Holds a server-time reply: a success flag, the current time in two text forms, and an error
 * message, with accessors only.
 */
package com.sunmi.readidcardemo.model;

public class SystemTimeModel {

    /**
     * Success : true
     * DataTimeNow : 2017/9/18 9:38:08
     * DataTimeNowstr : 20170918093808
     * Errmsg :
     */

    private boolean Success;
    /**
     * In the sample, DataTimeNow is the readable form and DataTimeNowstr is the same instant as an
     * unbroken string of digits; neither is parsed here.
     */
    private String DataTimeNow;
    private String DataTimeNowstr;
    private String Errmsg;

    /**
     * Unlike ProjectWorkers, Success is a boolean here, so it reads false when never set.
     */
    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public String getDataTimeNow() {
        return DataTimeNow;
    }

    public void setDataTimeNow(String DataTimeNow) {
        this.DataTimeNow = DataTimeNow;
    }

    public String getDataTimeNowstr() {
        return DataTimeNowstr;
    }

    public void setDataTimeNowstr(String DataTimeNowstr) {
        this.DataTimeNowstr = DataTimeNowstr;
    }

    public String getErrmsg() {
        return Errmsg;
    }

    public void setErrmsg(String Errmsg) {
        this.Errmsg = Errmsg;
    }
}
