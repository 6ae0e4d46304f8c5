package com.zalridor.androidapp.data.source.remote.model.auth

import ib.a_2
import ib.c_2

/**
 * secret defaults to null, so the request can be constructed without arguments.
 */
class EmailConfirmRequest(
    @field:a_2
    @field:c_2("secret")
    val secret: String? = null,
)
