/*
 * Wraps one UncheckedFilterOutputStream as an IOConsumer of byte arrays, so its one-argument a
 * method can be passed as a callback that may throw IOException.
 */
package org.apache.commons.io.output;

import java.io.IOException;

import org.apache.commons.io.function.IOConsumer;

/** Delegates to UncheckedFilterOutputStream.a(byte[]). */
public final class ByteArrayWriter implements IOConsumer<byte[]> {

    private final UncheckedFilterOutputStream filterStream;

    public ByteArrayWriter(final UncheckedFilterOutputStream filterStream) {
        this.filterStream = filterStream;
    }

    @Override
    public void accept(final byte[] b) throws IOException {
        // The array is handed over as is, with no copy or null check at this level.
        filterStream.a(b);
    }

}
