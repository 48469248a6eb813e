/*
 * Defers FileUtils.access$1600 on a stored file until get is called, and returns its Long result.
 */
package org.apache.commons.io;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.function.IOSupplier;

public final class u implements IOSupplier<Long> {
    private final File a;

    public u(final File file) {
        this.a = file;
    }

    @Override
    public Long get() throws IOException {
        return FileUtils.access$1600(a);
    }
}
