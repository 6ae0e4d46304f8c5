/*
 * Sender of a support request; email is required, name defaults to empty.
 */
package com.zalridor.androidapp.data.source.remote.model.support

data class SupportUser (
    var name: String = "",
    var email: String
)
