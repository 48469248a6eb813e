/*
 * Option map keyed by label, with a view ordered by key string.
 */
package com.allalix.hfs.repositories.teacher.request

import java.io.Serializable

class KbStemOptions: HashMap<String, KbOption>(), Serializable {

    val sortedOptions: List<MutableMap.MutableEntry<String, KbOption>>
        get() = entries.sortedBy { it.key }
}
