package com.github.galnobex.libs.basic.net.dto

import com.google.gson.reflect.TypeToken

/**
 * An envelope whose data is read as plain JSON values (maps, lists, strings, numbers).
 */
class SimpleTypeToken : TypeToken<BaseResponseDTO<Any>>()
