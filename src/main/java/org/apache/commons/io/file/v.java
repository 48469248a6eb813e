package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

import org.apache.commons.io.function.IOTriFunction;

/**
 * Adapts {@link Files#getAttribute(Path, String, LinkOption...)} as a {@link IOTriFunction}.
 *
 * @see Files#getAttribute(Path, String, LinkOption...)
 */
public final class v implements IOTriFunction<Path, String, LinkOption[], Object> {

    /**
     * The Singleton instance.
     */
    public static final v a = new v();

    /**
     * Constructs a singleton instance.
     */
    private v() {
        // empty
    }

    /**
     * The attribute name has the form "view:name", with "basic" as the default view. An unknown
     * name throws IllegalArgumentException.
     */
    @Override
    public final Object apply(final Path path, final String attribute, final LinkOption[] option) throws IOException {
        return Files.getAttribute(path, attribute, option);
    }

}
