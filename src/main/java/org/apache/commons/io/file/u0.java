package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.function.IOFunction;

/**
 * Adapts {@link Files#newDirectoryStream(Path)} as a {@link IOFunction}.
 *
 * @see Files#newDirectoryStream(Path)
 */
public final class u0 implements IOFunction<Path, DirectoryStream<Path>> {

    /**
     * The Singleton instance.
     */
    public static final u0 a = new u0();

    /**
     * Constructs a singleton instance.
     */
    private u0() {
        // empty
    }

    /**
     * The caller must close the stream. It can be iterated only once, and entries come in no
     * guaranteed order.
     */
    @Override
    public final DirectoryStream<Path> apply(final Path dir) throws IOException {
        return Files.newDirectoryStream(dir);
    }

}
