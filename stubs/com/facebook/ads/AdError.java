// Stand-in for the Facebook ad SDK, which is not served.
package com.facebook.ads;

/**
 * An interface here, unlike the SDK's AdError class.
 */
public interface AdError {
    String getErrorMessage();
}
