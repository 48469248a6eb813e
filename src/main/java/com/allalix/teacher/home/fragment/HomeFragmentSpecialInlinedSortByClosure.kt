/*
 * Comparator ordering roles by the index of the ROLES entry whose value equals the title. Unknown
 * titles get index 5, so they sort after known roles with smaller indexes.
 */
package com.allalix.teacher.home.fragment

import com.allalix.hfs.repositories.teacher.entities.TeacherInfo

class HomeFragmentSpecialInlinedSortByClosure: Comparator<TeacherInfo.Role> {
    override fun compare(o1: TeacherInfo.Role, o2: TeacherInfo.Role): Int {
        val v1 = HomeFragment.ROLES.values().firstOrNull { it.value == o1.title }?.index ?: 5
        val v2 = HomeFragment.ROLES.values().firstOrNull { it.value == o2.title }?.index ?: 5
        return compareValues(v1, v2)
    }
}
