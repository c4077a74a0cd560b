// Stand-in for MTR's WidgetMap: the map draws the name of each platform found in its lookup from flattened positions.
package org.mtr.mod.screen;

import org.mtr.core.data.Platform;
import org.mtr.core.data.Position;
import org.mtr.core.data.TransportMode;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.Object2ObjectAVLTreeMap;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArrayList;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArraySet;
import org.mtr.mapping.mapper.GraphicsHolder;
import org.mtr.mod.client.MinecraftClientData;

public class WidgetMap {
	private final TransportMode transportMode;
	private final Object2ObjectAVLTreeMap<Position, ObjectArrayList<Platform>> flatPositionToPlatformMap = new Object2ObjectAVLTreeMap<>();

	public WidgetMap(TransportMode transportMode) {
		this.transportMode = transportMode;
		flatPositionToPlatformMap.putAll(MinecraftClientData.getFlatPositionToSavedRails(MinecraftClientData.getDashboardInstance().platforms, transportMode));
	}

	/**
	 * Draws each platform's name once, all at the mouse position; MTR's map draws rails and
	 * platforms as shapes at their places on the map.
	 */
	public void render(GraphicsHolder graphicsHolder, int mouseX, int mouseY, float delta) {
		final ObjectArraySet<Platform> drawn = new ObjectArraySet<>();
		flatPositionToPlatformMap.values().forEach(drawn::addAll);
		drawn.forEach(platform -> graphicsHolder.drawText(platform.getName(), mouseX, mouseY, (int) platform.getColor(), false, 0));
	}
}
