/*
 * Adapts Files.newBufferedWriter with an OpenOption array to the raw IOBiFunction interface;
 * andThen and asBiFunction pass the shared instance to static helpers in d2.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.d2;

/**
 * {@link IOBiFunction} for {@link Files#newBufferedWriter(Path, OpenOption...)}.
 */
public final class n implements IOBiFunction {

    public static final n a = new n();

    private n() {
    }

    @Override
    public IOBiFunction andThen(IOFunction function) {
        return d2.$default$andThen(this, function);
    }

    /**
     * Text is encoded as UTF-8; an empty option array creates the file or truncates an existing
     * one, and the caller must close the writer to flush its buffer.
     */
    @Override
    public final Object apply(Object o, Object o1) throws IOException {
        return Files.newBufferedWriter((Path) o, (OpenOption[]) o1);
    }

    @Override
    public BiFunction asBiFunction() {
        return d2.$default$asBiFunction(this);
    }

}
