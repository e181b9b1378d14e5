/*
 * Contract for checking each written chunk, checking the end of writing, and reporting speed.
 */
package com.quanotro.listener;

public interface FileListener {

    long getByte();

    boolean fileWhile(byte[] buf, int read);

    boolean fileEnd();

    void speed(long speed);
}
