// Stand-in for the maker's com.metaforge.util library, which no registry serves: only the members
// this project calls, written from its callers.
package com.metaforge.util;

/** A record of fixed size that writes itself into, and reads itself from, a byte buffer. */
public interface BinaryRecord {
    int getRecordSize();

    /** @return the number of bytes read */
    int readFrom(byte[] buffer, int offset);

    /** @return the number of bytes written */
    int writeTo(byte[] buffer, int offset);
}
