/*
 * Adapts Files.readAllLines to an IO function; the whole file is read into memory and decoded as
 * UTF-8, and malformed input fails with an IOException.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.commons.io.function.IOFunction;

public final class b implements IOFunction<Path, List<String>> {
    public static final b a = new b();

    private b() {}

    @Override
    public List<String> apply(final Path p) throws IOException {
        return Files.readAllLines(p);
    }
}
