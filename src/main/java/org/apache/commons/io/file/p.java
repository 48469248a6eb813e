/*
 * Adapts Files.createTempDirectory in a given parent to the raw IOTriFunction interface; andThen
 * passes the shared instance to a static helper in s2.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOTriFunction;
import org.apache.commons.io.function.s2;

/**
 *  {@link IOTriFunction} for {@link Files#createTempDirectory(Path, String, FileAttribute...)}.
 */
public final class p implements IOTriFunction {

    public static final p a = new p();

    private p() {
    }

    @Override
    public IOTriFunction andThen(IOFunction function) {
        return s2.$default$andThen(this, function);
    }

    /**
     * Arguments map in order to parent directory, name prefix and attribute array; the new
     * directory is not removed automatically.
     */
    @Override
    public final Object apply(Object o, Object o1, Object o2) throws IOException {
        return Files.createTempDirectory((Path) o, (String) o1, (FileAttribute[]) o2);
    }

}
