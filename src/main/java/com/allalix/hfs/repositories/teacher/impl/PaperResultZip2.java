/*
 * Stateless singleton BiFunction for PaperAnalysisTask.getExamList's zip. It casts both inputs,
 * passes them to saveExamConfig, and emits the first.
 */
package com.allalix.hfs.repositories.teacher.impl;

import com.allalix.hfs.repositories.YxHttpResult;

import io.reactivex.functions.BiFunction;

public final class PaperResultZip2 implements BiFunction
{

    private PaperResultZip2()
    {
    }

    @Override
    public final Object apply(Object obj, Object obj1) throws Exception
    {
        PaperAnalysisTask.saveExamConfig((YxHttpResult)obj, (YxHttpResult)obj1);
        return obj;
    }

    public static final PaperResultZip2 INSTANCE = new PaperResultZip2();

}
