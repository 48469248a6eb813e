/*
 * Adapts Files.readAllLines to the raw IOBiFunction interface, taking a Path and a Charset;
 * andThen and asBiFunction pass the shared instance to static helpers in d2.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.d2;

/**
 * {@link IOBiFunction} for {@link Files#readAllLines(Path, Charset)}.
 */
public final class m0 implements IOBiFunction {

    public static final m0 a = new m0();

    private m0() {
    }

    @Override
    public IOBiFunction andThen(IOFunction function) {
        return d2.$default$andThen(this, function);
    }

    /**
     * The whole file is decoded into one List of String at once, so memory grows with file size;
     * an empty file gives an empty list.
     */
    @Override
    public final Object apply(Object o, Object o1) throws IOException {
        return Files.readAllLines((Path) o, (Charset) o1);
    }

    @Override
    public BiFunction asBiFunction() {
        return d2.$default$asBiFunction(this);
    }

}
