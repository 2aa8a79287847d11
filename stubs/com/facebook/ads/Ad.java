// Stand-in for the Facebook ad SDK, which is not served: an ad as its listener sees it.
package com.facebook.ads;

public interface Ad {
}
