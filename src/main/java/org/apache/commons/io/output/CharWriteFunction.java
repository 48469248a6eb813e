/*
 * Adapts the char-taking a method of one UncheckedFilterWriter into an IOFunction over Character,
 * returning that method's result as a plain Object.
 */
package org.apache.commons.io.output;

import java.io.IOException;

import org.apache.commons.io.function.IOFunction;

/** Delegates to UncheckedFilterWriter.a(char). */
public final class CharWriteFunction implements IOFunction<Character, Object> {

    private final UncheckedFilterWriter filterWriter;

    public CharWriteFunction(final UncheckedFilterWriter filterWriter) {
        this.filterWriter = filterWriter;
    }

    @Override
    public Object apply(final Character t) throws IOException {
        // Unboxing with charValue makes a null Character throw NullPointerException here, before
        // the writer is called.
        return filterWriter.a(t.charValue());
    }

}
