/*
 * Adapts the four-argument Files.createTempFile to the raw IOQuadFunction interface; andThen
 * passes this shared instance to a static helper in m2.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOQuadFunction;
import org.apache.commons.io.function.m2;

/**
 * {@link IOQuadFunction} for {@link Files#createTempFile(Path, String, String, FileAttribute...)}.
 */
public final class i implements IOQuadFunction {

    public static final i a = new i();

    private i() {
    }

    @Override
    public IOQuadFunction andThen(IOFunction function) {
        return m2.$default$andThen(this, function);
    }

    /**
     * Arguments map in order to directory, prefix, suffix and attribute array; a null suffix makes
     * Files use ".tmp", and the created file is not deleted automatically.
     */
    @Override
    public final Object apply(Object o, Object o1, Object o2, Object o3) throws IOException {
        return Files.createTempFile((Path) o, (String) o1, (String) o2, (FileAttribute[]) o3);
    }

}
