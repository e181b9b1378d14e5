/*
 * Carries the card's text fields and photo, fixed at construction, plus the front and back images
 * that IdentityCardHandler.compound sets after drawing them. Each face is kept twice, as a Bitmap
 * and as its Base64 string, and setFront or setBack sets both at once so the pair stays in step.
 * The image getters return null until the matching setter has been called.
 */
package com.melrotro.idcard.entity;

import android.graphics.Bitmap;

/**
 * An ID card's fields and chip photo; after composition also its front and back images.
 */
public class IdentityCard {
    public final String name;
    public final String sex;
    public final String nation;
    public final String birthday;
    public final String address;
    public final String idNo;
    public final String office;
    public final String validity;
    public final Bitmap photo;
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private String frontImageBase64;
    private String backImageBase64;

    /**
     * Stores every argument as given; none is checked for null.
     */
    public IdentityCard(String name, String sex, String nation, String birthday, String address,
                        String idNo, String office, String validity, Bitmap photo) {
        this.name = name;
        this.sex = sex;
        this.nation = nation;
        this.birthday = birthday;
        this.address = address;
        this.idNo = idNo;
        this.office = office;
        this.validity = validity;
        this.photo = photo;
    }

    public void setFront(Bitmap bitmap, String base64) {
        frontBitmap = bitmap;
        frontImageBase64 = base64;
    }

    public void setBack(Bitmap bitmap, String base64) {
        backBitmap = bitmap;
        backImageBase64 = base64;
    }

    public Bitmap getFrontBitmap() {
        return frontBitmap;
    }

    public Bitmap getBackBitmap() {
        return backBitmap;
    }

    public String getFrontImageBase64() {
        return frontImageBase64;
    }

    public String getBackImageBase64() {
        return backImageBase64;
    }
}
