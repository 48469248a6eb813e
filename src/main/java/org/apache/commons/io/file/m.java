/*
 * Adapts Files.isSameFile to the raw IOBiFunction interface; andThen and asBiFunction pass the
 * shared instance to static helpers in d2.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.d2;

/**
 * {@link IOBiFunction} for {@link Files#isSameFile(Path, Path)}.
 */
public final class m implements IOBiFunction {

    public static final m a = new m();

    private m() {
    }

    @Override
    public IOBiFunction andThen(IOFunction function) {
        return d2.$default$andThen(this, function);
    }

    /**
     * The boolean result is boxed to Boolean; two equal paths give true without checking that the
     * file exists.
     */
    @Override
    public final Object apply(Object o, Object o1) throws IOException {
        return Files.isSameFile((Path) o, (Path) o1);
    }

    @Override
    public BiFunction asBiFunction() {
        return d2.$default$asBiFunction(this);
    }

}
