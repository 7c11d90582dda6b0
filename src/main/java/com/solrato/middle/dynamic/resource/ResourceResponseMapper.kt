package com.solrato.middle.dynamic.resource

import com.solrato.middle.dynamic.resource.dto.ResourceDTO
import com.solrato.middle.dynamic.resource.dto.ResourceResponseDTO
import io.reactivex.functions.Function

/** The resource list as slot id -> resources (no slots: empty). */
internal object ResourceResponseMapper : Function<ResourceResponseDTO, Map<String, List<ResourceDTO>>> {
    override fun apply(response: ResourceResponseDTO): Map<String, List<ResourceDTO>> =
        response.slots ?: emptyMap()
}

/** Only files are local resources (folders are not). */
internal object ResourceFileFilter : (java.io.File) -> Boolean {
    override fun invoke(file: java.io.File): Boolean = file.isFile
}
