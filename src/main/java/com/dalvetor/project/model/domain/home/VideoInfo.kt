/*
 * Immutable video record: duration defaults to 0.0, while the three definition paths, the plain
 * path and the size may be null.
 */
package com.dalvetor.project.model.domain.home

data class VideoInfo(
    val duration: Double = 0.0,
    val path: String?,
    val pathHighDefinition: String?,
    val pathStandardDefinition: String?,
    val pathSuperDefinition: String?,
    val size: Float?
)
