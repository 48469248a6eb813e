package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.function.IOBiFunction;

/**
 * Adapts {@link Files#newDirectoryStream(Path, DirectoryStream.Filter)} as a {@link IOBiFunction}.
 *
 * @see Files#newDirectoryStream(Path, DirectoryStream.Filter)
 */
public final class x0 implements IOBiFunction<Path, DirectoryStream.Filter<? super Path>, DirectoryStream<Path>> {

    /**
     * The Singleton instance.
     */
    public static final x0 a = new x0();

    /**
     * Constructs a singleton instance.
     */
    private x0() {
        // empty
    }

    /**
     * An IOException thrown by the filter during iteration arrives wrapped in
     * DirectoryIteratorException. The caller must close the stream once iteration is done.
     */
    @Override
    public final DirectoryStream<Path> apply(final Path dir, final DirectoryStream.Filter<? super Path> filter) throws IOException {
        return Files.newDirectoryStream(dir, filter);
    }

}
