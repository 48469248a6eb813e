/*
 * Static factory that wraps an Appendable in a new UncheckedAppendableImpl and returns it as
 * UncheckedAppendable.
 */
package org.apache.commons.io.output;

public final class UncheckedAppendables {
    public static UncheckedAppendable unchecked(final Appendable appendable) {
        return new UncheckedAppendableImpl(appendable);
    }

}
