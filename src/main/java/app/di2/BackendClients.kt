package app.di2

import android.app.ActivityThread
import android.content.Context
import com.zalridor.androidapp.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The providers are built with no arguments, so the application is taken from the running process.
 */
internal fun backendContext(): Context = ActivityThread.currentApplication()

/** The one base address of the app's own backend (string resource backend_url). */
internal fun backendUrl(): String = backendContext().getString(R.string.backend_url)

internal fun backendRetrofit(client: OkHttpClient = OkHttpClient()): Retrofit = Retrofit.Builder()
    .baseUrl(backendUrl())
    .client(client)
    .addConverterFactory(GsonConverterFactory.create())
    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    .build()
