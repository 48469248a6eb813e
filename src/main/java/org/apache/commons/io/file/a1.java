/*
 * Adapts Files.getFileStore to an IO function; the private constructor leaves the shared instance
 * in field a as the only one.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.function.IOFunction;

public final class a1 implements IOFunction<Path, FileStore> {
    public static final a1 a = new a1();

    private a1() {}

    @Override
    public FileStore apply(final Path p) throws IOException {
        return Files.getFileStore(p);
    }
}
