/*
 * Reads an ID card over NFC, shows its fields in editable boxes, and hands the confirmed values to
 * PhotoIdCardActivity. onResume calls EidSDK.startCheckCard. Each status code it reports is shown
 * through one reused CircleDialog builder, and on a successful read the request ID goes to decode.
 * decode fetches the card data as JSON, Gson turns it into ResultInfo, and parseData fills the
 * form and, when a portrait is present, composes, saves and compresses card images. Image paths
 * and, on Next, the validated form values all go into the shared hashMap, which the confirmation
 * dialog passes on.
 */
package com.sunmi.readidcardemo.ui.business;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.mylhyl.circledialog.CircleDialog;
import com.melrotro.idcard.IdentityCardHandler;
import com.melrotro.idcard.entity.IdentityCard;
import com.melrotro.idcard.listener.CompoundListener;
import com.melrotro.idcard.util.BitmapUtils;
import com.sunmi.eidlibrary.EidCall;
import com.sunmi.eidlibrary.EidSDK;
import com.sunmi.eidlibrary.bean.BaseInfo;
import com.sunmi.eidlibrary.bean.ResultInfo;
import com.sunmi.readidcardemo.Constants;
import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.utils.FileUtils;
import com.sunmi.readidcardemo.utils.NativePlace;
import com.sunmi.readidcardemo.utils.ToastUtils;
import com.sunmi.readidcardemo.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImageUtil;

public class IdCardInfoActivity extends BaseActivity {
    @BindView(R.id.toolbar_right)
    ImageView toolbarRight;
    @BindView(R.id.nameTextView)
    EditText nameTextView;
    @BindView(R.id.sexExplain)
    EditText sexExplain;
    @BindView(R.id.nationExplain)
    EditText nationExplain;
    @BindView(R.id.birthdayExplain)
    EditText birthdayExplain;
    @BindView(R.id.addressExplain)
    EditText addressExplain;
    @BindView(R.id.idNoExplain)
    EditText idNoExplain;
    @BindView(R.id.officeTextView)
    EditText officeTextView;
    @BindView(R.id.nativeExplain)
    EditText nativeExplain;
    @BindView(R.id.effectiveTextView)
    EditText effectiveTextView;
    @BindView(R.id.idFrontImageView)
    ImageView idFrontImageView;
    @BindView(R.id.idBackImageView)
    ImageView idBackImageView;
    @BindView(R.id.next)
    Button nextButton;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.barBg)
    TextView barBg;

    private final static String TAG = "IdCardInfoActivity";
    /**
     * Raw map shared by the whole screen and passed on as the Serializable "data" extra.
     * extraInoutText writes the form values into it. parseData, compoundCard and compressImage
     * write the image paths. The map lives as long as the activity, so a later read or click
     * overwrites entries under the same key rather than clearing old ones.
     */
    private HashMap hashMap = new HashMap();
    private String imgPath;
    /**
     * Created once by statusCircleDialog in initView and reused for every status message. The
     * EidSDK callbacks dereference it, so statusCircleDialog must already have run when those
     * callbacks fire.
     */
    private CircleDialog.Builder circleDialog=null;

    @Override
    protected void initView() {
        // Makes the barBg placeholder exactly as tall as the status bar. The cast in
        // setDynamicBarHeight requires barBg's parent to be a LinearLayout, or a
        // ClassCastException is thrown.
        setDynamicBarHeight();
        toolbarTitle.setText("身份证信息");
        toolbarRight.setVisibility(View.GONE);
        // Only builds the dialog with its first prompt. Nothing is shown until the first status
        // callback calls show on it.
        statusCircleDialog("请将身份证放置于手机背面,开始读卡!");
    }

    private void setDynamicBarHeight() {
        int barHeight = Utils.getStatusBarHeight();
        LinearLayout.LayoutParams barParam = (LinearLayout.LayoutParams) barBg.getLayoutParams();
        barParam.height = barHeight;
        barBg.setLayoutParams(barParam);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_compound_layout;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Card reading restarts on every resume, including when the user comes back from
        // PhotoIdCardActivity.
        startCheckCard();
    }

    private void extraInoutText() {
        // Each value falls back to an empty string when the view or its text is null. This lets
        // validateInput and the later string operations work on non-null strings.
        String name = nameTextView != null && nameTextView.getText() != null ? nameTextView.getText().toString() : "";
        String sex = sexExplain != null && sexExplain.getText() != null ? sexExplain.getText().toString() : "";
        String nation = nationExplain != null && nationExplain.getText() != null ? nationExplain.getText().toString() : "";
        String idNo = idNoExplain != null && idNoExplain.getText() != null ? idNoExplain.getText().toString() : "";
        String birth= birthdayExplain != null && birthdayExplain.getText() != null ? birthdayExplain.getText().toString() : "";
        String address = addressExplain != null && addressExplain.getText() != null ? addressExplain.getText().toString() : "";
        String nativePlace = nativeExplain != null && nationExplain.getText() != null ? nativeExplain.getText().toString() : "";
        String idissue = officeTextView != null && officeTextView.getText() != null ? officeTextView.getText().toString() : "";
        String beginEndIndate = effectiveTextView != null && effectiveTextView.getText() != null ? effectiveTextView.getText().toString() : "";
        if (!validateInput(name,sex,nation,idNo,birth,address,nativePlace,idissue,beginEndIndate)) {
            return;
        }

        // Entries are written before the birthday length check. A short birthday therefore leaves
        // the earlier entries in the map but never reaches confirmDialog.
        hashMap.put("Name", name);
        // Any value other than exactly "男" is stored as gender 2.
        if (sex.equals("男")) {
            hashMap.put("gender", 1);
        } else {
            hashMap.put("gender", 2);
        }
        hashMap.put("nation", nation);
        hashMap.put("Idno", idNo);

        // birth must be at least 8 characters in yyyyMMdd form, e.g. "19900101" becomes
        // "1990-01-01". Anything shorter is toasted and stops here.
        if (birth.length() < 8) {
            ToastUtils.s(this, "生日格式应为yyyyMMdd!");
            return;
        }
        // Only the first eight characters are used and none are checked for digits. For example,
        // "19900101xx" still yields "1990-01-01".
        String year = birth.substring(0, 4);
        String month = birth.substring(4, 6);
        String day = birth.substring(6, 8);
        String birthday = year + "-" + month + "-" + day;
        Log.i(TAG,"birth = "+birthday);
        hashMap.put("birthday", birthday);
        hashMap.put("address", address);
        hashMap.put("nativePlace", nativePlace);
        hashMap.put("idissue", idissue);
        hashMap.put("idperiod", beginEndIndate);
        confirmDialog(hashMap);
    }

    /**
     * 校验各输入项是否为空
     */
    public boolean validateInput(String name,String sex,String nation,String idNo,String birth,String address,
                           String nativePlace,String idissue,String beginEndIndate){
        // Checks the fields in order and toasts only the first empty one. Returns true only when
        // no field is empty, so the caller stops at an empty field.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.s(this, "名字不能为空!");
        }else if (TextUtils.isEmpty(sex)) {
            ToastUtils.s(this, "性别不能为空!");
        }else if (TextUtils.isEmpty(nation)) {
            ToastUtils.s(this, "民族不能为空!");
        }else if (TextUtils.isEmpty(idNo)) {
            ToastUtils.s(this, "身份证号不能为空!");
        }else if (TextUtils.isEmpty(birth)) {
            ToastUtils.s(this, "生日不能为空!");
        }else if (TextUtils.isEmpty(address)) {
            ToastUtils.s(this, "地址不能为空!");
        }else if (TextUtils.isEmpty(nativePlace)) {
            ToastUtils.s(this, "籍贯不能为空!");
        }else if (TextUtils.isEmpty(idissue)) {
            ToastUtils.s(this, "签发机关不能为空!");
        }else if (TextUtils.isEmpty(beginEndIndate)) {
            ToastUtils.s(this, "有效期限不能为空!");
        }else {
            return true;
        }
        return false;
    }


    /**
     * Only Next does real work. toolbar_right has an empty branch and is hidden in initView
     * anyway.
     */
    @OnClick({R.id.iv_back, R.id.next, R.id.toolbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.next:
                extraInoutText();
                break;
            case R.id.toolbar_right:
                break;
            default:
                break;
        }
    }

    /**
     * The dialog can't be dismissed by touching outside it or by the back key, so the user must
     * pick one of the two buttons. Cancel attaches no listener. Confirm starts PhotoIdCardActivity
     * with the map nested in a Bundle.
     */
    private void confirmDialog(HashMap map) {
        new CircleDialog.Builder()
                .setMaxHeight(1f)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .configDialog(params -> {
                })
                .setTitle("温馨提示")
                .setText("请确认输入的身份证正面信息是否正确!")
                .setTextColor(Color.BLACK)
                .configText(params -> params.gravity = Gravity.CENTER)
                .setNegative("取消", null)
                .setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(IdCardInfoActivity.this, PhotoIdCardActivity.class);
                        Bundle bundle = new Bundle();
                        // The receiving screen has to read the Bundle extra "bundle" first and
                        // then the Serializable "data" inside it. The map is taken as it stands
                        // when 确定 is tapped.
                        bundle.putSerializable("data", map);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                })
                .configPositive(params -> {
                    //positive 按钮的属性设置
                    params.backgroundColorPress = getResources().getColor(R.color.home_num_color);
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Builds the status dialog but does not show it. The result is kept in circleDialog so that
     * startCheckCard and decode can change its text and show it again. The positive listener does
     * nothing of its own.
     */
    private void statusCircleDialog(String msg) {
        circleDialog =  new CircleDialog.Builder()
                .setMaxHeight(1f)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .configDialog(params -> {
                })
                .setTitle("温馨提示")
                .setText(msg)
                .setTextColor(Color.BLACK)
                .configText(params -> params.gravity = Gravity.CENTER)
                .setNegative("取消", null)
                .setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .configPositive(params -> {
                    //positive 按钮的属性设置
                    params.backgroundColorPress = getResources().getColor(R.color.home_num_color);
                });
    }

    private void startCheckCard() {
        // Option map for startCheckCard. Asking for the picture is what fills ResultInfo.picture,
        // which parseData needs before it will build any card images.
        Map map = new HashMap<>();
        // 需要返回照片
        // 如果需要返回 data.picture是解码后图片base64字符串, 请参考 parseData 方法
        map.put(EidSDK.PARAMS_IS_READ_PICTURE, true);
        // 开始刷卡
        EidSDK.startCheckCard(this, new EidCall() {
            @Override
            public void onCallData(int code, String msg) {
                // The status meanings come from the SDK's log messages. Only 30000003 leads
                // further, by passing msg to decode as the request ID. Any code not listed falls
                // to default, which shows the number itself.
                Log.e(TAG, "onCallData-" + code + " , " + msg);
                // 对刷卡响应结果进行判断
                switch (code) {
                    case 10000001:
                        Log.e(TAG, "开始读卡，请勿移动");
                        // Every branch follows the same pattern: dismiss the current dialog,
                        // change the text on the same builder, then show it again, so only one
                        // status dialog is on screen at a time.
                        circleDialog.dismiss();
                        circleDialog.setText("开始读卡，请勿移动")
                                .show(getSupportFragmentManager());
                        break;
                    case 10000000:
                        // SDK准备完成，可以刷卡
                        Log.e(TAG, "SDK准备完成，请刷卡");
                        circleDialog.dismiss();
                        circleDialog.setText("请刷卡，刷卡时请勿移动卡片")
                                .show(getSupportFragmentManager());
                        break;
                    case 30000003:
                        // 读卡成功
                        // 需要对此 requestId 进行解析，解析获取到身份证的所有信息
                        // msg 就是 requestId （请求ID）
                        Log.e(TAG, "读卡成功，reqId：" + msg);
                        circleDialog.dismiss();
                        circleDialog.setText("读卡成功:身份证解析")
                                .show(getSupportFragmentManager());
                        decode(msg);
                        break;
                    case 4011:
                        // NFC 未打开
                        Log.e(TAG, "NFC 未打开，打开后重试 ：" + msg);
                        circleDialog.dismiss();
                        circleDialog.setText("NFC未打开，请打开后重试")
                                .show(getSupportFragmentManager());
                        break;
                    case 4010:
                        // 机器不支持NFC
                        Log.e(TAG, "机器不支持NFC");
                        circleDialog.dismiss();
                        circleDialog.setText("机器不支持NFC")
                                .show(getSupportFragmentManager());
                        break;
                    case 4008:
                        // 网络问题
                        Log.e(TAG, "网络未连接，连接网络后重新调用 startCheckCard 方法");
                        circleDialog.dismiss();
                        circleDialog.setText("网络未连接，请联网后重试").
                                show(getSupportFragmentManager());
                        break;
                    case 90000009:
                        // 读卡失败
                        Log.e(TAG, "读卡失败：" + msg);
                        circleDialog.dismiss();
                        circleDialog.setText("读卡错误,请重新贴卡")
                                .show(getSupportFragmentManager());
                        break;
                    default:
                        // 读卡失败
                        // 针对其他返回code处理
                        Log.e(TAG, "读卡失败：code:" + code + ",msg:" + msg);
                        circleDialog.dismiss();
                        circleDialog.setText("读卡错误,其他错误:code = "+code)
                                .show(getSupportFragmentManager());
                        break;

                }
            }
        }, map);
    }

    /**
     * Asks the SDK to resolve the request ID from a successful read into card data, authenticated
     * with Constants.APP_KEY. Only code 1 counts as success. Any other code shows the failure with
     * that code, and the form is left untouched.
     */
    public void decode(String reqUUID) {
        // reqUUID 为 startCheckCard 读卡成功时返回的请求ID
        EidSDK.getIDCardInfo(reqUUID, Constants.APP_KEY, new EidCall() {
            @Override
            public void onCallData(int code, String data) {
                // 响应1 表示解析成功
                if (code == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            circleDialog.dismiss();
                            circleDialog.setText("身份证解析成功")
                                    .show(getSupportFragmentManager());
                            // 操作了界面，切回主线程
                            Gson gson = new Gson();
                            // The JSON is mapped into ResultInfo. parseData then reads its info
                            // block for the text fields and its picture string for the portrait.
                            ResultInfo dataInfo = gson.fromJson(data, ResultInfo.class);
                            parseData(dataInfo);
                        }
                    });
                } else {
                    // 解析结果 失败
                    circleDialog.dismiss();
                    circleDialog.setText("身份证解析失败:code = "+code)
                            .show(getSupportFragmentManager());
                }
            }
        });
    }


    /**
     * 将读取到的身份证信息显示到界面上
     */
    protected void parseData(ResultInfo data) {

        try {
            BaseInfo base = data.info;

            nameTextView.setText(base.name);
            sexExplain.setText(base.sex);
            nationExplain.setText(base.nation);
            birthdayExplain.setText(base.birthDate);
            // 证件地址
            addressExplain.setText(base.address);
            // 身份证号码
            idNoExplain.setText(base.idnum);
            // 根据身份证号前6位的地区码获取籍贯
            String provinceCode = base.idnum.substring(0, 6);
            String province = NativePlace.getNativeArea(Integer.parseInt(provinceCode));
            if (nationExplain != null) {
                nativeExplain.setText(province);
            }

            // 签发机关
            officeTextView.setText(base.signingOrganization);
            // 签发有效期
            effectiveTextView.setText(base.beginTime + "-" + base.endTime);
            // The image steps run only when picture holds two or more characters. Otherwise the
            // form stays filled without card images, and the button is still enabled.
            if (data == null || TextUtils.isEmpty(data.picture) || data.picture.length() ==1) {

            } else {
                Bitmap bt = EidSDK.parseCardPhoto(data.picture);
                if (bt != null) {
                    // parseData is called from the UI thread in decode, so runOnUiThread runs this
                    // block immediately. The photo keys are therefore in the map by the time the
                    // button is enabled.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // saveToLocal recycles bt in its finally block, so every use of bt has
                            // to happen before that call; compoundCard is called first.
                            compoundCard(data,bt);
                            String publicOutputFile = saveToLocal(bt);
                            File compressedImgFile1 = new File(publicOutputFile);
                            long size = compressedImgFile1.length();
                            Log.i(TAG, "file length 1 = " + size);
                            String compressSize = Formatter.formatFileSize(IdCardInfoActivity.this, compressedImgFile1.length());
                            Log.i(TAG, "file length 2  = " + compressSize);
                            imgPath = publicOutputFile;
                            // The saved portrait path is stored under both "idphoto" and "photo".
                            hashMap.put("idphoto", imgPath);
                            hashMap.put("photo", imgPath);
                        }
                    });
                }
            }
            nextButton.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The file name is the output folder plus the current time in milliseconds plus ".jpg", but
     * the content is PNG; PNG ignores the quality value 100. The path is returned whatever
     * happened, so if opening or compressing failed the file may be empty or missing, and
     * File.length() then reports 0.
     */
    private String saveToLocal(Bitmap bitmap) {
        String tempImagePath = FileUtils.getOutputFile(IdCardInfoActivity.this, "", "idCard") +System.currentTimeMillis()+".jpg";
        File tempImageFile = new File(tempImagePath);
        if (tempImageFile.exists()) {
            tempImageFile.delete();
        }
        FileOutputStream out = null;
        boolean isCompress;
        try {
            out = new FileOutputStream(tempImageFile);
            isCompress = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            if (isCompress) {
                //压缩成功
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The bitmap is recycled on every path, successful or not. Callers must finish all
            // other use of it before calling this method.
            bitmap.recycle();
        }
        return tempImagePath;
    }


    //身份证正反面合成
    public void compoundCard(ResultInfo data,Bitmap bitmap) {
        IdentityCard cardInfo = getIDCardInfo(data,bitmap);
        IdentityCardHandler.getInstance(this).compound(cardInfo, new CompoundListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(IdentityCard info) {
                //身份证正反面合成图（Bitmap）
                Bitmap mergeBitmap = info.getFrontBitmap();
                Bitmap mergeBitmap2 = info.getBackBitmap();
                // Each composed image is displayed through BitmapUtils.scaleBitmap with a factor
                // of 1.2.
                idFrontImageView.setImageBitmap(BitmapUtils.scaleBitmap(mergeBitmap, 1.2f));
                idBackImageView.setImageBitmap(BitmapUtils.scaleBitmap(mergeBitmap2, 1.2f));
                //身份证正反面合成图（Base64）
                String imageBase64 = info.getFrontImageBase64();
                String imageBase64_2 = info.getBackImageBase64();
                // The base64 copies are decoded into new bitmaps before saving, because
                // saveToLocal recycles whatever it is given. The local imgPath hides the field of
                // the same name, so the field is not changed here.
                String imgPath = saveToLocal(BitmapUtils.base64ToBitmap(imageBase64),"font");
                String imgPath2 = saveToLocal(BitmapUtils.base64ToBitmap(imageBase64_2),"back");
                compressImage("Idphoto1",imgPath);
                compressImage("Idphoto2", imgPath2);
            }

            @Override
            public void onFailed(Throwable throwable) {
                Log.e(TAG, "身份证合成失败", throwable);
            }
        });

    }


    /**
     * The validity value is passed as beginTime and endTime run together, unlike the "-"-joined
     * text shown in the form.
     */
    private IdentityCard getIDCardInfo(ResultInfo data,Bitmap bitmap) {
        IdentityCard card = new IdentityCard(data.info.name,data.info.sex,data.info.nation,
                data.info.birthDate,data.info.address,data.info.idnum,
                data.info.signingOrganization,data.info.beginTime+data.info.endTime,bitmap);
        return card;
    }

    /**
     * Works the same way as the timestamped saveToLocal, but the name is fixed by the suffix. Each
     * new read therefore deletes and rewrites the same "font" and "back" files.
     */
    private String saveToLocal(Bitmap bitmap,String suffix) {
        String tempImagePath = FileUtils.getOutputFile(IdCardInfoActivity.this, "", "idCard") +suffix+".jpg";
        File tempImageFile = new File(tempImagePath);
        if (tempImageFile.exists()) {
            tempImageFile.delete();
        }
        FileOutputStream out = null;
        boolean isCompress;
        try {
            out = new FileOutputStream(tempImageFile);
            isCompress = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            if (isCompress) {
                //压缩成功
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            bitmap.recycle();
        }
        return tempImagePath;
    }

    /**
     * Compresses the file at origin with CompressConfig's default settings. On success the
     * compressed path is stored under type, so "Idphoto1" holds the front image and "Idphoto2" the
     * back. On failure the key is left as it was, and the user sees a toast.
     */
    private void compressImage(final String type, String origin) {
        CompressConfig config = CompressConfig.ofDefaultConfig();
        CompressImageUtil compressImageUtil = new CompressImageUtil(IdCardInfoActivity.this, config);
        compressImageUtil.compress(origin, new CompressImageUtil.CompressListener() {
            @Override
            public void onCompressSuccess(String imgPath) {
                File compressedImgFile = new File(imgPath);
                String compressSize = Formatter.formatFileSize(IdCardInfoActivity.this, compressedImgFile.length());
                Log.i(TAG, "file length 2 = " + compressSize);
                hashMap.put(type, imgPath);
            }
            @Override
            public void onCompressFailed(String imgPath, String error) {
                mHUD.dismiss();
                ToastUtils.s(IdCardInfoActivity.this, "图片处理出现错误!");
            }
        });
    }

    /**
     * Puts a '\0' after every character except the last. For example, "AB3" becomes "A\0B\03".
     * trim only strips the ends, so the inner nulls stay. A null arg throws inside the try, which
     * is caught and printed, and "" is returned.
     */
    private String extraHandleChar(String arg) {
        StringBuilder sb = new StringBuilder();
        try {
            char[] chars = arg.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (i == chars.length - 1) {
                    sb.append(chars[i]);
                } else {
                    sb.append(chars[i]);
                    sb.append('\0');
                }
            }
            Log.i("IdCardActivity", "idCard = " + sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString().trim();
    }
}
