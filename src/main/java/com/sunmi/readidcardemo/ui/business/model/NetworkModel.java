/*
 * Plain holder for three string fields, a result, a content and a message, each with a matching
 * getter and setter. There is no validation or default, so unset fields read as null.
 */
package com.sunmi.readidcardemo.ui.business.model;

public class NetworkModel {

    private String Result;
    private String Content;
    private String Msg;

    public String getResult() {
        return Result;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }
}
