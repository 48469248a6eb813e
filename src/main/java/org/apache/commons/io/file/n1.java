package org.apache.commons.io.file;

/**
 * Default {@code reset} behavior of {@link Counters.Counter}.
 */
public final class n1 {

    /**
     * Does nothing, so a counter relying on this default keeps its value.
     */
    public static void $default$reset(final Counters.Counter self) {
        // do nothing
    }

}
