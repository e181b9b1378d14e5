package com.sunmi.eidlibrary.bean;

/**
 * The text fields of a decoded ID card.
 */
public class BaseInfo {
    public String name;
    public String sex;
    public String nation;
    public String birthDate;
    public String address;
    public String idnum;
    public String signingOrganization;
    public String beginTime;
    public String endTime;
}
