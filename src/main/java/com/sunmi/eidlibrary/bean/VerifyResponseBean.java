package com.sunmi.eidlibrary.bean;

/**
 * Data of the eID cloud's answer to an app verification.
 */
public class VerifyResponseBean {
}
