/*
 * Stateless function object that, given a ThresholdingOutputStream, returns the result of that
 * class's static access$1400 method applied to it.
 */
package org.apache.commons.io.output;

import java.io.IOException;

import org.apache.commons.io.function.IOFunction;

/** Delegates to ThresholdingOutputStream.access$1400(). */
public final class ThresholdingOutputStreamFunction implements IOFunction<ThresholdingOutputStream, Object> {

    /**
     * One shared instance is enough because the object holds no fields.
     */
    public static final ThresholdingOutputStreamFunction INSTANCE = new ThresholdingOutputStreamFunction();

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private ThresholdingOutputStreamFunction() {
        // do nothing
    }

    @Override
    public Object apply(final ThresholdingOutputStream filterOutputStream) throws IOException {
        return ThresholdingOutputStream.access$1400(filterOutputStream);
    }

}
