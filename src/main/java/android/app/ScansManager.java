/*
 * Defines the numeric codes for hardware keys, key functions, device models, barcode symbologies
 * and OCR templates, and declares getter/setter pairs for scanner, 125k reader, scrolling text,
 * keypad, launcher, NFC and network settings. Except set125kOnCompeleteListenner, which stores its
 * callback, every setter has an empty body. Every getter returns a fixed value: false, 0, null,
 * -1, or a few other constants. A getter therefore never reflects an earlier set, and no call
 * order matters. Callers can rely on the constants but must handle null strings and -1 results.
 */
package android.app;

import android.content.Context;
import android.content.IntentFilter;

import java.util.HashMap;

public class ScansManager {

	/**
	 * Physical key indices run from 0 (LEFTSCANKEY) to 12 (MENUKEY) with no gaps, so a 13-slot
	 * array covers them; ThermometryManager declares the same values for the keys it shares.
	 */
	public static final int LEFTSCANKEY = 0;
	public static final int RIGHTSCANKEY = 1;
	public static final int CENTERSCANKEY = 2;
	public static final int F1KEY = 3;
	public static final int F2KEY = 4;
	public static final int F3KEY = 5;
	public static final int ENTERKEY = 6;
	public static final int BKSPKEY = 7;
	public static final int ESCKEY = 8;
	public static final int CLRKEY = 9;
	public static final int VIRTUALKEY = 10;
	public static final int HOMEKEY = 11;
	public static final int MENUKEY = 12;
	/**
	 * TYPE_MAX is 52, one above the largest symbology code below (UPC_E1 = 51), so a table indexed
	 * by symbology code needs 52 entries; despite its position it is not a key index.
	 */
	public static final int TYPE_MAX = 52;

	/**
	 * Key function codes run from 0 to 17, with NONE_FUNC last. They reuse the same numbers as the
	 * key indices (12 is both MENUKEY and ENT_FUNC), so a bare value does not show which set it
	 * belongs to.
	 */
	public static final int SCAN_FUNC = 0;
	public static final int SPEAK_FUNC = 1;
	public static final int UHF_FUNC = 2;
	public static final int HOME_FUNC = 3;
	public static final int FLASHLED_FUNC = 4;
	public static final int CAMERA_FUNC = 5;
	public static final int APP_1_FUNC = 6;
	public static final int APP_2_FUNC = 7;
	public static final int APP_3_FUNC = 8;
	public static final int APP_4_FUNC = 9;
	public static final int APP_5_FUNC = 10;
	public static final int ESC_FUNC = 11;
	public static final int ENT_FUNC = 12;
	public static final int BKSP_FUNC = 13;
	public static final int CLR_FUNC = 14;
    public static final int VIRTUAL_FUNC = 15;
	public static final int MENU_FUNC = 16;
	public static final int NONE_FUNC = 17;
	
    public static final int DEFAULT = 0;
    public static final int LC8000 = 1;
    public static final int IDATAA25 = 2;
    public static final int HS5050 = 3;
    public static final int SMDevice = 4;
    public static final int HyixDevice = 5;
    
    /**
     * Symbology codes are declared out of numeric order. Sorted, they run 0..47, then IDTAG and
     * LABEL at 0x30 and 0x31 (48, 49), then UPC_E0 and UPC_E1 at 50 and 51, so each value 0..51 is
     * used exactly once.
     */
    public static final int AZTEC = 16;
	public static final int PDF417 = 15;
	public static final int MISCRO_PDF417 = 14;
	public static final int COMPOSITE	 = 11;
	public static final int CODABAR = 0;
	public static final int CODE_11 = 1;
	public static final int CODE_39  = 2;
	public static final int CODE_93  = 3;
	public static final int CS1_128 = 5;
	public static final int CODE_128 = 4;
	public static final int UPC_A = 12;
	public static final int UPC_E = 13;
	public static final int UPC_E0 = 50;
	public static final int UPC_E1 = 51;
	public static final int ENA13_JNA13 = 7;
	public static final int ENA8_JAN8 = 6;
	public static final int MSI = 9;
	public static final int ITF = 8;
	public static final int POSTAL = 10;
	public static final int DATA_MATRIX = 17;
	public static final int HANXIN = 18;
	public static final int MAXICODE = 19;
	public static final int QR_CODE	= 20;
	public static final int DATA_MATRIX_INVERSE	= 21;
	public static final int DOTCODE_TYPE  = 22;
	public static final int CODE_49 = 23;
	public static final int POSTNET = 24;
	public static final int RSS = 25;
	public static final int ISBT = 26;
	public static final int BritishPost = 27;
	public static final int CandianPost = 28;
	public static final int AustralianPost = 29;
	public static final int IATA25 = 30;
	public static final int CODABLOCK = 31;
	public static final int JAPOST = 32;
	public static final int PLANET = 33;
	public static final int DUTCHPOST = 34;
	public static final int TLCODE39 = 35;
	public static final int TRIOPTICI = 36;
	public static final int Code32 = 37;
	public static final int strt25 = 38;
	public static final int Matrix25 = 39;
	public static final int PlesseyCode = 40;
	public static final int ChinaPost = 41;
	public static final int KoreaPost = 42;
	public static final int Telepen = 43;
	public static final int Code16k = 44;
	public static final int Posicode = 45;
	public static final int CouponCode = 46;
	public static final int USPs4 = 47;
	public static final int IDTAG = 0x30;
	public static final int LABEL = 0x31;

	/**
	 * OCR template codes 0 to 6; getOcrTemplate returns 0, the value of OCR_CLOSE.
	 */
	public static final int OCR_CLOSE = 0;
	public static final int OCR_ISBN = 1;
	public static final int OCR_MICRE13B = 2;
	public static final int OCR_PASSPORT = 3;
	public static final int OCR_PRICEFIELD= 4;
	public static final int OCR_IDENTITYCARD = 5;
	public static final int OCR_HKMC_PASS = 6;

	public static final int GET_APP_PACKAGE_NAME = 0;
	public static final int GET_APP_CLASS_NAME = 1;
	
	/**
	 * Public and not assigned here; the class declares no constructor, so it gets the implicit
	 * no-argument one and mContext stays null unless a caller sets it.
	 */
	public Context mContext ;
	/**
	 * Holds the listener passed to set125kOnCompeleteListenner; it is null until that call, and
	 * passing null resets it.
	 */
	private W125KCallBack mW125KCallBack = null;
    private boolean isinitfiler = false;
	private IntentFilter filter = null;

	public void set125kOnCompeleteListenner(W125KCallBack wCallBack) {
		mW125KCallBack = wCallBack;
	}

	/**
	 * Receives a 125k read result either as a String or as a raw byte array.
	 */
	public interface W125KCallBack {
		void on125KStringCodedataCompelete(String str);
		void on125kArrayCodedataCompelete(byte[]bytes);
	}
	/**
	 * startScan, stopScan and openScan return -1 whatever the argument, so any caller that checks
	 * the result must handle -1 on every call.
	 */
	public int startScan(){
		return -1;
	}
	public int stopScan(){
		return -1;
	}
	public int openScan(boolean bool){
		return -1;
	}
    /**
     * Returns false even after openScan(true), because openScan keeps nothing.
     */
    public boolean isOpenScan() {
        return false;
    }

	public void setSystem5VPower(int value){

	}
    public void closeSystem5V(){

    }


	public void reset(){

	}

	/**
	 * Illumination, aim, window and guest flags: each setter ignores its value and each getter
	 * returns false, so setting true and then reading gives false.
	 */
	public boolean isIllOpen(){
		return false;
	}
	public boolean isAimOpen() {
		return false;
	}
    public boolean isOpenSearch() {
        return false;
    }

	public void setAim(boolean bool) {

	}


	public void setIll(boolean bool){

	}
	public void setEnableWindow(boolean bool) {

	}
	public boolean getEnableWindow() {
		return false;
	}

	public void setGuest(boolean bool){

	}
	public boolean isGuestOpen(){
		return false;
	}

    public void setCtpKeypadSwitch(boolean status) {
    }
    public boolean getCtpKeypadSwitch() {
        return false;
    }
    /**
     * The margins are not kept. getCtpAreaTouch returns null, not an empty map, so callers must
     * null-check it before reading keys.
     */
    public void setCtpAreaTouch(boolean enable, int marginLeft, int marginRight, int marginTop, int marginBottom) {

    }
    public HashMap getCtpAreaTouch() {
        return null;
    }
    public void setReleaseSoftScan(boolean status) {

    }
    /**
     * For the 125k settings, get125kStatus and get125kCompletedcard return false, the int getters
     * return 0, and every setter discards its value.
     */
    public boolean get125kStatus() {
        return false;
    }
    public void set125kStatus(boolean status) {

    }

	public boolean checkoutReleaseSoftScanStatus() {
		return false;
	}
	/**
	 * Returns false for every key, including null or empty, because the argument is never read.
	 */
	public boolean checkApplicationLicenseKey(String key) {
		return false;
	}
	public boolean get125kCompletedcard() {
		return false;
	}
	public void set125kCompletedcard(boolean completed) {

	}
	public int get125kExtras() {
		return 0;
	}
	public void set125kExtras(int extras) {

	}
	public int get125kOutputmode() {
		return 0;
	}
	public void set125kOutputmode(int output_mode) {

	}
	public int get125kcardLength() {
		return 0;
	}
	public void set125kcardLength(int length) {

    }
	public int get125kOutputmodule() {
		return 0;
	}
	public void set125kOutputmodule(int output_mode) {

	}

    public void setShowVirtualKeypad(boolean set) {

    }
    public boolean getShowVirtualKeypad() {
        return false;
    }
    public void NfcEnable(boolean boo) {

    }

	/**
	 * For the scrolling-text settings, getScrollText returns null and the size, colour, alpha,
	 * speed and times getters return 0, whatever was set.
	 */
	public void setScrollText(String text) {

	}

	public String getScrollText() {
		return null;
	}
	public void setScrollTextSize(int size) {

	}
	public int getScrollTextSize() {
		return 0;
	}
	public void setScrollTextColor(int color) {

	}
	public int getScrollTextColor() {
		return 0;
	}
	public void setScrollTextAlph(int alph) {

	}
	public int getScrollTextAlph() {
		return 0;
	}
	public void setScrollTextSpeed(int speed){

	}
	public int getScrollTextSpeed(){
		return 0;
	}
	public void setScrollTimes(int times) {

	}
	public int getScrollTimes() {
		return 0;
	}


	/**
	 * getIllPowerLevel and getScannerTimeout both return 2 and their setters discard the level, so
	 * callers always read 2.
	 */
	public void setIllPowerLevel(int level) {

	}
	public int getIllPowerLevel() {
		return 2;
	}
	public int getScannerTimeout() {
		return 2;
	}
	public void setScannerTimeout(int level) {

	}


	public void setSearchSwitch(boolean bool) {

	}


	public void setSpecialKeycode(int keycode){

    }

	public boolean getLedNotify() {
		return false;
	}

	public void setLedNotify(boolean bool){

	}

	public void setCoveryOlder(boolean coveryOlder) {

	}
	public boolean getCoveryOlder() {
		return false;
	}

	public boolean getPersistMode() {
		return false;
	}
	public void setPersistMode(boolean boo) {

	}

    public void resetLauncher3() {

    }

	/**
	 * The mode argument is ignored. getKeyboardMode returns 1, unlike the 0 that most int getters
	 * here return.
	 */
	public void setKeyboardMode(int mode5) {

	}
	public int getKeyboardMode() {
		return 1;
	}

    public void setDisplayDesktopTextView(boolean display) {

    }
    public boolean getDisplayDesktopTextView() {
        return false;
    }

	public void openScreenMode(boolean open) {

	}

	public boolean isScreenMode() {
		return false;
	}

	/**
	 * getDeviceModelName returns null rather than a model name, so callers that format or compare
	 * it must null-check.
	 */
	public void setDeviceModelName(String model) {

	}

	public String getDeviceModelName() {
		return  null;
	}

	public void setInputMode(int mode) {

	}

	public int getInputMode() {
		return 0;
	}

	public void setForceEnableScan(boolean open) {

	}
	public boolean getForceEnableScan() {
		return false;
	}

	public void setReportScanKey(boolean open) {

	}

	public boolean isReportScanKey() {
		return false;
	}

	public void setNfcDec(boolean open) {

	}

	public boolean isNfcDec() {
		return false;
	}
	public void setNfcToInputText(boolean open){

	}
	public boolean nfcToInputText() {
		return false;
	}

	public void setOcrTemplate(int enable) {

	}

	public int getOcrTemplate() {
		return 0;
	}

	public void setFnMode(int mode){

	}
	public int getFnMode(){
		return 0;
	}

	public boolean nfcReverseTagId(){
		return false;
	}

	/**
	 * setCodeSetting takes an int value, but getCodeSetting reports a boolean, and that boolean is
	 * always false.
	 */
	public void setCodeSetting(int type, int value){

	}
	public boolean getCodeSetting(int type){
		return false;
	}


	public int getExtras(){
		return 0;
	}
	public void setExtras(int extras){

	}
    public void setQuictStartAppPackageName(String name) {

    }
    public String getQuictStartAppPackageName() {
        return null;
    }
    public void setDecodeTipAudio(boolean status) {

    }
    public boolean getDecodeTipAudio() {
        return false;
    }
    public void setDecodeTipVibrator(boolean status) {
    }
    public boolean getDecodeTipVibrator() {
        return false;
    }
	public boolean getAddTimeForSuffix() {
		return false;
	}
	public void setAddTimeForSuffix(boolean add_time){

	}

	/**
	 * Prefix, suffix and filter getters return null, so concatenating them without a check inserts
	 * the text "null".
	 */
	public void setPrefix(String prefix){

	}
	public String getPrefix(){
		return null;
	}
	public void setSuffix(String suffix){

    }

	public String getSuffix(){
		return null;
    }

	public void setFilter(String filter){

	}

	public String getFilter(){
		return null;
	}

	/**
	 * getRightCut and getLeftCut return the int 0, while their setters take a String (named start
	 * and end) and discard it.
	 */
	public int getRightCut() {
		return 0;
    }


	public void setRightCut(String start){

	}

	public int getLeftCut() {
		return 0;
	}

    public void setLeftCut(String end){

    }

	/**
	 * Enter mode, enter detal, decode encoding and scan type getters all return 0, regardless of
	 * the value passed to their setters.
	 */
	public int getEnterMode() {
		return 0;
	}

	public void setEnterMode(int mode) {

	}
	

    public int getEnterDetal() {
        return 0;
    }

	public void setEnterDetal(int mode) {

	}
	

    public int getDecodeEncode() {
        return 0;
    }

	public void setDecodeEncode(int mode) {

	}
	
    
    public void setScanType(int type) {

	}
    

    public int getScanType(){
    	return 0;
    }

	/**
	 * The home and menu key flags are not kept; both is... getters return false.
	 */
	public void setHomeKeyDisable(boolean open){

	}
	public void setMenuKeyDisable(boolean open){

	}

	public boolean isHomeKeyDisable(){
		return false;
	}

	public boolean isMenuKeyDisable(){
		return false;
	}

	/**
	 * Both password getters return null, so password.equals(input) would throw
	 * NullPointerException; compare with input.equals(...) or null-check first.
	 */
	public String getPasswordForSettings(){
		return null;
	}
	public void setPasswordForSettings(String password){

	}

	public String getAdminUserPassword(){
		return null;
	}
	public void setAdminUserPassword(String newPassword){

	}

	/**
	 * The soft-scan calls accept data or a request but do nothing with it.
	 */
	public void sendSoftScanCodeData(String str) {

	}
    public void sendSoftScanCodeDataArray(byte[] bytes) {

    }
    public void sendInitSoftScan() {

    }
    public void sendReleaseSoftScan() {

    }
    /**
     * The broadcast name is not kept. getBroacastName returns null, and getBroacastSetting returns
     * false for any index.
     */
    public void SetBroacastName(String name) {

    }
    public String getBroacastName() {
        return null;
    }
    public void setBroacastSetting(int index, int value) {

    }
    public boolean getBroacastSetting(int index) {
        return false;
    }
    /**
     * Returns 0 for every KeyIndex, which equals SCAN_FUNC, so every key reads as mapped to
     * scanning; setKeyFunc discards the mapping.
     */
    public int getKeyFunc(int KeyIndex) {
        return 0;
    }
    public void setKeyFunc(int KeyIndex, int KeyFunction) {

    }
    public int getTipAudioMode() {
        return 0;
    }
    /**
     * The parameter is named KeyIndex but is passed as the tip audio mode and discarded;
     * getTipAudioMode returns 0.
     */
    public void setTipAudioMode(int KeyIndex) {

    }

    /**
     * setCustomAppList, addCustomApp and deleteCustomApp do nothing, and getCustomAppList returns
     * null.
     */
    public void setCustomAppList(String AppListNames) {

    }
    public String getCustomAppList() {
        return null;
    }
    public void addCustomApp(String PkgName) {

    }
    public void setAllowStatusDrop(boolean set) {

    }
    public boolean isAllowStatusDrop() {
        return false;
    }
    public void deleteCustomApp(String PkgName) {

    }
    public void setFilterApp(boolean set) {

    }
    public boolean isFilterApp() {
        return false;
    }
    /**
     * getAppInfoItem returns null for any app type and item type, including GET_APP_PACKAGE_NAME
     * and GET_APP_CLASS_NAME.
     */
    public void setAppInfo(int iType, String iAppName,String iClassName){

	}
    public String getAppInfoItem(int iAppType, int iItemType){
		return null;
	}
    /**
     * setCustomID takes an int, while getCustomID returns a String, which is null.
     */
    public void setCustomID(int AppID) {

    }
    public String getCustomID() {
        return null;
    }

    public void setEnableOcrIdCard(boolean set) {

    }
    public boolean getEnableOcrIdCard() {
        return false;
    }

    public boolean isNeedPasswordForSettings() {
        return false;
    }
    public void setNeedPasswordForSettings(boolean set) {

    }

    public boolean isSystemTrigerScan() {
        return false;
    }
    public void setSystemTrigerScan(boolean set) {

    }

    public String getCustonAllowInstallApkPackageName() {
        return null;
    }
    public void setCustonAllowInstallApkPackageName(String PkgName) {

    }
    public String getCustomWifiSSID() {
        return null;
    }
    public void setCustomWifiSSID(String strSSID) {

    }
    /**
     * Creates an empty StringBuilder and returns its text without appending, so the result is an
     * empty string for every input; b is never read, so null does not throw.
     */
    public static String bytes2hex(byte[] b) {
        StringBuilder d = new StringBuilder();
        return d.toString();
    }
    public void setShowCustomWifi(boolean set) {

    }
    public boolean isShowCustomWifi() {
        return false;
    }

    public boolean isAllowInstallApk() {
        return false;
    }
    public void setAllowInstallApk(boolean set){

    }
    public void setCloseAppList(boolean set){

    }
    public boolean isCloseAppList(){
    	return false;	
    }

    /**
     * Returns 0 without reading any stored state.
     */
    public int getDataMatrixInverse() {
        return 0;
    }
    public void setDisplayApplistToWorkspace(boolean set) {

    }
    public boolean isDisplayApplistToWorkspace() {
        return false;
    }
    public String getNoNeedCleanAppPackageName() {
        return null;
    }
    public void setNoNeedCleanAppPackageName(String iPackageName) {

    }


	public void setWakeupWifiFromSleep(boolean status) {

	}

	public boolean isWakeupWifiFromSleep() {
		return false;
	}

	/**
	 * getSimICCID, getWifiMac and getNTPServer return null, so callers that display or parse them
	 * need a null check.
	 */
	public String getSimICCID() {
		return null;
	}
	
	public void setWifiMac(String macData) {

	}
	
	public String getWifiMac() {
		return null;
	}

	/**
	 * nfcReverseTagId still returns false after this call.
	 */
	public void setNfcReverseTagId(boolean set) {

	}

	public void setNTPServer(String serverAddr) {

	}
	public String getNTPServer() {
		return null;
	}

}
