// Stand-in for the maker's com.metaforge.util library, which no registry serves: only the members
// this project calls, written from its callers. Big-endian, as ByteReader.
package com.metaforge.util;

public final class ByteWriter {
    private ByteWriter() {
    }

    public static void writeInt(int value, byte[] buffer, int offset) {
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) value;
            value >>>= 8;
        }
    }

    public static void writeLong(long value, byte[] buffer, int offset) {
        writeInt((int) (value >>> 32), buffer, offset);
        writeInt((int) value, buffer, offset + 4);
    }
}
