/*
 * Serializable list of KbLatex pieces forming a question stem's body.
 */
package com.allalix.hfs.repositories.teacher.request

import java.io.Serializable

class KbStemContent : ArrayList<KbLatex>(), Serializable
