/*
 * An option is an ordered, serializable list of KbLatex fragments.
 */
package com.allalix.hfs.repositories.teacher.request

import java.io.Serializable

class KbOption : ArrayList<KbLatex>(), Serializable
