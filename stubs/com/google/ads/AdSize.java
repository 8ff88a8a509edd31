// Stand-in for the ad SDK's banner size: only the default size that the game asks for.
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();
}
