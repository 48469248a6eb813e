package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;

import org.apache.commons.io.function.IOBiFunction;

/**
 * Adapts {@link Files#getPosixFilePermissions} as a {@link IOBiFunction}.
 *
 * @see Files#getPosixFilePermissions
 */
public final class y0 implements IOBiFunction<Path, LinkOption[], Set<PosixFilePermission>> {

    /**
     * The Singleton instance.
     */
    public static final y0 a = new y0();

    /**
     * Constructs a singleton instance.
     */
    private y0() {
        // empty
    }

    /**
     * An empty options array follows symbolic links, while NOFOLLOW_LINKS reads the link itself.
     * File stores without a POSIX view throw UnsupportedOperationException.
     */
    @Override
    public final Set<PosixFilePermission> apply(final Path path, final LinkOption[] options) throws IOException {
        return Files.getPosixFilePermissions(path, options);
    }

}
