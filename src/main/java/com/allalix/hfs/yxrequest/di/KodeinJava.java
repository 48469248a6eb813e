/*
 * Gives Java code static access to a Kotlin dependency container: each method converts its Class
 * arguments with TypesKt.a and passes them, with a trailing null, to the container returned by
 * KodeinConfigKt.getConfigurableKodein().
 */
package com.allalix.hfs.yxrequest.di;

import com.github.salomonbrys.kodein.TypesKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Java access to the bindings of the app's Kodein container.
 */
public class KodeinJava {

    public static <T> T getInstance(Class<T> clazz) {
        return KodeinConfigKt.getConfigurableKodein().c(TypesKt.a(clazz), null);
    }

    public static <T> Function0<T> getProvider(Class<T> clazz) {
        return KodeinConfigKt.getConfigurableKodein().a(TypesKt.a(clazz), null);
    }

    /**
     * Returns a one-argument Kotlin function from D to T, as its declared Function1<D, T> type
     * states.
     */
    public static <D, T> Function1<D, T> getFactory(Class<D> argClass, Class<T> resultClass) {
        return KodeinConfigKt.getConfigurableKodein().a(TypesKt.a(argClass), TypesKt.a(resultClass), null);
    }
}
