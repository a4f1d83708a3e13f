/*
 * Sends one PingErrorRecord as a Gson-serialised JSON POST and returns true only for a 2xx
 * response. The URL and the authorization value are checked and normalised once, at construction.
 * The client is derived from the supplied one, with a 30-second call timeout and redirects
 * disabled.
 */
package org.prilelix.ping

import com.google.gson.Gson
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

class PingTransport(
    endpoint: String,
    authorization: String,
    client: OkHttpClient = OkHttpClient()
) : ErrorReportTransport {
    /**
     * Construction fails for a malformed or non-HTTPS URL, and for one carrying user info or a
     * query string.
     */
    private val url = endpoint.toHttpUrl().apply {
        require(isHttps) { "PING reporting requires HTTPS" }
        require(username.isEmpty() && password.isEmpty() && query == null)
    }

    /**
     * Accepts a bare value or a full header line: "Authorization: Bearer x" becomes "Bearer x".
     */
    private val authorization = authorization
        .removePrefix("Authorization:")
        .trim()

    private val gson = Gson()
    /**
     * A 3xx response is not followed, so it counts as a failure and the header never reaches
     * another location.
     */
    private val client = client.newBuilder()
        .callTimeout(30, TimeUnit.SECONDS)
        .followRedirects(false)
        .followSslRedirects(false)
        .build()

    override fun send(record: PingErrorRecord): Boolean {
        val request = Request.Builder()
            .url(url)
            .header("Authorization", authorization)
            .header("Accept", "application/json")
            .post(
                gson.toJson(record)
                    .toRequestBody("application/json".toMediaType())
            )
            .build()

        // A network failure surfaces as an IOException from execute; use closes the response.
        return client.newCall(request).execute().use { response ->
            response.isSuccessful
        }
    }
}
