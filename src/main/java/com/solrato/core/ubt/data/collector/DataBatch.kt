package com.solrato.core.ubt.data.collector

/**
 * The registered events gathered for one upload, as the text sent with it ("ec").
 */
class DataBatch(val ecStr: String)
