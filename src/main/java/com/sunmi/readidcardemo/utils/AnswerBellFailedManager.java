/*
 * Uses the same player as the success bell but loads the failure sound; the context passed to the
 * constructor is not used.
 */
package com.sunmi.readidcardemo.utils;

import android.content.Context;

import com.sunmi.readidcardemo.R;

/**
 * 打卡失败的提示音: plays raw/answer_bell_failed once per startPlay.
 */
public class AnswerBellFailedManager extends AnswerBellManager {

    public AnswerBellFailedManager(Context context) {
        super(R.raw.answer_bell_failed);
    }
}
