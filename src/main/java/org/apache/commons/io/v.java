/*
 * Binds two file filters so that applying the function to a file passes the first filter, then the
 * second filter, then the file to FileUtils.access$2600, returning its Void result.
 */
package org.apache.commons.io;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.function.IOFunction;

public final class v implements IOFunction<File, Void> {

    private final IOFileFilter a;
    private final IOFileFilter b;

    public v(final IOFileFilter firstFilter, final IOFileFilter secondFilter) {
        this.a = firstFilter;
        this.b = secondFilter;
    }

    @Override
    public Void apply(final File file) throws IOException {
        return FileUtils.access$2600(a, b, file);
    }

}
