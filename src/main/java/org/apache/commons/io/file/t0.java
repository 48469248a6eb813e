package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.function.IOFunction;

/**
 * Adapts {@link Files#deleteIfExists(Path)} as a {@link IOFunction}.
 *
 * @see Files#deleteIfExists(Path)
 */
public final class t0 implements IOFunction<Path, Boolean> {

    /**
     * The Singleton instance.
     */
    public static final t0 a = new t0();

    /**
     * Constructs a singleton instance.
     */
    private t0() {
        // empty
    }

    /**
     * Returns true only when this call deleted the file and false when nothing existed. A
     * non-empty directory throws DirectoryNotEmptyException.
     */
    @Override
    public final Boolean apply(final Path path) throws IOException {
        return Files.deleteIfExists(path);
    }

}
