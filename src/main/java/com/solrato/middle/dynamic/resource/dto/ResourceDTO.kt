package com.solrato.middle.dynamic.resource.dto

import com.google.gson.annotations.SerializedName

/**
 * One resource of a slot as the server lists it: its address and kind ("image", ...).
 */
class ResourceDTO {
    @SerializedName("url")
    private var url: String? = null

    @SerializedName("type")
    private var type: String? = null

    fun url(): String? = url

    fun type(): String? = type
}
