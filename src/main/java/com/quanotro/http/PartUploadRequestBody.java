/*
 * OkHttp request body that sends one byte range of a file: from startBytes up to but not including
 * endBytes, or to the end of the file when endBytes is 0, negative or past the end. The
 * constructor clamps the start and fixes contentLength; writeTo reopens the file on every call and
 * streams the range in chunks of at most 4096 bytes. A null or missing file leaves contentLength
 * at 0, so writeTo then fails.
 */
package com.quanotro.http;

import io.reactivex.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class PartUploadRequestBody extends RequestBody {

    private static final int DEFAULT_BUFFER_SIZE = 4096;
    private int mEachBufferSize = DEFAULT_BUFFER_SIZE;
    private long fileLength;
    private long startBytes;
    private long endBytes;
    private long contentLength;
    private long uploadBytes;
    private File uploadFile;
    private int readBytes = 0;
    private MediaType contentType;

    public PartUploadRequestBody(@Nullable MediaType contentType, File file, long startBytes, long endBytes) {
        this.contentType = contentType;
        // Returning early leaves uploadFile null and every length at 0; the length check in
        // writeTo throws before the file is opened.
        if (file == null || !file.exists()) {
            return;
        }
        this.uploadFile = file;
        this.fileLength = file.length();
        this.startBytes = startBytes;
        this.endBytes = endBytes;
        if (startBytes < 0) {
            startBytes = 0;
            this.startBytes = 0;
        }
        // Example with a 1000-byte file: start 200 and end 500 give 300; end 0 or 1500 gives 800;
        // start 1000 gives 0.
        if (startBytes >= fileLength) {
            this.contentLength = 0;
        } else if (endBytes > 0 && endBytes < fileLength) {
            this.contentLength = endBytes - startBytes;
        } else {
            this.contentLength = file.length() - startBytes;
        }

        // A range shorter than one buffer shrinks it, e.g. 100 bytes gives a 100-byte buffer;
        // writeTo recomputes this anyway.
        if (this.contentLength < mEachBufferSize) {
            mEachBufferSize = (int) this.contentLength;
        }
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return this.contentLength;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (this.contentLength <= 0) {
            throw new IOException("upload byte length error!");
        }
        // Each write sends the whole range again, as on a retry or after a logging interceptor.
        this.uploadBytes = 0;
        mEachBufferSize = (int) Math.min(DEFAULT_BUFFER_SIZE, this.contentLength);
        byte[] buff = new byte[mEachBufferSize];
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(this.uploadFile, "r")) {
            randomAccessFile.seek(this.startBytes);
            // The read runs before the count check, and end of file stops the loop early if the
            // file is now shorter; example: 10000 bytes go out as 4096, 4096, then 1808 once the
            // chunk shrinks.
            while ((this.readBytes = randomAccessFile.read(buff, 0, mEachBufferSize)) != -1 && this.uploadBytes < this.contentLength) {
                sink.write(buff, 0, this.readBytes);
                this.uploadBytes += this.readBytes;
                // shrink the last read so no bytes past contentLength are sent
                if ((this.contentLength - this.uploadBytes) < mEachBufferSize) {
                    mEachBufferSize = (int) (this.contentLength - this.uploadBytes);
                }
            }
        }
    }
}
