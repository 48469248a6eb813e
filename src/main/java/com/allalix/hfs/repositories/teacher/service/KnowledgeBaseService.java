package com.allalix.hfs.repositories.teacher.service;

import com.allalix.hfs.net.core.HostType;
import com.allalix.hfs.net.core.URLTYPE;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.exam.KnowledgeContent;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 知识点库相关 API
 */
@HostType(URLTYPE.TEACHER)
public interface KnowledgeBaseService {

    String basePath = "/v3";

    String knowledgeContentPath = basePath + "/knowledge-base/knowledges/{knowledgeId}/content";

    @GET(KnowledgeBaseService.knowledgeContentPath)
    Flowable<YxHttpResult<KnowledgeContent>> getKnowledgeContent(@Path("knowledgeId") String knowledgeId);
}
