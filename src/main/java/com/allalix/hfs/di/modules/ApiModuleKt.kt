/*
 * Registers the service interfaces under teacher, yuejuan and upload-file with Kodein so other
 * code can inject them. Each binding passes the interface class to ServiceCreator.createService
 * inside a singleton block, so nothing is created until a type is first requested.
 */
package com.allalix.hfs.di.modules

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.singleton
import com.allalix.hfs.net.core.ServiceCreator
import com.allalix.hfs.repositories.teacher.service.ClassService
import com.allalix.hfs.repositories.teacher.service.ConfigService
import com.allalix.hfs.repositories.teacher.service.ExamService
import com.allalix.hfs.repositories.teacher.service.ImageService
import com.allalix.hfs.repositories.teacher.service.KnowledgeBaseService
import com.allalix.hfs.repositories.teacher.service.OperationsService
import com.allalix.hfs.repositories.teacher.service.StudentService
import com.allalix.hfs.repositories.teacher.service.TeacherService
import com.allalix.hfs.repositories.yuejuan.service.MonitorService
import com.allalix.hfs.repositories.yuejuan.service.ProfileService
import com.allalix.hfs.repositories.yuejuan.service.YueJuanService
import com.allalix.hfs.utils.uploadfile.CustomHostService

/**
 * Declaring the module builds nothing; it takes effect only once imported into a Kodein container.
 */
val apiModule = Kodein.Module {
    // A singleton block runs once per container, and every later injection of ClassService gets
    // that same object.
    bind<ClassService>() with singleton { ServiceCreator.createService(ClassService::class.java) }
    bind<ConfigService>() with singleton { ServiceCreator.createService(ConfigService::class.java) }
    bind<ExamService>() with singleton { ServiceCreator.createService(ExamService::class.java) }
    bind<ImageService>() with singleton { ServiceCreator.createService(ImageService::class.java) }
    bind<OperationsService>() with singleton {
        ServiceCreator.createService(OperationsService::class.java)
    }
    bind<KnowledgeBaseService>() with singleton {
        ServiceCreator.createService(KnowledgeBaseService::class.java)
    }
    bind<StudentService>() with singleton {
        ServiceCreator.createService(StudentService::class.java)
    }
    bind<TeacherService>() with singleton {
        ServiceCreator.createService(TeacherService::class.java)
    }
    // The yuejuan services use the same creator as the teacher ones.
    bind<MonitorService>() with singleton {
        ServiceCreator.createService(MonitorService::class.java)
    }
    bind<YueJuanService>() with singleton {
        ServiceCreator.createService(YueJuanService::class.java)
    }
    bind<ProfileService>() with singleton {
        ServiceCreator.createService(ProfileService::class.java)
    }

    // Kodein rejects a second binding of the same type unless overriding is allowed, so each
    // interface is bound here only once.
    bind<CustomHostService>() with singleton {
        ServiceCreator.createService(CustomHostService::class.java)
    }

}
