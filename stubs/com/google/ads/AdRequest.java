// Stand-in for the ad SDK, which no registry serves: a request for an ad.
package com.google.ads;

public class AdRequest {

    public enum ErrorCode {
        /**
         * The SDK's enum also has INVALID_REQUEST, NETWORK_ERROR and INTERNAL_ERROR.
         */
        NO_FILL
    }
}
