/*
 * Retrofit declaration of the title poll: a GET on the base URL's title path, with the caller's
 * cookie as the only header it adds.
 */
package app.radio.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

/**
 * The title server: the cookie's current_radio names the radio whose current title is returned.
 */
interface RadioApiInterface {
    @GET("title")
    fun getTitleFromServer(@Header("Cookie") cookie: String): Call<String>
}
