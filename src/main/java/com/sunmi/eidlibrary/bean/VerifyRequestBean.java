/*
 * Holds the app and device identity fields of a verification request. Gson writes each field under
 * the key in its SerializedName, such as package_name, and toString lists the same fields in a
 * different order for logging.
 */
package com.sunmi.eidlibrary.bean;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class VerifyRequestBean {

    /**
     * 应用ID
     */
    @SerializedName("appid")
    public String appid;

    /**
     * 包名
     */
    @SerializedName("package_name")
    public String package_name;

    /**
     * 应用名称
     */
    @SerializedName("app_name")
    public String app_name;

    /**
     * IMEI
     */
    @SerializedName("imei")
    public String imei;


    /**
     * 设备序列号
     */
    @SerializedName("msn")
    public String msn;


    /**
     * 设备型号
     */
    @SerializedName("model")
    public String model;

    @Override
    public @NotNull String toString() {
        // Null fields print as the text null inside the quotes, e.g. msn='null'.
        return "VerifyRequestBean{" +
                "msn='" + msn + '\'' +
                ", imei='" + imei + '\'' +
                ", appid='" + appid + '\'' +
                ", package_name='" + package_name + '\'' +
                ", app_name='" + app_name + '\'' +
                ", model='" + model + '\'' +
                '}';
    }

}
