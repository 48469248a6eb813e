/*
 * Binds one SimplePathVisitor into a raw IOBiFunction, so a path and the IOException raised for it
 * can be routed to that visitor through the generic function interface; andThen and asBiFunction
 * pass this object to static helpers in d2.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Path;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.d2;

/**
 * {@link IOBiFunction} that hands a path and its {@link IOException} to a {@link SimplePathVisitor}.
 */
public final class i0 implements IOBiFunction {

    /**
     * Set once in the constructor and never replaced; it is not checked for null, so a null
     * visitor only fails when apply runs.
     */
    private final SimplePathVisitor a;

    public i0(final SimplePathVisitor visitor) {
        this.a = visitor;
    }

    @Override
    public IOBiFunction andThen(IOFunction function) {
        return d2.$default$andThen(this, function);
    }

    /**
     * Casts both arguments and returns whatever the visitor's a method returns, unchanged.
     */
    @Override
    public final Object apply(Object o, Object o1) throws IOException {
        return a.a((Path) o, (IOException) o1);
    }

    @Override
    public BiFunction asBiFunction() {
        return d2.$default$asBiFunction(this);
    }

}
