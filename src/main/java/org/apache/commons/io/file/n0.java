/*
 * Adapts the four-argument Files.write for lines of text to the raw IOQuadFunction interface;
 * andThen passes the shared instance to a static helper in m2.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOQuadFunction;
import org.apache.commons.io.function.m2;

/**
 * {@link IOQuadFunction} for {@link Files#write(Path, Iterable, Charset, OpenOption...)}.
 */
public final class n0 implements IOQuadFunction {

    public static final n0 a = new n0();

    private n0() {
    }

    @Override
    public IOQuadFunction andThen(IOFunction function) {
        return m2.$default$andThen(this, function);
    }

    /**
     * Each element of the Iterable is written followed by the platform line separator; with an
     * empty option array the file is created or truncated first.
     */
    @Override
    public final Object apply(Object o, Object o1, Object o2, Object o3) throws IOException {
        return Files.write((Path) o, (Iterable) o1, (Charset) o2, (OpenOption[]) o3);
    }

}
