package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;

import org.apache.commons.io.function.IOBiFunction;

/**
 * Adapts {@link Files#setPosixFilePermissions} as a {@link IOBiFunction}.
 *
 * @see Files#setPosixFilePermissions
 */
public final class w implements IOBiFunction<Path, Set<PosixFilePermission>, Path> {

    /**
     * The Singleton instance.
     */
    public static final w a = new w();

    /**
     * Constructs a singleton instance.
     */
    private w() {
        // empty
    }

    /**
     * The given set replaces every existing permission, so an empty set clears them all. Non-POSIX
     * file stores throw UnsupportedOperationException.
     */
    @Override
    public final Path apply(final Path path, final Set<PosixFilePermission> perms) throws IOException {
        return Files.setPosixFilePermissions(path, perms);
    }

}
