package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.apache.commons.io.function.IOTriFunction;

/**
 * Adapts {@link Files#walk(Path, int, FileVisitOption...)} as a {@link IOTriFunction}.
 *
 * @see Files#walk(Path, int, FileVisitOption...)
 */
public final class v0 implements IOTriFunction<Path, Integer, FileVisitOption[], Stream<Path>> {

    /**
     * The Singleton instance.
     */
    public static final v0 a = new v0();

    /**
     * Constructs a singleton instance.
     */
    private v0() {
        // empty
    }

    /**
     * Unboxing a null depth throws NullPointerException, and a negative depth throws
     * IllegalArgumentException. A depth of 0 yields only the start path, and the stream must be
     * closed.
     */
    @Override
    public final Stream<Path> apply(final Path path, final Integer depth, final FileVisitOption[] option) throws IOException {
        return Files.walk(path, depth, option);
    }

}
