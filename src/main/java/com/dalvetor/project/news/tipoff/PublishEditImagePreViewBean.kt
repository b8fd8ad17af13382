/*
 * Holds one preview item: its kind (image, video, action) and path.
 */
package com.dalvetor.project.news.tipoff

data class PublishEditImagePreViewBean(var type: Type, var path: String) {

    enum class Type {
        IMG, VIDEO, ACTION
    }
}
