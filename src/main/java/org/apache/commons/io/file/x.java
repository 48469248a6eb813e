package org.apache.commons.io.file;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.function.IOTriFunction;

/**
 * Adapts {@link Files#copy(InputStream, Path, CopyOption...)} as a {@link IOTriFunction}.
 *
 * @see Files#copy(InputStream, Path, CopyOption...)
 */
public final class x implements IOTriFunction<InputStream, Path, CopyOption[], Long> {

    /**
     * The Singleton instance.
     */
    public static final x a = new x();

    /**
     * Constructs a singleton instance.
     */
    private x() {
        // empty
    }

    /**
     * Without REPLACE_EXISTING, an existing target throws FileAlreadyExistsException. The stream
     * is read to its end but left open, and the byte count is returned.
     */
    @Override
    public final Long apply(final InputStream in, final Path target, final CopyOption[] options) throws IOException {
        return Files.copy(in, target, options);
    }

}
