/*
 * Captures link options, delete options and a path at construction. When apply receives the POSIX
 * attributes, it passes all four to PathUtils.access$1400, attributes last, and returns the path
 * that call gives back.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFileAttributes;

import org.apache.commons.io.function.IOFunction;

public final class f0 implements IOFunction<PosixFileAttributes, Path> {
    private final LinkOption[] a;
    private final DeleteOption[] b;
    private final Path c;

    public f0(final LinkOption[] linkOptions, final DeleteOption[] deleteOptions, final Path path) {
        this.a = linkOptions;
        this.b = deleteOptions;
        this.c = path;
    }

    @Override
    public Path apply(final PosixFileAttributes attributes) throws IOException {
        return PathUtils.access$1400(a, b, c, attributes);
    }

}
