/*
 * Adapts Files.createDirectories to the raw IOBiFunction interface; andThen and asBiFunction pass
 * the shared instance to static helpers in d2.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.d2;

/**
 * {@link IOBiFunction} for {@link Files#createDirectories(Path, FileAttribute...)}.
 */
public final class o0 implements IOBiFunction {

    public static final o0 a = new o0();

    private o0() {
    }

    @Override
    public IOBiFunction andThen(IOFunction function) {
        return d2.$default$andThen(this, function);
    }

    /**
     * Missing parent directories are created too, and a directory that already exists is not an
     * error; an existing non-directory at the path throws FileAlreadyExistsException.
     */
    @Override
    public final Object apply(Object o, Object o1) throws IOException {
        return Files.createDirectories((Path) o, (FileAttribute[]) o1);
    }

    @Override
    public BiFunction asBiFunction() {
        return d2.$default$asBiFunction(this);
    }

}
