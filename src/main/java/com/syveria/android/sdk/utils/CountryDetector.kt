/*
 * Resolves the device's country code by trying sources in order: the mobile network, then the SIM,
 * then an IP geolocation request, then the default locale. It stops at the first non-blank result.
 * Each earlier lookup catches its own exceptions and returns null, so the chain always reaches the
 * locale step. That step returns an empty string when no country is known.
 */
package com.syveria.android.sdk.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

class CountryDetector(private val context: Context) {

    /**
     * The API call runs only when telephony yields null, and the locale step never returns null.
     * For example, with no SIM and a failed request, a German default locale gives "DE".
     */
    suspend fun resolveDeviceCountry(): String {
        return getTelephonyCountry()
            ?: getApiCountry()
            ?: getLocaleCountry()
    }

    private fun getTelephonyCountry(): String? {
        return try {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // The network country is checked before the SIM country, and both are uppercased so
            // every source returns the same case.
            val networkCountry = telephonyManager.networkCountryIso

            if (!networkCountry.isNullOrBlank()) {
                return networkCountry.uppercase()
            }

            val simCountry = telephonyManager.simCountryIso

            if (!simCountry.isNullOrBlank()) {
                Timber.v("Country found using telephony country: $simCountry")
                return simCountry.uppercase()
            }

            null

        } catch (_: Exception) {
            null
        }
    }

    private suspend fun getGoogleLocationCountry(): String? {

        // No permission = no location
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }

        return try {
            // Uses the last cached fused location rather than requesting a fresh fix, so a device
            // with no recorded location yields null.
            val location = LocationServices
                .getFusedLocationProviderClient(context)
                .lastLocation
                .await() ?: return null

            val geocoder = Geocoder(
                context,
                Locale.getDefault()
            )

            // Asks for at most one address, and a null or empty result leaves the country null.
            @Suppress("DEPRECATION")
            val address = geocoder
                .getFromLocation(
                    location.latitude,
                    location.longitude,
                    1
                )
                ?.firstOrNull()

            val country = address?.countryCode?.uppercase()

            Timber.v("Country found using google location: $country")

            country

        } catch (e: Exception) {
            null
        }
    }

    /**
     * Runs on Dispatchers.IO because HttpURLConnection blocks, and any non-200 status, timeout or
     * parse error yields null.
     */
    private suspend fun getApiCountry(): String? = withContext(Dispatchers.IO) {
        try {
            // The fields parameter asks the service to return only the countryCode field.
            val url = URL("http://ip-api.com/json/?fields=countryCode")

            val connection =
                url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            // Connecting and reading are each limited to 3000 ms before the lookup gives up.
            connection.connectTimeout = 3000
            connection.readTimeout = 3000

            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                return@withContext null
            }

            val response = connection.inputStream.bufferedReader()
                .use { it.readText() }

            val json = JSONObject(response)

            // optString returns an empty string for a missing key, which ifBlank turns into null
            // so the chain moves on to the locale.
            val countryCode = json.optString("countryCode").uppercase()
                .ifBlank { null }

            Timber.v("Country found using api: $countryCode")

            countryCode

        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns an empty string rather than null when the default locale has no country, e.g.
     * Locale.ENGLISH.
     */
    private fun getLocaleCountry(): String {
        val country = Locale.getDefault().country

        return if (country.isNotBlank()) {
            Timber.v("Country found from locale: ${country.uppercase()}")
            country.uppercase()
        } else {
            ""
        }
    }

}
