// Stand-in for the ad SDK's request: it carries nothing.
package com.google.ads;

public final class c {
	public void a() {
	}
}
