/*
 * Adapts Files.createDirectory to an IO function; only the last path element is created, so a
 * missing parent or an existing entry makes it fail.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

import org.apache.commons.io.function.IOBiFunction;

public final class g implements IOBiFunction<Path, FileAttribute<?>[], Path> {
    public static final g a = new g();

    private g() {}

    @Override
    public Path apply(final Path p, final FileAttribute<?>[] a) throws IOException {
        return Files.createDirectory(p, a);
    }
}
