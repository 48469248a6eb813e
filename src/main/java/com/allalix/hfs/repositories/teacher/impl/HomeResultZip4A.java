/*
 * Four-way zip combiner that holds one key string. apply casts all four inputs to YxHttpResult,
 * passes them with the key to HomeTask.access$1400, and emits the first result.
 */
package com.allalix.hfs.repositories.teacher.impl;

import com.allalix.hfs.repositories.YxHttpResult;

import io.reactivex.functions.Function4;

public final class HomeResultZip4A implements Function4
{

    /**
     * The key is fixed per instance.
     */
    public HomeResultZip4A(String s)
    {
        homeKey = s;
    }

    @Override
    public final Object apply(Object obj, Object obj1, Object obj2, Object obj3) throws Exception
    {
        String homeKey1 = homeKey;
        obj = (YxHttpResult) obj;
        HomeTask.access$1400(homeKey1, (YxHttpResult) obj, (YxHttpResult) obj1, (YxHttpResult) obj2, (YxHttpResult) obj3);
        return obj;
    }

    private final String homeKey;
}
