/*
 * Checked exception holding a numeric error code beside its message; errorMessage repeats the
 * value also passed to super.
 */
package com.quanotro.exception;

public class ErrorCodeException extends Exception {

    public int errorCode;

    public String errorMessage;

    public ErrorCodeException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

}
