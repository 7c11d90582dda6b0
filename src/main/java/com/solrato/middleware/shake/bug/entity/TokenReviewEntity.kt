package com.solrato.middleware.shake.bug.entity

/**
 * Upload permits for feedback pictures: one entry per picture, each naming the upload host and the
 * form fields to send with the file.
 */
class TokenReviewEntity {

    var data: DataBean? = null

    class DataBean {
        var list: List<ListBean> = emptyList()

        class ListBean {
            var host: String = ""
            var form: Map<String, String>? = null
        }
    }
}
