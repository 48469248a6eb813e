/*
 * Adapts Files.write for lines to an IO function; each CharSequence is encoded as UTF-8 and
 * followed by the platform line separator, then the path is returned.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

import org.apache.commons.io.function.IOTriFunction;

public final class e implements IOTriFunction<Path, Iterable<? extends CharSequence>, OpenOption[], Path> {
    public static final e a = new e();

    private e() {}

    @Override
    public Path apply(final Path p, final Iterable<? extends CharSequence> l, final OpenOption[] o) throws IOException {
        return Files.write(p, l, o);
    }
}
