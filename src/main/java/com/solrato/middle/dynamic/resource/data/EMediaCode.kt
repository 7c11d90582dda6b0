package com.solrato.middle.dynamic.resource.data

/**
 * Why a download's content type gave no file extension (or that it did).
 */
enum class EMediaCode(private val message: String) {
    SUCCESS("ok"),
    NO_TRUST("the response has no content type"),
    NULL_VALUE("the content type maps to no extension"),
    NOT_SUPPORT("unsupported content type");

    fun getMessage(): String = message
}
