package com.solrato.middleware.shake.bug

import com.github.galnobex.libs.basic.net.dto.BaseResponseDTO
import com.solrato.middleware.shake.bug.entity.UpImageEntity
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/**
 * Uploads one feedback picture to the host of its permit, with the permit's form fields.
 */
interface ImageUploadApi {

    @Multipart
    @POST("/")
    fun upload(
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part file: MultipartBody.Part
    ): Observable<BaseResponseDTO<UpImageEntity.DataBean>>
}
