package com.allalix.hfs.di;

import com.github.salomonbrys.kodein.TypesKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class KodeinJava {

    public static <T> T get(Class<T> clazz) {
        return KodeinConfigKt.getKodein().c(TypesKt.a(clazz), null);
    }

    public static <T> Function0<T> provider(Class<T> clazz) {
        return KodeinConfigKt.getKodein().b(TypesKt.a(clazz), null);
    }

    public static <D, T> Function1<D, T> factory(Class<D> parameterClass, Class<T> returnClass) {
        return KodeinConfigKt.getKodein().a(TypesKt.a(parameterClass), TypesKt.a(returnClass), null);
    }

}
