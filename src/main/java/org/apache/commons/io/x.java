/*
 * Defers FileUtils.streamFiles until get is called, passing the stored directory, recursion flag
 * and extensions array; every call invokes it again with the same arguments.
 */
package org.apache.commons.io;

import java.io.File;
import java.io.IOException;
import java.util.stream.Stream;

import org.apache.commons.io.function.IOSupplier;

public final class x implements IOSupplier<Stream<File>> {
    private final File a;
    private final boolean b;
    private final String[] c;

    public x(final File directory, final boolean recursive, final String[] extensions) {
        this.a = directory;
        this.b = recursive;
        // Only the array reference is kept, so changes the caller makes to the array after
        // construction show up in later calls to get.
        this.c = extensions;
    }

    @Override
    public Stream<File> get() throws IOException {
        return FileUtils.streamFiles(a, b, c);
    }
}
