/*
 * Callbacks of IdentityCardHandler.compound: onStart first, then onSuccess or, on any throw,
 * onFailed.
 */
package com.melrotro.idcard.listener;

import com.melrotro.idcard.entity.IdentityCard;

public interface CompoundListener {
    void onStart();

    void onSuccess(IdentityCard info);

    void onFailed(Throwable throwable);
}
