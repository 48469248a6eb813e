/*
 * Declares one Retrofit GET that pages through ad plans for a user, project and slot, with every
 * argument sent as a query parameter.
 */
package com.allalix.hfs.repositories.teacher.service;

import com.allalix.hfs.net.core.HostType;
import com.allalix.hfs.net.core.URLTYPE;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.config.AdData;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

@HostType(URLTYPE.GG_URL)
public interface AdService {

    String planListPath = "/api/ads/user/plan/list-v2";

    /**
     * start and limit are primitive ints, so they are always sent, even as 0. Retrofit drops a
     * null String argument, such as userTag, from the query string instead of sending it.
     */
    @GET(AdService.planListPath)
    Flowable<YxHttpResult<List<AdData>>> listAdPlans(@Query("userid") String userId,
                                                     @Query("project_id") String projectId,
                                                     @Query("slot_id") String slotId,
                                                     @Query("start") int start,
                                                     @Query("limit") int limit, @Query("user_tag") String userTag);

}
