package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

import org.apache.commons.io.function.IOTriFunction;

/**
 * Adapts {@link Files#createSymbolicLink(Path, Path, FileAttribute[])} as a {@link IOTriFunction}.
 *
 * @see Files#createSymbolicLink(Path, Path, FileAttribute[])
 */
public final class s implements IOTriFunction<Path, Path, FileAttribute<?>[], Path> {

    /**
     * The Singleton instance.
     */
    public static final s a = new s();

    /**
     * Constructs a singleton instance.
     */
    private s() {
        // empty
    }

    /**
     * The target is not checked for existence. A relative target is resolved against the link's
     * parent, and an existing link path throws FileAlreadyExistsException.
     */
    @Override
    public final Path apply(final Path link, final Path target, final FileAttribute<?>[] attrs) throws IOException {
        return Files.createSymbolicLink(link, target, attrs);
    }

}
