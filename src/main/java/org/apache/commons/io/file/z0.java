package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.function.IOFunction;

/**
 * Adapts {@link Files#probeContentType(Path)} as a {@link IOFunction}.
 *
 * @see Files#probeContentType(Path)
 */
public final class z0 implements IOFunction<Path, String> {

    /**
     * The Singleton instance.
     */
    public static final z0 a = new z0();

    /**
     * Constructs a singleton instance.
     */
    private z0() {
        // empty
    }

    /**
     * Returns null when no installed detector recognises the path. The result can therefore differ
     * between platforms for the same file.
     */
    @Override
    public final String apply(final Path path) throws IOException {
        return Files.probeContentType(path);
    }

}
