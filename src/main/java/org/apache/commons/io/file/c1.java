/*
 * Adapts Files.readAttributes by name to an IO function; the string selects attributes, such as
 * "posix:permissions,owner" or "*", and the result maps each attribute name to its value.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Map;

import org.apache.commons.io.function.IOTriFunction;

public final class c1 implements IOTriFunction<Path, String, LinkOption[], Map<String, Object>> {
    public static final c1 a = new c1();

    private c1() {}

    @Override
    public Map<String, Object> apply(final Path p, final String s, final LinkOption[] l) throws IOException {
        return Files.readAttributes(p, s, l);
    }
}
