/*
 * Adapts Files.setAttribute to a four-argument IO function; the attribute string has the form
 * "view:name", such as "dos:hidden", and "basic" is assumed when no view is given.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

import org.apache.commons.io.function.IOQuadFunction;

public final class f implements IOQuadFunction<Path, String, Object, LinkOption[], Path> {
    public static final f a = new f();

    private f() {}

    @Override
    public Path apply(final Path p, final String attribute, final Object o, final LinkOption[] l) throws IOException {
        return Files.setAttribute(p, attribute, o, l);
    }
}
