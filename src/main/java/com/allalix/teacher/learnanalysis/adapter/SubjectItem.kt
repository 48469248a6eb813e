/*
 * Holds one subject's name together with a mutable float score.
 */
package com.allalix.teacher.learnanalysis.adapter

data class SubjectItem(var score: Float, var name: String)
