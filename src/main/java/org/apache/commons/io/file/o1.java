package org.apache.commons.io.file;

/**
 * Default {@code reset} behavior of {@link Counters.PathCounters}.
 */
public final class o1 {

    /**
     * Does nothing, so path counters relying on this default keep their counts.
     */
    public static void $default$reset(final Counters.PathCounters self) {
        // do nothing
    }

}
