/*
 * Stateless IOConsumer that flushes whichever Writer it is given, so flushing can be passed as a
 * callback.
 */
package org.apache.commons.io.output;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.io.function.IOConsumer;

/** Delegates to Writer.flush(). */
public final class WriterFlusher implements IOConsumer<Writer> {

    /**
     * A single shared instance suffices since accept keeps nothing between calls.
     */
    public static final WriterFlusher INSTANCE = new WriterFlusher();

    private WriterFlusher() {
        // no-op
    }

    @Override
    public void accept(final Writer writer) throws IOException {
        // A null writer throws NullPointerException; an IOException from flushing propagates to
        // the caller.
        writer.flush();
    }

}
