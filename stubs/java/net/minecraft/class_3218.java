// Stand-in for Minecraft's ServerWorld (class_3218): a world of a server with its persistent states, kept in the save.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
	private final MinecraftServer server;
	private final class_5321 key;
	private final class_26 persistentStateManager;
	private final Map<String, Object> save;

	@SuppressWarnings("unchecked")
	public class_3218(MinecraftServer server, class_5321 key, Map<String, Object> save) {
		super(false);
		this.server = server;
		this.key = key;
		this.save = save;
		persistentStateManager = new class_26((Map<String, class_2487>) save.computeIfAbsent("data", ignored -> new HashMap<String, class_2487>()));
		((Map<class_2338, class_2680>) save.getOrDefault("blocks", Map.of())).forEach(states::put);
		((Map<class_2338, class_2487>) save.getOrDefault("blockEntities", Map.of())).forEach((pos, nbt) -> {
			final class_2680 state = method_8320(pos);
			if (state.method_26204() instanceof class_2343 provider) {
				final class_2586 blockEntity = provider.method_10123(pos, state);
				blockEntity.method_11014(nbt);
				blockEntities.put(pos, blockEntity);
			}
		});
	}

	@Override
	public MinecraftServer method_8503() {
		return server;
	}

	public class_26 method_17983() {
		return persistentStateManager;
	}

	public class_5321 method_27983() {
		return key;
	}

	/**
	 * Writes the blocks, the block entities' NBT and the dirty persistent states into the save.
	 */
	public void save() {
		final Map<class_2338, class_2487> nbt = new HashMap<>();
		blockEntities.forEach((pos, blockEntity) -> nbt.put(pos, blockEntity.method_38244()));
		save.put("blocks", new HashMap<>(states));
		save.put("blockEntities", nbt);
		persistentStateManager.method_125();
	}
}
