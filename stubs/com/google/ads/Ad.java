// Stand-in for the ad SDK, which no registry serves: an ad service is not rebuilt here.
package com.google.ads;

public interface Ad {
}
