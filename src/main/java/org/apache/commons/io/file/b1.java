/*
 * Adapts Files.getOwner to a two-argument IO function; passing LinkOption.NOFOLLOW_LINKS reads the
 * owner of a symbolic link itself rather than the owner of its target.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.UserPrincipal;

import org.apache.commons.io.function.IOBiFunction;

public final class b1 implements IOBiFunction<Path, LinkOption[], UserPrincipal> {
    public static final b1 a = new b1();

    private b1() { }

    @Override
    public UserPrincipal apply(final Path p, final LinkOption[] l) throws IOException {
        return Files.getOwner(p, l);
    }
}
