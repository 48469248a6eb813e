/*
 * Adapts Files.newByteChannel with a Set of options and attributes to the raw IOTriFunction
 * interface; andThen passes the shared instance to a static helper in s2.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.util.Set;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOTriFunction;
import org.apache.commons.io.function.s2;

/**
 * {@link IOTriFunction} for {@link Files#newByteChannel(Path, Set, FileAttribute...)}
 *
 * @see Files#newByteChannel(Path, java.util.Set, FileAttribute...)
 */
public final class p0 implements IOTriFunction {

    public static final p0 a = new p0();

    private p0() {
    }

    @Override
    public IOTriFunction andThen(IOFunction function) {
        return s2.$default$andThen(this, function);
    }

    /**
     * The attribute array only applies when the options cause the file to be created; an empty
     * option set opens the file for reading.
     */
    @Override
    public final Object apply(Object o, Object o1, Object o2) throws IOException {
        return Files.newByteChannel((Path) o, (Set) o1, (FileAttribute[]) o2);
    }

}
