package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

import org.apache.commons.io.function.IOTriFunction;

/**
 * Adapts {@link Files#readAttributes(Path, Class, LinkOption...)} as a {@link IOTriFunction}.
 *
 * @see Files#readAttributes(Path, Class, LinkOption...)
 */
public final class r0 implements IOTriFunction<Path, Class<? extends BasicFileAttributes>, LinkOption[], BasicFileAttributes> {

    /**
     * The Singleton instance.
     */
    public static final r0 a = new r0();

    /**
     * Constructs a singleton instance.
     */
    private r0() {
        // empty
    }

    /**
     * Symbolic links are followed unless NOFOLLOW_LINKS is passed. An attribute type the file
     * system cannot supply throws UnsupportedOperationException.
     */
    @Override
    public final BasicFileAttributes apply(final Path path, final Class<? extends BasicFileAttributes> type, final LinkOption[] option) throws IOException {
        return Files.readAttributes(path, type, option);
    }

}
