// Stand-in for the ad SDK's request: it carries nothing.
package com.google.ads;

public final class AdRequest {
	public void a() {
	}
}
