// Stand-in for MTR's RoutePlatformData: a stop of a route and the destination shown there.
package org.mtr.core.data;

public final class RoutePlatformData {
	public final Platform platform;
	public final String customDestination;

	public RoutePlatformData(Platform platform, String customDestination) {
		this.platform = platform;
		this.customDestination = customDestination;
	}
}
