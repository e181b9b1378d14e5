/*
 * Helpers for download files: writing a response body into a file at an offset while feeding a
 * FileListener, checking a file slice by slice against a list of MD5 hashes, whole-file MD5,
 * deletion and hex encoding. toHexString is the shared encoder for both MD5 paths here and for
 * MD5Utils.
 */
package com.quanotro.util;

import com.quanotro.listener.FileListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.List;

import okhttp3.ResponseBody;

public class FileUtils {

    private static final int BUFFER_SIZE = 8192;

    /**
     * 把响应体从 start 处写入文件。全部写完返回 "complete"；分片校验失败返回 "md5"。
     * 分片模式下每次读取不超过一个分片长度（listener.getByte()），一次读取最多跨过一个分片边界。
     */
    public static String writeToFile(ResponseBody body, File file, long start, FileListener listener) throws IOException {
        // The buffer shrinks to the slice length when that is below 8192, so a 4096-byte slice
        // gives 4096-byte reads. A zero or negative slice length keeps 8192.
        int size = BUFFER_SIZE;
        if (listener != null && listener.getByte() > 0 && listener.getByte() < BUFFER_SIZE) {
            size = (int) listener.getByte();
        }
        byte[] buf = new byte[size];
        try (InputStream is = body.byteStream(); RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // Mode "rw" keeps the bytes already in the file, so seeking to start continues without
            // truncating earlier data.
            raf.seek(start);
            long time = System.currentTimeMillis();
            long bytes = 0;
            int read;
            while ((read = is.read(buf)) != -1) {
                raf.write(buf, 0, read);
                bytes += read;
                if (listener != null) {
                    // fileWhile sees each chunk right after it is written. Returning true stops
                    // the copy with "md5", and that chunk stays in the file.
                    if (listener.fileWhile(buf, read)) {
                        return "md5";
                    }
                    long now = System.currentTimeMillis();
                    // Speed is reported in bytes per second over windows of at least one second.
                    // For example, 300000 bytes in 1500 ms reports 200000, and then both counters
                    // restart.
                    if (now - time >= 1000) {
                        listener.speed(bytes * 1000 / (now - time));
                        time = now;
                        bytes = 0;
                    }
                }
            }
            // fileEnd is asked once after the end of the stream; true also yields "md5".
            if (listener != null && listener.fileEnd()) {
                return "md5";
            }
            return "complete";
        } finally {
            // The body is closed on every path, including early returns and exceptions;
            // IOExceptions still propagate to the caller.
            body.close();
        }
    }

    /**
     * 从文件头起逐片校验 MD5，返回第一个未通过（或不完整）的分片序号，全部通过时返回 md5s.size()。
     * 不完整的非最后分片已读的字节留在 messageDigest 中，续传时接着计算；其余情况 messageDigest 为初始状态。
     */
    public static int checkSliceMD5(MessageDigest messageDigest, File file, int sectionLength, List<String> md5s) {
        // Starts from a clean digest, discarding any earlier state in messageDigest.
        messageDigest.reset();
        byte[] buf = new byte[sectionLength];
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            for (int i = 0; i < md5s.size(); i++) {
                int read = 0;
                int n;
                // Keeps reading until the slice is full or the file ends, since one read may
                // return fewer bytes than asked for.
                while (read < sectionLength && (n = raf.read(buf, read, sectionLength - read)) != -1) {
                    read += n;
                }
                messageDigest.update(buf, 0, read);
                // Example with 4 hashes, sectionLength 100 and a 250-byte file: slices 0 and 1
                // pass, then slice 2 reads only 50 bytes and is not the last, so 2 is returned
                // with those 50 bytes still in the digest.
                if (read < sectionLength && i < md5s.size() - 1) {
                    return i;
                }
                // The last slice may be short and is compared as it is; digest() also resets
                // messageDigest for the next slice.
                if (!toHexString(messageDigest.digest()).equalsIgnoreCase(md5s.get(i))) {
                    return i;
                }
            }
            return md5s.size();
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error, including a missing file, the check restarts from slice 0 with an
            // empty digest.
            messageDigest.reset();
            return 0;
        }
    }

    /**
     * 文件的 MD5，32 位小写十六进制；读取失败返回 null
     */
    public static String md5sum(String path) {
        try (InputStream is = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[BUFFER_SIZE];
            int read;
            while ((read = is.read(buf)) != -1) {
                md.update(buf, 0, read);
            }
            return toHexString(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean deleteFile(File file) {
        // Returns false when the file is null, absent or could not be deleted.
        return file != null && file.exists() && file.delete();
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Writes two lowercase hex digits per byte, high nibble first. Masking with 0xf undoes
            // sign extension, so byte -1 gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
