/*
 * Turns an Appendable into an IOFunction over single characters, so appending one char can be used
 * as a function value that may throw IOException.
 */
package org.apache.commons.io.output;

import java.io.IOException;

import org.apache.commons.io.function.IOFunction;

/** Delegates to Appendable.append(char). */
public final class CharAppender implements IOFunction<Character, Appendable> {

    private final Appendable appendable;

    public CharAppender(final Appendable appendable) {
        this.appendable = appendable;
    }

    @Override
    public Appendable apply(final Character t) throws IOException {
        // The boxed Character is unboxed for append(char), so a null argument throws
        // NullPointerException; the result is whatever append returns.
        return appendable.append(t);
    }

}
