package com.github.galnobex.libs.basic.net

/**
 * Base of the library's HTTP clients (see RetrofitClient).
 */
abstract class BaseClient
