// Stand-in for the maker's com.metaforge.util library, which no registry serves: only the members
// this project calls, written from its callers. Big-endian, as ByteWriter.
package com.metaforge.util;

public final class ByteReader {
    private ByteReader() {
    }

    public static int readInt(byte[] buffer, int offset) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (buffer[offset + i] & 0xFF);
        }
        return value;
    }

    public static long readLong(byte[] buffer, int offset) {
        return ((long) readInt(buffer, offset) << 32) | (readInt(buffer, offset + 4) & 0xFFFFFFFFL);
    }
}
