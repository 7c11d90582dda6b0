/*
 * Wraps the message content that ErrorReport serializes for DingTalk.
 */
package com.github.galnobex.libs.basic.warn

data class Text(private val content: String)
