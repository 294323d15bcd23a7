package com.calldorado.sdk.network.search

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The caller-id search call: the number goes out with the client and app keys, the token as a header. */
internal interface SearchApi {

    @POST("/search")
    fun search(
        @Header("x-api-key") apiToken: String,
        @Body requestBody: SearchRequestModel
    ): Call<SearchResponseModel>
}
