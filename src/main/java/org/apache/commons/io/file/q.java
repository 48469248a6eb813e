/*
 * Adapts the one-argument Files.lines to the raw IOFunction interface so streaming a text file's
 * lines can be chained with other I/O steps. Callers pass a Path to the shared instance's apply;
 * each andThen, compose and asFunction overload hands this object to a static helper in h2.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.function.h2;

/**
 * {@link IOFunction} for {@link Files#lines(Path)}.
 */
public final class q implements IOFunction {

    /**
     * The single instance; the private constructor prevents others.
     */
    public static final q a = new q();

    private q() {
    }

    @Override
    public IOConsumer andThen(Consumer consumer) {
        return h2.$default$andThen(this, consumer);
    }

    @Override
    public IOConsumer andThen(IOConsumer consumer) {
        return h2.$default$andThen(this, consumer);
    }

    @Override
    public IOFunction andThen(Function function) {
        return h2.$default$andThen(this, function);
    }

    @Override
    public IOFunction andThen(IOFunction function) {
        return h2.$default$andThen(this, function);
    }

    /**
     * The file is decoded as UTF-8 and read lazily, so malformed bytes surface as
     * UncheckedIOException while the stream is consumed; it must be closed to release the file.
     */
    @Override
    public final Object apply(Object o) throws IOException {
        return Files.lines((Path) o);
    }

    @Override
    public Function asFunction() {
        return h2.$default$asFunction(this);
    }

    @Override
    public IOFunction compose(Function function) {
        return h2.$default$compose(this, function);
    }

    @Override
    public IOFunction compose(IOFunction function) {
        return h2.$default$compose(this, function);
    }

    @Override
    public IOSupplier compose(Supplier supplier) {
        return h2.$default$compose(this, supplier);
    }

    @Override
    public IOSupplier compose(IOSupplier supplier) {
        return h2.$default$compose(this, supplier);
    }

}
