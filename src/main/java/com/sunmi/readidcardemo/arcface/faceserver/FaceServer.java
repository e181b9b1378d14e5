package com.sunmi.readidcardemo.arcface.faceserver;

import android.content.Context;
import android.util.Log;

import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceFeature;
import com.arcsoft.face.FaceInfo;
import com.arcsoft.face.FaceSimilar;
import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;
import com.sunmi.readidcardemo.arcface.model.FaceRegisterInfo;
import com.sunmi.readidcardemo.greendao.PersonInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The local face library: one feature file per face under files/register/features, named by the
 * person's id, and the list of them in memory. Matching uses an image-mode engine that init
 * starts.
 */
public class FaceServer {
    private static final String TAG = "FaceServer";
    private static final String SAVE_FEATURE_DIR = "register" + File.separator + "features";
    /**
     * getTopOfFaceLib's answer when the library's engine isn't initialised.
     */
    private static final float SIMILAR_NOT_INIT = 0.01f;
    /**
     * getTopOfFaceLib's answer when the face's feature is empty.
     */
    private static final float SIMILAR_NO_FEATURE = 0.011f;
    private static FaceServer faceServer;
    private FaceEngine faceEngine;
    private List<FaceRegisterInfo> faceRegisterInfoList;
    private File featureDir;

    public static synchronized FaceServer getInstance() {
        if (faceServer == null) {
            faceServer = new FaceServer();
        }
        return faceServer;
    }

    public synchronized boolean init(Context context) {
        if (faceEngine == null && context != null) {
            FaceEngine engine = new FaceEngine();
            int code = engine.init(context, DetectMode.ASF_DETECT_MODE_IMAGE, DetectFaceOrientPriority.ASF_OP_ALL_OUT,
                    16, 1, FaceEngine.ASF_FACE_DETECT | FaceEngine.ASF_FACE_RECOGNITION);
            if (code != 0) {
                Log.e(TAG, "init failed, code = " + code);
                return false;
            }
            faceEngine = engine;
            getFaceRegisterInfoList(context);
        }
        return faceEngine != null;
    }

    public synchronized void unInit() {
        if (faceEngine != null) {
            faceEngine.unInit();
            faceEngine = null;
        }
    }

    /**
     * The faces of the library, read from its files the first time.
     */
    public synchronized List<FaceRegisterInfo> getFaceRegisterInfoList(Context context) {
        if (faceRegisterInfoList == null) {
            featureDir = new File(context.getFilesDir(), SAVE_FEATURE_DIR);
            faceRegisterInfoList = new ArrayList<>();
            File[] files = featureDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    byte[] feature = readFeature(file);
                    if (feature != null) {
                        faceRegisterInfoList.add(new FaceRegisterInfo(feature, file.getName()));
                    }
                }
            }
        }
        return new ArrayList<>(faceRegisterInfoList);
    }

    /**
     * Puts a person's face back in the in-memory list from its file when the list lacks it.
     */
    public synchronized void handlePerson(PersonInfo personInfo) {
        if (personInfo == null || featureDir == null || faceRegisterInfoList == null) {
            return;
        }
        for (FaceRegisterInfo info : faceRegisterInfoList) {
            if (info.getName().equals(personInfo.getPersonId())) {
                return;
            }
        }
        byte[] feature = readFeature(new File(featureDir, personInfo.getPersonId()));
        if (feature != null) {
            faceRegisterInfoList.add(new FaceRegisterInfo(feature, personInfo.getPersonId()));
        }
    }

    /**
     * Detects the face in a BGR24 picture and keeps its feature under name (the person's id),
     * replacing an earlier face of that name.
     */
    public synchronized boolean registerBgr24(Context context, byte[] bgr24, int width, int height, String name, PersonInfo personInfo) {
        if (faceEngine == null || context == null || bgr24 == null || name == null
                || width % 4 != 0 || bgr24.length != width * height * 3) {
            return false;
        }
        List<FaceInfo> faceInfoList = new ArrayList<>();
        int code = faceEngine.detectFaces(bgr24, width, height, FaceEngine.CP_PAF_BGR24, faceInfoList);
        if (code != 0 || faceInfoList.size() == 0) {
            Log.e(TAG, "registerBgr24: no face, code = " + code);
            return false;
        }
        FaceFeature faceFeature = new FaceFeature();
        code = faceEngine.extractFaceFeature(bgr24, width, height, FaceEngine.CP_PAF_BGR24, faceInfoList.get(0), faceFeature);
        if (code != 0) {
            Log.e(TAG, "registerBgr24: extract failed, code = " + code);
            return false;
        }
        getFaceRegisterInfoList(context);
        featureDir.mkdirs();
        try (FileOutputStream fos = new FileOutputStream(new File(featureDir, name))) {
            fos.write(faceFeature.getFeatureData());
        } catch (IOException e) {
            Log.e(TAG, "registerBgr24: " + e.getMessage());
            return false;
        }
        removeFromList(name);
        faceRegisterInfoList.add(new FaceRegisterInfo(faceFeature.getFeatureData(), name));
        Log.i(TAG, "registered " + name + " " + (personInfo != null ? personInfo.getName() : ""));
        return true;
    }

    /**
     * Removes the face named name; 1 when it was in the library, else 0.
     */
    public synchronized int deleteIndex(String name, Context context) {
        getFaceRegisterInfoList(context);
        boolean removed = removeFromList(name);
        File file = new File(featureDir, name);
        return (file.delete() || removed) ? 1 : 0;
    }

    public synchronized void clearAllFaces(Context context) {
        getFaceRegisterInfoList(context);
        File[] files = featureDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        faceRegisterInfoList.clear();
    }

    /**
     * The library's face most similar to faceFeature. Never null: without an initialised engine
     * the similarity is 0.01, without a feature 0.011, with no face to compare 0.
     */
    public synchronized CompareResult getTopOfFaceLib(FaceFeature faceFeature) {
        if (faceEngine == null || faceRegisterInfoList == null) {
            return new CompareResult(null, SIMILAR_NOT_INIT);
        }
        if (faceFeature == null || faceFeature.getFeatureData() == null) {
            return new CompareResult(null, SIMILAR_NO_FEATURE);
        }
        FaceSimilar faceSimilar = new FaceSimilar();
        String name = null;
        float max = 0;
        for (FaceRegisterInfo info : faceRegisterInfoList) {
            if (faceEngine.compareFaceFeature(faceFeature, new FaceFeature(info.getFeatureData()), faceSimilar) == 0
                    && faceSimilar.getScore() > max) {
                max = faceSimilar.getScore();
                name = info.getName();
            }
        }
        return new CompareResult(name, max);
    }

    private boolean removeFromList(String name) {
        for (int i = 0; i < faceRegisterInfoList.size(); i++) {
            if (faceRegisterInfoList.get(i).getName().equals(name)) {
                faceRegisterInfoList.remove(i);
                return true;
            }
        }
        return false;
    }

    private static byte[] readFeature(File file) {
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream fis = new FileInputStream(file)) {
            return fis.read(data) == data.length ? data : null;
        } catch (IOException e) {
            return null;
        }
    }
}
