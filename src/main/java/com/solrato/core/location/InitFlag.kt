package com.solrato.core.location

/** When the last location fix succeeded (ms; 0 for none yet). */
internal class InitFlag(var time: Long)

/** A problem of the location service, reported to the error log. */
internal class LocationCustomerException(message: String) : RuntimeException(message)
