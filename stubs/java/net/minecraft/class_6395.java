// Stand-in for Minecraft's ClampedModelPredicateProvider (class_6395): the value is clamped to 0..1.
package net.minecraft;

@FunctionalInterface
public interface class_6395 {
	float unclampedCall(class_1799 stack, class_638 world, class_1309 entity, int seed);

	default float call(class_1799 stack, class_638 world, class_1309 entity, int seed) {
		return Math.max(0, Math.min(1, unclampedCall(stack, world, entity, seed)));
	}
}
