/*
 * Draws an ID card's front and back as 856×540 bitmaps from an IdentityCard's fields, and stores
 * each one on the card together with its PNG Base64 text. compound reports through the listener:
 * onStart comes first, then onSuccess with the same card once both faces are set, or onFailed with
 * whatever was thrown. A single shared Paint (black, anti-aliased, text size 30) draws all text at
 * x = 40 and also draws the photo.
 */
package com.melrotro.idcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melrotro.idcard.entity.IdentityCard;
import com.melrotro.idcard.listener.CompoundListener;
import com.melrotro.idcard.util.BitmapUtils;

/**
 * Composes an ID card's front (fields and chip photo) and back (issuer and validity) images,
 * each drawn on a plain card background.
 */
public class IdentityCardHandler {
    private static final int WIDTH = 856;
    private static final int HEIGHT = 540;
    private static IdentityCardHandler instance;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private IdentityCardHandler() {
        paint.setColor(Color.BLACK);
        paint.setTextSize(30);
    }

    /**
     * Creates the single handler lazily; context is not used, and synchronized keeps two
     * concurrent first calls from making two instances.
     */
    public static synchronized IdentityCardHandler getInstance(Context context) {
        if (instance == null) {
            instance = new IdentityCardHandler();
        }
        return instance;
    }

    public void compound(IdentityCard card, CompoundListener listener) {
        listener.onStart();
        try {
            Bitmap front = card(Color.rgb(0xE8, 0xF0, 0xF8));
            Canvas canvas = new Canvas(front);
            // Text fields are joined by string concatenation, so a null name, sex or other field
            // is drawn as the text "null".
            line(canvas, 80, "姓名  " + card.name);
            line(canvas, 140, "性别  " + card.sex + "    民族  " + card.nation);
            line(canvas, 200, "出生  " + card.birthday);
            String address = card.address == null ? "" : card.address;
            // Wraps the address at 12 characters per line, 40 px apart from y = 260. A
            // 30-character address gives lines at 260, 300 and 340 holding 12, 12 and 6
            // characters, and only the first line has the label. A null or empty address draws
            // nothing.
            for (int i = 0; i * 12 < address.length(); i++) {
                line(canvas, 260 + i * 40, (i == 0 ? "住址  " : "      ") + address.substring(i * 12, Math.min(address.length(), i * 12 + 12)));
            }
            line(canvas, 480, "公民身份号码  " + card.idNo);
            // A null source rect draws the whole photo, stretched into the box from (600,60) to
            // (810,320).
            canvas.drawBitmap(card.photo, null, new Rect(600, 60, 810, 320), paint);
            card.setFront(front, BitmapUtils.bitmapToBase64(front));

            Bitmap back = card(Color.rgb(0xF8, 0xF0, 0xE0));
            canvas = new Canvas(back);
            line(canvas, 120, "中华人民共和国");
            line(canvas, 180, "居民身份证");
            line(canvas, 400, "签发机关  " + card.office);
            line(canvas, 460, "有效期限  " + card.validity);
            card.setBack(back, BitmapUtils.bitmapToBase64(back));
            listener.onSuccess(card);
        } catch (Throwable e) {
            // Catching Throwable sends any failure to onFailed instead of out of compound. The
            // card may then hold a front but no back, and an exception thrown by onSuccess also
            // ends up here.
            listener.onFailed(e);
        }
    }

    /**
     * Allocates a new ARGB_8888 bitmap of card size filled with one colour, so the front and back
     * never share pixels.
     */
    private Bitmap card(int color) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private void line(Canvas canvas, int y, String text) {
        canvas.drawText(text, 40, y, paint);
    }
}
