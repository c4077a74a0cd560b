// Stand-in for MTR's generated SavedRailBaseSchema: a random non-zero id, name, colour, transport mode and the two end positions.
package org.mtr.core.generated.data;

import java.util.concurrent.ThreadLocalRandom;

import org.mtr.core.data.Position;
import org.mtr.core.data.TransportMode;

public abstract class SavedRailBaseSchema {
	protected final long id;
	protected String name = "";
	protected long color;
	protected final TransportMode transportMode;
	protected final Position position1;
	protected final Position position2;

	protected SavedRailBaseSchema(Position position1, Position position2, TransportMode transportMode) {
		long newId;
		do {
			newId = ThreadLocalRandom.current().nextLong();
		} while (newId == 0);
		id = newId;
		this.position1 = position1;
		this.position2 = position2;
		this.transportMode = transportMode;
	}
}
