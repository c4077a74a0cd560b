// Stand-in for MTR's Route: its stops in order, each with its destination.
package org.mtr.core.data;

import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArrayList;

public final class Route {
	private final ObjectArrayList<RoutePlatformData> routePlatforms = new ObjectArrayList<>();

	public ObjectArrayList<RoutePlatformData> getRoutePlatforms() {
		return routePlatforms;
	}

	public String getDestination(int index) {
		return index >= 0 && index < routePlatforms.size() ? routePlatforms.get(index).customDestination : "";
	}
}
