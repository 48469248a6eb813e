/*
 * Binds BackReviewDataSource to one shared BackReviewRepository and exposes that module through a
 * getter.
 */
package com.allalix.hfs.di.modules

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.singleton
import com.allalix.hfs.repositories.yuejuan.BackReviewDataSource
import com.allalix.hfs.repositories.yuejuan.impl.BackReviewRepository

val backReviewModule = Kodein.Module {
    // Built lazily, once per container; instance() takes the constructor argument by type from
    // that same container.
    bind<BackReviewDataSource>() with singleton {
        BackReviewRepository(instance())
    }
}

fun getYJModule(): Kodein.Module {
    return backReviewModule
}
