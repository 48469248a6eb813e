/*
 * Defers a call to FileUtils.access$1500 until get is invoked, passing the two files in the order
 * the constructor received them and returning its Long result.
 */
package org.apache.commons.io;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.function.IOSupplier;

public final class o implements IOSupplier<Long> {
    private final File a;
    private final File b;

    public o(final File source, final File target) {
        this.a = source;
        this.b = target;
    }

    @Override
    public Long get() throws IOException {
        return FileUtils.access$1500(a, b);
    }
}
