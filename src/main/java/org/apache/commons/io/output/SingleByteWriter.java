/*
 * Exposes the int-taking a method of one UncheckedFilterOutputStream as an IOConsumer of Integer,
 * for callbacks over boxed ints that may throw IOException.
 */
package org.apache.commons.io.output;

import java.io.IOException;

import org.apache.commons.io.function.IOConsumer;

/** Delegates to UncheckedFilterOutputStream.a(int). */
public final class SingleByteWriter implements IOConsumer<Integer> {

    private final UncheckedFilterOutputStream filterStream;

    public SingleByteWriter(final UncheckedFilterOutputStream filterStream) {
        this.filterStream = filterStream;
    }

    @Override
    public void accept(final Integer b) throws IOException {
        // Unboxing means a null Integer throws NullPointerException; otherwise the full int value
        // is passed on unchanged.
        filterStream.a(b.intValue());
    }

}
