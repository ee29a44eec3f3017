// Stand-in for Walle's WalleChannelReader: reads the channel the installed APK file was marked with.
//
// The channel mark (this project's format, on the APK Signing Block of APK Signature Scheme v2):
// the APK Signing Block sits just before the ZIP central directory and holds id-value pairs; the
// channel is the value of the pair with id CHANNEL_ID, as UTF-8 text. All numbers are little-endian:
//   uint64 size of the block after this field
//   pairs: uint64 length of the pair after this field, uint32 id, value (length - 4 bytes)
//   uint64 size (again), the 16 bytes "APK Sig Block 42"
// The central directory's offset is read from the End of Central Directory record (signature
// 0x06054b50, offset at byte 16, comment length at byte 20, 22 bytes plus the comment) at the file's end.
// getChannel gives null when the file holds no such block or pair, or cannot be read.
package com.meituan.android.walle;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    /** Id of the channel pair: "chnl" read as a little-endian uint32. */
    public static final int CHANNEL_ID = 0x6c6e6863;
    public static final String MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            long cdOffset = centralDirectoryOffset(apk);
            if (cdOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(apk, cdOffset - 24, 24);
            long size = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            if (!MAGIC.equals(new String(magic, StandardCharsets.US_ASCII)) || size < 24 || size > cdOffset - 8) {
                return null;
            }
            ByteBuffer pairs = read(apk, cdOffset - size, (int) (size - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                if (id == CHANNEL_ID) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The offset held by the End of Central Directory record, or -1 where there is none. */
    private static long centralDirectoryOffset(RandomAccessFile apk) throws IOException {
        int tailLength = (int) Math.min(apk.length(), 22 + 0xffff);
        ByteBuffer tail = read(apk, apk.length() - tailLength, tailLength);
        for (int pos = tailLength - 22; pos >= 0; pos--) {
            if (tail.getInt(pos) == 0x06054b50 && (tail.getShort(pos + 20) & 0xffff) == tailLength - 22 - pos) {
                return tail.getInt(pos + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
