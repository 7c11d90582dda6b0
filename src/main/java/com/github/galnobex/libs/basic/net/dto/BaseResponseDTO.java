/*
 * Adds data of type T to the envelope; RequestBuilder reads that T when handed this type's
 * TypeToken.
 */
package com.github.galnobex.libs.basic.net.dto;

/**
 * The API envelope with its data.
 */
public class BaseResponseDTO<T> extends ABaseResponseDTO {

    public T data;

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseResponseDTO{code=" + code + ", message='" + message + "', time=" + time + ", data=" + data + '}';
    }
}
