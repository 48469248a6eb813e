/*
 * Turns an Appendable into an IOFunction over character sequences, letting the append call be
 * passed as a function value that may throw IOException and yields the Appendable.
 */
package org.apache.commons.io.output;

import java.io.IOException;

import org.apache.commons.io.function.IOFunction;

/** Delegates to Appendable.append(CharSequence). */
public final class CharSequenceAppender implements IOFunction<CharSequence, Appendable> {

    private final Appendable appendable;

    public CharSequenceAppender(final Appendable appendable) {
        this.appendable = appendable;
    }

    @Override
    public Appendable apply(final CharSequence t) throws IOException {
        // There is no unboxing here: under the Appendable contract a null sequence appends the
        // four characters "null" instead of failing.
        return appendable.append(t);
    }

}
