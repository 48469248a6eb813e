/*
 * Adapts Files.copy from a path into an output stream to an IO function, boxing the number of
 * bytes copied; the output stream is left open.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.function.IOBiFunction;

public final class c0 implements IOBiFunction<Path, OutputStream, Long> {
    public static final c0 a = new c0();

    private c0() {}

    @Override
    public Long apply(final Path p, final OutputStream o) throws IOException {
        return Files.copy(p, o);
    }
}
