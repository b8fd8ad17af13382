package com.dalvetor.project.model.api

interface HttpCallback<T> {
    /**
     * Callers may pass no extra args, so implementations must accept an empty args array.
     */
    fun onSuccess(code: Int, response: T, vararg args: Any)

    fun onError(code: Int, errorMessage: String, vararg args: Any)
}
