/*
 * Holds the key name used for the advertising ID value.
 */
package com.syveria.analytics.sdk;

public class AttributionIndirectKey {
    public static String AdvertisingID = "adid";
}
