/*
 * Package-private contract reporting whether tracking and networking are each enabled.
 */
package com.syveria.analytics.sdk;

interface ConfigurationProvider {
    boolean getTrackingEnabled();
    boolean getNetworkingEnabled();
}
