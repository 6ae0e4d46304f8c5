/*
 * Carries the secret used to confirm an email, sent by Gson under the key secret.
 */
package com.zalridor.androidapp.data.source.remote.model.auth

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EmailConfirmRequest(
    @field:Expose
    @field:SerializedName("secret")
    val secret: String? = null,
)
