/*
 * A description is an ordered, serializable list of KbLatex fragments.
 */
package com.allalix.hfs.repositories.teacher.request

import java.io.Serializable

class KbDescription : ArrayList<KbLatex>(), Serializable
