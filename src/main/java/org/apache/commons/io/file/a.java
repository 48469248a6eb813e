/*
 * Defers opening a URL until get is called; each call invokes URL.openStream anew and returns a
 * fresh stream that the caller must close.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.function.IOSupplier;

public final class a implements IOSupplier<InputStream> {
    private final URL a;

    public a(final URL url) {
        a = url;
    }

    @Override
    public InputStream get() throws IOException {
        return a.openStream();
    }

}
