package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.function.IOBiFunction;

/**
 * Adapts {@link Files#newDirectoryStream(Path, String)} as a {@link IOBiFunction}.
 *
 * @see Files#newDirectoryStream(Path, String)
 */
public final class w0 implements IOBiFunction<Path, String, DirectoryStream<Path>> {

    /**
     * The Singleton instance.
     */
    public static final w0 a = new w0();

    /**
     * Constructs a singleton instance.
     */
    private w0() {
        // empty
    }

    /**
     * The pattern uses glob syntax and is matched against entry file names only. An invalid
     * pattern throws PatternSyntaxException, and the caller must close the stream.
     */
    @Override
    public final DirectoryStream<Path> apply(final Path dir, final String actualPattern) throws IOException {
        return Files.newDirectoryStream(dir, actualPattern);
    }

}
