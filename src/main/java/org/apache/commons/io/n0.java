/*
 * Binds an input stream so that reading into a slice of a buffer becomes a three-argument IO
 * function; offset and length are unboxed, and a result of -1 marks the end of the stream.
 */
package org.apache.commons.io;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.function.IOTriFunction;

public final class n0 implements IOTriFunction<byte[], Integer, Integer, Integer> {

    private final InputStream a;

    public n0(final InputStream stream) {
        this.a = stream;
    }

    @Override
    public Integer apply(final byte[] buffer, final Integer offset, final Integer length) throws IOException {
        return a.read(buffer, offset, length);
    }

}
