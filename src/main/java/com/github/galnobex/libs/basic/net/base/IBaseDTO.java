package com.github.galnobex.libs.basic.net.base;

/**
 * Marks a plain data object that is sent to or read from the server as JSON.
 */
public interface IBaseDTO {
}
