/*
 * Defers FileUtils.access$1700 on a stored file until get is called; each call runs it again and
 * returns its Void result.
 */
package org.apache.commons.io;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.function.IOSupplier;

public final class q implements IOSupplier<Void> {
    private final File a;

    public q(final File file) {
        this.a = file;
    }

    @Override
    public Void get() throws IOException {
        return FileUtils.access$1700(a);
    }
}
