/* Stand-in for the ad service's InitializationStatus (not served here). */
package com.google.android.gms.ads.initialization;

/**
 * Declares no methods, unlike the real adapter-status accessor.
 */
public interface InitializationStatus {
}
