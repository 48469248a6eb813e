/*
 * Stateless singleton BiFunction used to zip two results: it passes both to
 * HomeTask.saveExamConfigResult and emits the first result unchanged.
 */
package com.allalix.hfs.repositories.teacher.impl;

import com.allalix.hfs.repositories.YxHttpResult;

import io.reactivex.functions.BiFunction;

public final class HomeResultZip2 implements BiFunction {
    public static final HomeResultZip2 INSTANCE = new HomeResultZip2();

    private HomeResultZip2() {
    }

    @Override
    public final Object apply(Object obj, Object obj1) throws Exception {
        HomeTask.saveExamConfigResult((YxHttpResult) obj, (YxHttpResult) obj1);
        return obj;
    }
}
