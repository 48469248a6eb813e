/*
 * Adapts the four-argument Files.walkFileTree to the raw IOQuadFunction interface; andThen passes
 * the shared instance to a static helper in m2.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOQuadFunction;
import org.apache.commons.io.function.m2;

/**
 * {@link IOQuadFunction} for {@link Files#walkFileTree(Path, Set, int, FileVisitor)}.
 */
public final class j implements IOQuadFunction {

    public static final j a = new j();

    private j() {
    }

    @Override
    public IOQuadFunction andThen(IOFunction function) {
        return m2.$default$andThen(this, function);
    }

    /**
     * The depth arrives boxed and is unboxed with intValue, so a null depth throws
     * NullPointerException; depth 0 visits only the start path, and the result is the start path.
     */
    @Override
    public final Object apply(Object o, Object o1, Object o2, Object o3) throws IOException {
        return Files.walkFileTree((Path) o, (Set) o1, ((Integer) o2).intValue(), (FileVisitor) o3);
    }

}
