/*
 * Holds a file and a long so that get passes both, in that order, to FileUtils.access$2300,
 * deferring the call until it is invoked.
 */
package org.apache.commons.io;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.function.IOSupplier;

public final class w implements IOSupplier<Void> {
    private final File a;
    private final long b;

    public w(final File file, final long size) {
        this.a = file;
        this.b = size;
    }

    @Override
    public Void get() throws IOException {
        return FileUtils.access$2300(a, b);
    }
}
