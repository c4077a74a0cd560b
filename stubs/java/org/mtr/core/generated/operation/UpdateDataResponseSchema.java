// Stand-in for MTR's generated UpdateDataResponseSchema: the platforms a data update carries.
package org.mtr.core.generated.operation;

import org.mtr.core.data.Platform;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArrayList;

public abstract class UpdateDataResponseSchema {
	protected final ObjectArrayList<Platform> platforms = new ObjectArrayList<>();
}
