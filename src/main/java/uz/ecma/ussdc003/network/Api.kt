/*
 * Retrofit endpoints for operators, their categories, services and news. The load extension runs a
 * call asynchronously and routes the result to one of two lambdas.
 */
package uz.ecma.ussdc003.network

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

import uz.ecma.domain.models.*

interface Api {

    @GET("operators")
    fun operators(): Call<ArrayList<Operator>>

    @GET("categories/{operatorId}/{type}")
    fun categories(@Path("operatorId") operatorId: Int, @Path("type") type: String): Call<List<ServiceCategory>>

    @GET("services/{categoryId}")
    fun services(@Path("categoryId") categoryId: Int): Call<List<Service>>

    @GET("news/{operatorId}")
    fun news(@Path("operatorId") operatorId: Int): Call<List<News>>
}

fun <T> Call<T>.load(onError: (String) -> Unit = {}, onData: (T) -> Unit) = enqueue(object : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // A null body, which Retrofit gives for non-2xx replies, goes to onError with the HTTP
        // status message.
        response.body()?.let(onData) ?: onError(response.message())
    }

    // A null exception message reaches onError as the text "null".
    override fun onFailure(call: Call<T>, t: Throwable) = onError(t.message.toString())
})
