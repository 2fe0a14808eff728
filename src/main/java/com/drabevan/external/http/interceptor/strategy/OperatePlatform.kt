package com.drabevan.external.http.interceptor.strategy

/** The platform sent in the unified account's "Operate-Platform" header. */
enum class OperatePlatform(val value: Int) {
    BIG_PROJECT(1)
}
