/*
 * Adapts Files.move to a three-argument IO function taking source, target and copy options;
 * without REPLACE_EXISTING, an existing target makes the move fail.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.function.IOTriFunction;

public final class b0 implements IOTriFunction<Path, Path, CopyOption[], Path> {
    public static final b0 a = new b0();

    private b0() {}

    @Override
    public Path apply(final Path f, final Path t, final CopyOption[] c) throws IOException {
        return Files.move(f, t, c);
    }
}
