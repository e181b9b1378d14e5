package com.sunmi.readidcardemo.ui.business.model;

/**
 * The registration server's answer: errcode 0 on success, errmsg the text to show.
 */
public class RegisterModel {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
