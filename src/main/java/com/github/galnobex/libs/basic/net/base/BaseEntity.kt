package com.github.galnobex.libs.basic.net.base

import java.io.Serializable

/**
 * A data object that is kept or sent as JSON.
 */
abstract class BaseEntity : IBaseDTO, Serializable
