/*
 * Sends a ScanMachine request to MachineService.bindMachine, built from a fixed string plus the
 * given machine id, MAC address, action and key, and returns its Flowable.
 */
package com.allalix.hfs.repositories.teacher.impl

import com.allalix.hfs.net.core.ServiceCreator
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.service.MachineService
import com.allalix.hfs.repositories.yuejuan.entities.ScanMachine
import io.reactivex.Flowable

class MachineTask {
    private val machineService = ServiceCreator.create(MachineService::class.java)

    fun scanMachine(machineId: String = "", macAdd: String = "", key: String = "", action: Int = 0): Flowable<YxHttpResult<Any>> {
        // The argument order differs from the parameter order here: action is placed before key.
        return machineService.bindMachine(ScanMachine("SCAN_MACHINE_KEY_PLACEHOLDER", machineId, macAdd, action, key))
    }
}
