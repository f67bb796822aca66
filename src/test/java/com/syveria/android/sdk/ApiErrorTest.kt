/*
 * Builds Retrofit error responses with JSON or non-JSON bodies and checks what toApiError and
 * toGson read from them, including which fields are left out.
 */
package com.syveria.android.sdk

import com.syveria.android.sdk.utils.ErrorCodes
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Response

/**
 * How the app reads the server's error bodies (login, playback, VOD entitlement, forced update).
 */
class ApiErrorTest {

    /**
     * Wraps the body as application/json under the given error status.
     */
    private fun errorResponse(code: Int, body: String): Response<Any> =
        Response.error(code, body.toResponseBody("application/json".toMediaType()))

    @Test
    fun errorBodyGivesCodeTitleMessageAndStatus() {
        val error = errorResponse(
            403,
            """{"error_code":${ErrorCodes.SUBSCRIPTION_EXPIRED.code},"title":"Expired","message":"Renew"}"""
        ).toApiError()!!

        assertEquals(ErrorCodes.SUBSCRIPTION_EXPIRED.code, error.errorCode)
        assertEquals("Expired", error.title)
        assertEquals("Renew", error.message)
        assertEquals(403, error.httpResponseCode)
    }

    @Test
    fun notFoundReadsOnlyTheMessageAndANonJsonBodyGivesNoError() {
        // On 404 the title becomes the status as text and error_code is not read, so the 7 in the
        // body still gives 0.
        val notFound = errorResponse(404, """{"error_code":7,"message":"No such channel"}""").toApiError()!!
        assertEquals("404", notFound.title)
        assertEquals("No such channel", notFound.message)
        assertEquals(0, notFound.errorCode)

        // A body that is not JSON yields null rather than an error object.
        assertNull(errorResponse(502, "<html>Bad gateway</html>").toApiError())
    }

    @Test
    fun errorBodyAsJsonObjectCarriesTheForcedUpdate() {
        val body = """{"title":"Update","app_update":{"download_url":"http://host/app.apk"}}"""
        assertEquals(
            "http://host/app.apk",
            body.toGson()?.getAsJsonObject("app_update")?.get("download_url")?.asString
        )
        // Only a JSON object parses: an array or plain text gives null.
        assertNull("[1,2]".toGson())
        assertNull("not json".toGson())
    }
}
