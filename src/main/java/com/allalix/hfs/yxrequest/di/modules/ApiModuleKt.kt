/*
 * Registers thirteen service interfaces in a Kodein module, so that classes importing it can get
 * each one by type. Each binding passes the interface's Class object to ServiceCreator.create,
 * which returns the instance that callers will receive. Nothing is built until this module is
 * imported into a Kodein container and a service is first requested.
 */
package com.allalix.hfs.yxrequest.di.modules

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.singleton
import com.allalix.hfs.yxrequest.common.ServiceCreator
import com.allalix.hfs.yxrequest.custom.CustomHostService
import com.allalix.hfs.yxrequest.imageServ.ImageService
import com.allalix.hfs.yxrequest.teacher.entity.config.ConfigService
import com.allalix.hfs.yxrequest.teacher.entity.exam.ExamService
import com.allalix.hfs.yxrequest.teacher.service.ClassService
import com.allalix.hfs.yxrequest.teacher.service.KnowledgeBaseService
import com.allalix.hfs.yxrequest.teacher.service.OperationsService
import com.allalix.hfs.yxrequest.teacher.service.StudentService
import com.allalix.hfs.yxrequest.teacher.service.TeacherService
import com.allalix.hfs.yxrequest.yuejuan.service.CheckVersionService
import com.allalix.hfs.yxrequest.yuejuan.service.MonitorService
import com.allalix.hfs.yxrequest.yuejuan.service.ProfileService
import com.allalix.hfs.yxrequest.yuejuan.service.YueJuanService

// Each API service is bound once, created lazily by ServiceCreator.
val apiModule = Kodein.Module {
    // The singleton scope runs the lambda on the first request for this type and returns that same
    // instance on every later request. A second binding for a type already listed here would be
    // rejected by Kodein unless overriding is allowed.
    bind<CustomHostService>() with singleton { ServiceCreator.create(CustomHostService::class.java) }
    bind<ImageService>() with singleton { ServiceCreator.create(ImageService::class.java) }
    bind<ClassService>() with singleton { ServiceCreator.create(ClassService::class.java) }
    bind<ConfigService>() with singleton { ServiceCreator.create(ConfigService::class.java) }
    bind<ExamService>() with singleton { ServiceCreator.create(ExamService::class.java) }
    bind<KnowledgeBaseService>() with singleton { ServiceCreator.create(KnowledgeBaseService::class.java) }
    bind<OperationsService>() with singleton { ServiceCreator.create(OperationsService::class.java) }
    bind<StudentService>() with singleton { ServiceCreator.create(StudentService::class.java) }
    bind<TeacherService>() with singleton { ServiceCreator.create(TeacherService::class.java) }
    // The four bindings from here to the end use interfaces from the yuejuan service package,
    // while the ones above come from the custom, imageServ and teacher packages.
    bind<CheckVersionService>() with singleton { ServiceCreator.create(CheckVersionService::class.java) }
    bind<MonitorService>() with singleton { ServiceCreator.create(MonitorService::class.java) }
    bind<ProfileService>() with singleton { ServiceCreator.create(ProfileService::class.java) }
    bind<YueJuanService>() with singleton { ServiceCreator.create(YueJuanService::class.java) }
}
