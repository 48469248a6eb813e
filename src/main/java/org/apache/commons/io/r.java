package org.apache.commons.io;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.function.IOSupplier;

public final class r implements IOSupplier<Void> {
    private final File a;
    private final File b;

    public r(final File first, final File second) {
        this.a = first;
        this.b = second;
    }

    @Override
    public Void get() throws IOException {
        return FileUtils.access$1900(a, b);
    }
}
