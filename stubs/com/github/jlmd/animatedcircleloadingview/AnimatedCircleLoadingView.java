/* Stand-in for AnimatedCircleLoadingView (com.github.jlmd), which is not served here: called members only. */
package com.github.jlmd.animatedcircleloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain circle that fills with the download's percent and shows it as text; green when stopped
 * well, red on failure.
 */
public class AnimatedCircleLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int percent;
    private int color = Color.rgb(33, 150, 243);
    private boolean determinate;

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startDeterminate() {
        determinate = true;
        color = Color.rgb(33, 150, 243);
        invalidate();
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    public void stopOk() {
        color = Color.rgb(76, 175, 80);
        invalidate();
    }

    public void stopFailure() {
        color = Color.rgb(244, 67, 54);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(oval, paint);
        paint.setColor(color);
        // Before startDeterminate the ring is drawn full and still, with no spinning. stopOk and
        // stopFailure only recolour it, where the library's own view plays an ending animation.
        canvas.drawArc(oval, -90, determinate ? percent * 3.6f : 360, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(stroke * 3);
        canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f + stroke, paint);
    }
}
