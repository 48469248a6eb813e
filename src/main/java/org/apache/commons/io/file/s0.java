package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.UserPrincipal;

import org.apache.commons.io.function.IOBiFunction;

/**
 * Adapts {@link Files#setOwner} as a {@link IOBiFunction}.
 *
 * @see Files#setOwner
 */
public final class s0 implements IOBiFunction<Path, UserPrincipal, Path> {

    /**
     * The Singleton instance.
     */
    public static final s0 a = new s0();

    /**
     * Constructs a singleton instance.
     */
    private s0() {
        // empty
    }

    /**
     * The same path is returned. A file store without an owner view throws
     * UnsupportedOperationException, and changing ownership often needs elevated privileges.
     */
    @Override
    public final Path apply(final Path path, final UserPrincipal owner) throws IOException {
        return Files.setOwner(path, owner);
    }

}
