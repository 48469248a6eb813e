/*
 * Declares one Retrofit POST on the teacher host that sends an ActionReq as the JSON-converted
 * body and returns an untyped result stream.
 */
package com.allalix.hfs.repositories.teacher.service;

import com.allalix.hfs.net.core.HostType;
import com.allalix.hfs.net.core.URLTYPE;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.ActionReq;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

@HostType(URLTYPE.TEACHER)
public interface ActionService {

    @POST("/be-proxy/v3/action")
    Flowable<YxHttpResult> postAction(@Body ActionReq params);

}
