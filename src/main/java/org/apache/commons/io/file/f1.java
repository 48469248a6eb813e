/*
 * Adapts Files.newOutputStream to an IO function; with no options the file is created, or
 * truncated if it exists, and the caller must close the stream.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

import org.apache.commons.io.function.IOBiFunction;

public final class f1 implements IOBiFunction<Path, OpenOption[], OutputStream> {
    public static final f1 a = new f1();

    private f1() {}

    @Override
    public OutputStream apply(final Path p, final OpenOption[] o) throws IOException {
        return Files.newOutputStream(p, o);
    }
}
