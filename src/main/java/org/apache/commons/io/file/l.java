/*
 * Adapts Files.createFile to the raw IOBiFunction interface, taking a Path and an attribute array
 * and returning the new file's Path; andThen and asBiFunction pass the shared instance to static
 * helpers in d2.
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
 * {@link IOBiFunction} for {@link java.nio.file.Files#createFile(Path, FileAttribute[])}.
 */
public final class l implements IOBiFunction {

    public static final l a = new l();

    private l() {
    }

    @Override
    public IOBiFunction andThen(IOFunction function) {
        return d2.$default$andThen(this, function);
    }

    /**
     * The existence check and the creation happen as one atomic step, so an existing file throws
     * FileAlreadyExistsException rather than being overwritten.
     */
    @Override
    public final Object apply(Object o, Object o1) throws IOException {
        return Files.createFile((Path) o, (FileAttribute[]) o1);
    }

    @Override
    public BiFunction asBiFunction() {
        return d2.$default$asBiFunction(this);
    }

}
