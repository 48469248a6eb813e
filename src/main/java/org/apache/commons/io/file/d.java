/*
 * Adapts Files.walk with no depth limit to an IO function; the stream is lazy and depth-first from
 * the start path, and it must be closed to release directory handles.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.apache.commons.io.function.IOBiFunction;

public final class d implements IOBiFunction<Path, FileVisitOption[], Stream<Path>> {
    public static final d a = new d();

    private d() { }

    @Override
    public Stream<Path> apply(final Path p, final FileVisitOption[] f) throws IOException {
        return Files.walk(p,f);
    }
}
