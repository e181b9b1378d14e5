/*
 * IOException subtype that only passes its message on, so callers can catch it apart from other
 * IOExceptions.
 */
package com.quanotro.exception;

import java.io.IOException;

public class IOException416 extends IOException {

    public IOException416(String detailMessage) {
        super(detailMessage);
    }

}
