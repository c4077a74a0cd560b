/*
 * Client-side hook that keeps the route map's platform lookup in step with the waypoint-track
 * option. Before each render it compares the option and the marker revision with the values it
 * last applied. Only when either differs does it rebuild the platform map from the dashboard's
 * platforms, dropping those the runtime reports as waypoints when the option is off.
 */
package com.example.mtrextension.mixin;

import com.example.mtrextension.client.ClientOptions;
import com.example.mtrextension.runtime.ExtensionRuntime;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.mtr.core.data.Platform;
import org.mtr.core.data.Position;
import org.mtr.core.data.TransportMode;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.Object2ObjectAVLTreeMap;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArrayList;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectArraySet;
import org.mtr.mapping.mapper.GraphicsHolder;
import org.mtr.mod.client.MinecraftClientData;
import org.mtr.mod.screen.WidgetMap;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(value = WidgetMap.class, remap = false)
public abstract class WidgetMapMixin {
    @Shadow @Final private TransportMode transportMode;
    @Shadow @Final private Object2ObjectAVLTreeMap<Position, ObjectArrayList<Platform>> flatPositionToPlatformMap;
    @Unique private boolean mtrExtension$lastShowWaypointTracks = true;
    /**
     * Starting at Long.MIN_VALUE makes the first render rebuild unless the runtime revision equals
     * that value.
     */
    @Unique private long mtrExtension$lastWaypointRevision = Long.MIN_VALUE;

    // Rebuilds the map's platform lookup, leaving out waypoint tracks when they are hidden,
    // whenever the option or the marker revision changes.
    @Inject(method = "render", at = @At("HEAD"))
    private void mtrExtension$filterWaypointTracks(GraphicsHolder graphicsHolder, int mouseX, int mouseY, float delta, CallbackInfo callbackInfo) {
        final boolean showWaypointTracks = ClientOptions.showWaypointTracks();
        final long revision = ExtensionRuntime.revision();
        if (showWaypointTracks == mtrExtension$lastShowWaypointTracks && revision == mtrExtension$lastWaypointRevision) {
            return;
        }

        final ObjectArraySet<Platform> visiblePlatforms = new ObjectArraySet<>();
        for (final Platform platform : MinecraftClientData.getDashboardInstance().platforms) {
            if (showWaypointTracks || !ExtensionRuntime.isWaypoint(platform.getId())) {
                visiblePlatforms.add(platform);
            }
        }
        // The final shadowed map is cleared and refilled in place, so the widget keeps working
        // with the same instance.
        flatPositionToPlatformMap.clear();
        flatPositionToPlatformMap.putAll(MinecraftClientData.getFlatPositionToSavedRails(visiblePlatforms, transportMode));
        // Recorded only after the rebuild, so later renders skip the work until the option or
        // revision changes again.
        mtrExtension$lastShowWaypointTracks = showWaypointTracks;
        mtrExtension$lastWaypointRevision = revision;
    }
}
