/*
 * Lifecycle callbacks for a single download, each given its DownInfo. Every method has an empty
 * default, so an implementer overrides only the events it needs.
 */
package com.quanotro.listener;

import com.quanotro.bean.DownInfo;

public interface DownLoadListener {

    default void onDownComplete(DownInfo resultBean) {

    }

    default void onDownError(DownInfo resultBean) {

    }

    default void onDownSpeed(DownInfo resultBean, long speed) {

    }

    default void onDownStart(DownInfo resultBean) {

    }

    default void onDownWaiting(DownInfo resultBean) {

    }

    default void onDownProgress(DownInfo resultBean, long currentLength, long countLength, boolean isFinish) {

    }


    default void onMd5Verify(DownInfo resultBean) {

    }
}
