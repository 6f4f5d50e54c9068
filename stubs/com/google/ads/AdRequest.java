// Stand-in for the old AdMob SDK's AdRequest: no ad network can be reached here, so a request
// carries nothing.
package com.google.ads;

public class AdRequest {
}
