// Stand-in for MTR's UpdateDataResponse.
package org.mtr.core.operation;

import org.mtr.core.data.Data;
import org.mtr.core.data.Platform;
import org.mtr.core.generated.operation.UpdateDataResponseSchema;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArrayList;

public class UpdateDataResponse extends UpdateDataResponseSchema {
	public UpdateDataResponse(Data data) {
	}

	public ObjectArrayList<Platform> getPlatforms() {
		return platforms;
	}
}
