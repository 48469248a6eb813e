/*
 * Defers FileUtils.access$2800 on a stored file until get is called, and returns the Instant it
 * yields.
 */
package org.apache.commons.io;

import java.io.File;
import java.io.IOException;
import java.time.Instant;

import org.apache.commons.io.function.IOSupplier;

public final class y implements IOSupplier<Instant> {
    private final File a;

    public y(final File file) {
        this.a = file;
    }

    @Override
    public Instant get() throws IOException {
        return FileUtils.access$2800(a);
    }
}
