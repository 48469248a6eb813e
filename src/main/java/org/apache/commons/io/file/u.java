package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.function.IOFunction;

/**
 * Adapts {@link Files#readSymbolicLink(Path)} as a {@link IOFunction}.
 *
 * @see Files#readSymbolicLink(Path)
 */
public final class u implements IOFunction<Path, Path> {

    /**
     * The Singleton instance.
     */
    public static final u a = new u();

    /**
     * Constructs a singleton instance.
     */
    private u() {
        // empty
    }

    /**
     * A path that is not a symbolic link throws NotLinkException. The returned target is not
     * resolved and may be relative.
     */
    @Override
    public final Path apply(final Path path) throws IOException {
        return Files.readSymbolicLink(path);
    }

}
