/*
 * Gives Java callers the bindings of the Kodein container from KodeinConfigKt. TT turns each Class
 * into a type token, and the null tag selects the untagged binding. get returns an instance,
 * provider a no-argument function and factory a function from D to T.
 */
package com.allalix.hfs.di;

import com.github.salomonbrys.kodein.TypesKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class KodeinJava {

    public static <T> T get(Class<T> clazz) {
        return KodeinConfigKt.getKodein().Instance(TypesKt.TT(clazz), null);
    }

    public static <T> Function0<T> provider(Class<T> clazz) {
        return KodeinConfigKt.getKodein().Provider(TypesKt.TT(clazz), null);
    }

    public static <D, T> Function1<D, T> factory(Class<D> parameterClass, Class<T> returnClass) {
        return KodeinConfigKt.getKodein().Factory(TypesKt.TT(parameterClass), TypesKt.TT(returnClass), null);
    }

}
