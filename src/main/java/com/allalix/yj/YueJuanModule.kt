/*
 * Kodein module that binds both task data sources, each resolved through its getInstance() call
 * whenever the binding is requested.
 */
package com.allalix.yj

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.provider
import com.github.salomonbrys.kodein.with
import com.allalix.yj.task.HistoryTaskDataSource
import com.allalix.yj.task.NewTaskDataSource

val yueJuanModule = Kodein.Module {
    bind<HistoryTaskDataSource>() with provider { HistoryTaskDataSource.getInstance() }
    bind<NewTaskDataSource>() with provider { NewTaskDataSource.getInstance() }
}
