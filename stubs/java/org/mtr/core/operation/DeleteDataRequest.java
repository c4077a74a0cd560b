// Stand-in for MTR's DeleteDataRequest: the ids of the platforms to delete.
package org.mtr.core.operation;

import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArrayList;

public final class DeleteDataRequest {
	private final ObjectArrayList<Long> platformIds = new ObjectArrayList<>();

	public DeleteDataRequest addPlatformId(long platformId) {
		platformIds.add(platformId);
		return this;
	}

	public ObjectArrayList<Long> getPlatformIds() {
		return platformIds;
	}
}
