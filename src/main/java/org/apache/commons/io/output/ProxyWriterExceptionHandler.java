/*
 * Lets a ProxyWriter's handleIOException be passed around as an IOConsumer of exceptions, so code
 * holding only the consumer routes a caught IOException to that writer.
 */
package org.apache.commons.io.output;

import java.io.IOException;

import org.apache.commons.io.function.IOConsumer;

/** Delegates to ProxyWriter.handleIOException(). */
public final class ProxyWriterExceptionHandler implements IOConsumer<IOException> {

    private final ProxyWriter proxyWriter;

    public ProxyWriterExceptionHandler(final ProxyWriter filterWriter) {
        this.proxyWriter = filterWriter;
    }

    @Override
    public void accept(final IOException exception) throws IOException {
        // Whether accept throws depends on handleIOException: it returns normally only if that
        // method does.
        proxyWriter.handleIOException(exception);
    }

}
