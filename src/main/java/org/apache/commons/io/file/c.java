/*
 * Adapts Files.find to a four-argument IO function over a start path, a maximum depth, a matcher
 * and visit options.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.function.BiPredicate;
import java.util.stream.Stream;

import org.apache.commons.io.function.IOQuadFunction;

public final class c implements IOQuadFunction<Path, Integer, BiPredicate<Path, BasicFileAttributes>, FileVisitOption[], Stream<Path>> {
    public static final c a = new c();

    private c() {}

    @Override
    public Stream<Path> apply(final Path p, final Integer i, final BiPredicate<Path, BasicFileAttributes> m,
            final FileVisitOption[] f) throws IOException {
        // The Integer depth is unboxed here, so a null depth throws NullPointerException; the
        // returned stream is lazy, holds directories open and should be closed.
        return Files.find(p, i, m, f);
    }
}
