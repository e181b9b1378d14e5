package com.sunmi.readidcardemo.model;

/**
 * The platform's answer to a record push: {"success": true}.
 */
public class PushResponse {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
