/*
 * Adapts Files.createLink to the raw IOBiFunction interface; andThen and asBiFunction pass the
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
 * {@link IOBiFunction} for {@link Files#createLink(Path, Path) Files.createLink(Path, Path)}.
 */
public final class m1 implements IOBiFunction {

    public static final m1 a = new m1();

    private m1() {
    }

    @Override
    public IOBiFunction andThen(IOFunction function) {
        return d2.$default$andThen(this, function);
    }

    /**
     * Order matters: the first Path is the new link to create and the second is the existing file
     * it points to; the result is the link's Path.
     */
    @Override
    public final Object apply(Object o, Object o1) throws IOException {
        return Files.createLink((Path) o, (Path) o1);
    }

    @Override
    public BiFunction asBiFunction() {
        return d2.$default$asBiFunction(this);
    }

}
