/*
 * Adapts Files.copy between paths to an IO function; without REPLACE_EXISTING the copy fails if
 * the target exists, and a directory is copied without its contents.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.function.IOTriFunction;

public final class e1 implements IOTriFunction<Path, Path, CopyOption[], Path> {
    public static final e1 a = new e1();

    private e1() {}

    @Override
    public Path apply(final Path s, final Path t, final CopyOption[] o) throws IOException {
        return Files.copy(s, t, o);
    }
}
