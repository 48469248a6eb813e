/*
 * Holds a file and an Instant, and on each get passes both, file first, to FileUtils.access$2100,
 * returning its Void result.
 */
package org.apache.commons.io;

import java.io.File;
import java.io.IOException;
import java.time.Instant;

import org.apache.commons.io.function.IOSupplier;

public final class t implements IOSupplier<Void> {
    private final File a;
    private final Instant b;

    public t(final File file, final Instant time) {
        this.a = file;
        this.b = time;
    }

    @Override
    public Void get() throws IOException {
        return FileUtils.access$2100(a, b);
    }
}
