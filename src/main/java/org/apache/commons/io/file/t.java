package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import org.apache.commons.io.function.IOBiFunction;

/**
 * Adapts {@link Files#setLastModifiedTime(Path, FileTime)} as a {@link IOBiFunction}.
 *
 * @see Files#setLastModifiedTime(Path, FileTime)
 */
public final class t implements IOBiFunction<Path, FileTime, Path> {

    /**
     * The Singleton instance.
     */
    public static final t a = new t();

    /**
     * Constructs a singleton instance.
     */
    private t() {
        // empty
    }

    /**
     * The same path is returned and symbolic links are followed. The file system may store the
     * time at a coarser precision than the given value.
     */
    @Override
    public final Path apply(final Path path, final FileTime time) throws IOException {
        return Files.setLastModifiedTime(path, time);
    }

}
