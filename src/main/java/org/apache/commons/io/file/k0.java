/*
 * Adapts Files.newByteChannel with an OpenOption array to the raw IOBiFunction interface; andThen
 * and asBiFunction pass the shared instance to static helpers in d2.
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
 *  {@link IOBiFunction} for {@link Files#newByteChannel(Path, OpenOption...)}
 */
public final class k0 implements IOBiFunction {

    public static final k0 a = new k0();

    private k0() {
    }

    @Override
    public IOBiFunction andThen(IOFunction function) {
        return d2.$default$andThen(this, function);
    }

    /**
     * The second argument must be an OpenOption array; an empty array opens the file for reading
     * only, and the returned channel stays open until the caller closes it.
     */
    @Override
    public final Object apply(Object o, Object o1) throws IOException {
        return Files.newByteChannel((Path) o, (OpenOption[]) o1);
    }

    @Override
    public BiFunction asBiFunction() {
        return d2.$default$asBiFunction(this);
    }

}
