/*
 * Declares key indices, key function codes and a temperature-reading API. The methods have empty
 * bodies or fixed results: the listener is not stored, power and measurement calls do nothing, and
 * getThermometryKey returns -1.
 */
package android.app;

import android.content.Context;

public class ThermometryManager {
    public static final int LEFTSCANKEY = 0; //按键boutton
    public static final int RIGHTSCANKEY = 1;
    public static final int CENTERSCANKEY = 2;
    public static final int F1KEY = 3;
    public static final int F2KEY = 4;
    public static final int ENTERKEY = 6;
    public static final int ESCKEY = 8;

    /**
     * 13 slots cover key indices 0..12.
     */
    public static final int MAX_KEYS = 13;

    private final static int SCAN_FUNC = 0;
    private final static int IR_FUNC = 20;
    private final static int F1_FUNC = 18;
    private final static int F2_FUNC = 19;
    private final static int ENT_FUNC = 12;
    private final static int ESC_FUNC = 11;
    private ThermometryCallBack mThermometryCallBack = null;
    public void setThermometryListenner(ThermometryCallBack callback) {

    }

    public interface ThermometryCallBack {
        void onTestCompelete(TemperatureMessage temperatureMessage);
    }

    public ThermometryManager(Context c) {

    }

    public void TakeTemperature() {

    }

    public void PowerOn() {

    }

    public void PowerOff() {

    }

    /**
     * An inner, non-static class, so creating one needs an enclosing instance, as in manager.new
     * TemperatureMessage().
     */
    public class TemperatureMessage {
        public float BodyTemperature;
        public float AmbientTemperature;
    }

    /**
     * Returns 0.0f for any input, since 0 / 10f never uses Temperature.
     */
    private float CoverTemperature(float Temperature) {
        return 0 / (float) 10;
    }

    private void parseMessage(byte[] message) {

    }

    public int getThermometryKey() {
        return -1;
    }

    public void setThermometryKey(int key) {

    }
}
