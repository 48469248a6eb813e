/*
 * Adapts Files.delete to the raw IOConsumer interface; andThen and asConsumer pass the shared
 * instance to static helpers in g2.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.g2;

/**
 * {@link IOConsumer} to delete a {@link Path}.
 */
public final class k1 implements IOConsumer {

    public static final k1 a = new k1();

    private k1() {
    }

    /**
     * A missing path throws NoSuchFileException and a directory that still has entries throws
     * DirectoryNotEmptyException; nothing is returned.
     */
    @Override
    public final void accept(Object o) throws IOException {
        Files.delete((Path) o);
    }

    @Override
    public IOConsumer andThen(IOConsumer consumer) {
        return g2.$default$andThen(this, consumer);
    }

    @Override
    public Consumer asConsumer() {
        return g2.$default$asConsumer(this);
    }

}
