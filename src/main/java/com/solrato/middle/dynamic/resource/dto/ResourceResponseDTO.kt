package com.solrato.middle.dynamic.resource.dto

import com.google.gson.annotations.SerializedName

/**
 * The server's resource list: for each slot id, the resources it holds now.
 */
class ResourceResponseDTO {
    @SerializedName("slots")
    var slots: Map<String, List<ResourceDTO>>? = null
}
