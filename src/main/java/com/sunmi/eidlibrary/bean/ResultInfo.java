package com.sunmi.eidlibrary.bean;

/**
 * A decoded ID card: its text fields and its chip photo as Base64 image data.
 */
public class ResultInfo {
    public BaseInfo info;
    public String picture;
}
