package com.solrato.core.ubt.data.batch

/** The event batch under the name the upload worker imports; one class with the collector's. */
typealias DataBatch = com.solrato.core.ubt.data.collector.DataBatch
