/*
 * Defers FileUtils.access$1800 on a stored file until get runs, and passes its Void result
 * through.
 */
package org.apache.commons.io;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.function.IOSupplier;

public final class s implements IOSupplier<Void> {
    private final File a;

    public s(final File file) {
        this.a = file;
    }

    @Override
    public Void get() throws IOException {
        return FileUtils.access$1800(a);
    }

}
