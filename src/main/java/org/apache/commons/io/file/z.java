package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

import org.apache.commons.io.function.IOTriFunction;

/**
 * Adapts {@link Files#createTempFile(String, String, FileAttribute[])} as a {@link IOTriFunction}.
 *
 * @see Files#createTempFile(String, String, FileAttribute[])
 */
public final class z implements IOTriFunction<String, String, FileAttribute<?>[], Path> {

    /**
     * The Singleton instance.
     */
    public static final z a = new z();

    /**
     * Constructs a singleton instance.
     */
    private z() {
        // empty
    }

    /**
     * The file is created in the default temporary directory. A null suffix becomes ".tmp", and
     * attributes that cannot be set atomically throw UnsupportedOperationException.
     */
    @Override
    public final Path apply(final String prefix, final String suffix, final FileAttribute<?>[] attrs) throws IOException {
        return Files.createTempFile(prefix, suffix, attrs);
    }

}
