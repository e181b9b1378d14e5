/*
 * Checked exception whose only state is the message given to its constructor.
 */
package com.quanotro.exception;

public class DataParseException extends Exception {

    public DataParseException(String msg) {
        super(msg);
    }

}
