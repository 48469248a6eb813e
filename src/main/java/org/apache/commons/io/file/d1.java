/*
 * Adapts Files.walkFileTree to an IO function; it drives the given visitor depth-first over the
 * tree and returns the start path when the walk ends.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.function.IOBiFunction;

public final class d1 implements IOBiFunction<Path, FileVisitor<? super Path>, Path> {
    public static final d1 a = new d1();

    private d1() { }

    @Override
    public Path apply(final Path p, final FileVisitor<? super Path> f) throws IOException {
        return Files.walkFileTree(p, f);
    }
}
