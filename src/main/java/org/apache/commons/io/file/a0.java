/*
 * Adapts Files.write for byte arrays to a three-argument IO function; with no open options the
 * file is created or truncated before the bytes are written, and the path is returned.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

import org.apache.commons.io.function.IOTriFunction;

public final class a0 implements IOTriFunction<Path, byte[], OpenOption[], Path> {
    public static final a0 a = new a0();

    private a0() {}

    @Override
    public Path apply(final Path p, final byte[] b, final OpenOption[] o) throws IOException {
        return Files.write(p, b, o);
    }
}
