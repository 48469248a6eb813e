package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.function.IOFunction;

/**
 * Adapts {@link Files#isHidden(Path)} as a {@link IOFunction}.
 *
 * @see Files#isHidden(Path)
 */
public final class y implements IOFunction<Path, Boolean> {

    /**
     * The Singleton instance.
     */
    public static final y a = new y();

    /**
     * Constructs a singleton instance.
     */
    private y() {
        // empty
    }

    /**
     * The result depends on the platform: a leading dot in the name on Unix-like systems, and the
     * hidden attribute on Windows.
     */
    @Override
    public final Boolean apply(final Path path) throws IOException {
        return Files.isHidden(path);
    }

}
