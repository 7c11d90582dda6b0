package com.solrato.middleware.shake.bug.entity

/**
 * The answer to one picture upload: where the picture can now be found.
 */
class UpImageEntity {

    var data: DataBean? = null

    class DataBean {
        var url: String? = null
    }
}
