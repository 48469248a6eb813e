/*
 * Adapts FileUtils.forceDeleteOnExit to an IO consumer; the private constructor leaves the
 * instance in field a as the only one.
 */
package org.apache.commons.io;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.function.IOConsumer;

public final class o0 implements IOConsumer<File> {

    public static final o0 a = new o0();

    private o0() {
    }

    @Override
    public void accept(final File t) throws IOException {
        FileUtils.forceDeleteOnExit(t);
    }

}
