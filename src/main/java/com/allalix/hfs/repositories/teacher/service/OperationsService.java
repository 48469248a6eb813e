package com.allalix.hfs.repositories.teacher.service;

import com.allalix.hfs.net.core.HostType;
import com.allalix.hfs.net.core.URLTYPE;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.InviteSecret;
import com.allalix.hfs.repositories.teacher.entities.InviteStudentList;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 运营（邀请家长）相关 API
 */
@HostType(URLTYPE.TEACHER)
public interface OperationsService {

    String basePath = "/v3";

    String invitationStudentsPath = basePath + "/operations/invitation/students";

    String secretInvitationPath = basePath + "/operations/invitation/classes/{classId}/secret";

    @GET(OperationsService.invitationStudentsPath)
    Flowable<YxHttpResult<List<InviteStudentList>>> listInvitationStudents();

    @GET(OperationsService.secretInvitationPath)
    Flowable<YxHttpResult<InviteSecret>> getSecretInvitationInfo(@Path("classId") String classId);
}
