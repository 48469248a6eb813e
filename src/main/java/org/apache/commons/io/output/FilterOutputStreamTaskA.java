/*
 * Packages the no-argument a method of one UncheckedFilterOutputStream as an IORunnable, so that
 * call can be stored and run later with IOException left to propagate.
 */
package org.apache.commons.io.output;

import java.io.IOException;

import org.apache.commons.io.function.IORunnable;

/** Delegates to UncheckedFilterOutputStream.a(). */
public final class FilterOutputStreamTaskA implements IORunnable {

    private final UncheckedFilterOutputStream filterStream;

    public FilterOutputStreamTaskA(final UncheckedFilterOutputStream filterStream) {
        this.filterStream = filterStream;
    }

    @Override
    public void run() throws IOException {
        // Any IOException from the stream passes straight to whoever calls run.
        filterStream.a();
    }

}
