package org.apache.commons.io.file;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

import org.apache.commons.io.function.IOTriFunction;

/**
 * Adapts {@link Files#newBufferedWriter(Path, Charset, OpenOption...)} as a {@link IOTriFunction}.
 *
 * @see Files#newBufferedWriter(Path, Charset, OpenOption...)
 */
public final class q0 implements IOTriFunction<Path, Charset, OpenOption[], BufferedWriter> {

    /**
     * The Singleton instance.
     */
    public static final q0 a = new q0();

    /**
     * Constructs a singleton instance.
     */
    private q0() {
        // empty
    }

    /**
     * The caller owns the returned writer and must close it. With no options the file is created
     * or truncated, and characters the charset cannot encode throw on write.
     */
    @Override
    public final BufferedWriter apply(final Path path, final Charset charset, final OpenOption[] openOption) throws IOException {
        return Files.newBufferedWriter(path, charset, openOption);
    }

}
