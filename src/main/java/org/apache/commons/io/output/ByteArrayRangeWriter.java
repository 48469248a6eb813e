/*
 * Adapts the three-argument a method of one UncheckedFilterOutputStream to the IOTriConsumer
 * shape, so it can be passed as a callback taking an array, offset and length that may throw
 * IOException.
 */
package org.apache.commons.io.output;

import java.io.IOException;

import org.apache.commons.io.function.IOTriConsumer;

/** Delegates to UncheckedFilterOutputStream.a(byte[], int, int). */
public final class ByteArrayRangeWriter implements IOTriConsumer<byte[], Integer, Integer> {

    private final UncheckedFilterOutputStream filterStream;

    public ByteArrayRangeWriter(final UncheckedFilterOutputStream filterStream) {
        this.filterStream = filterStream;
    }

    @Override
    public void accept(final byte[] b, final Integer off, final Integer len) throws IOException {
        // The boxed offset and length are unboxed here, so a null Integer throws
        // NullPointerException before the stream is reached.
        filterStream.a(b, off.intValue(), len.intValue());
    }

}
