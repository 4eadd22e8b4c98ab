/*
 * One shared instance builds Retrofit services on a common Gson and OkHttpClient with RxJava 2
 * call adapters. responseBodyFnc turns a map into a JSON request body with the same Gson.
 */
package com.selretro.hongna.client

import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

enum class Client {
    INSTANCE;

    private val gson = Gson()
    private val okHttpClient = OkHttpClient()

    /**
     * The system property "hongna.server", when set, replaces baseUrl.
     */
    fun <T> create(baseUrl: String, service: Class<T>): T {
        // Read on every create call; Retrofit rejects a base URL that does not end in "/",
        // whichever source it comes from.
        val url = System.getProperty("hongna.server") ?: baseUrl
        return Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service)
    }

    fun responseBodyFnc(map: Map<String, Any?>): RequestBody {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map))
    }
}
