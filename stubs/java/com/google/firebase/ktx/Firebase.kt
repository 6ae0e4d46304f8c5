package com.google.firebase.ktx

/**
 * Stand-in for the Firebase Kotlin entry point: the receiver of the ktx extension properties
 * (e.g. app/remoteconfig's Firebase.remoteConfig).
 */
object Firebase
