/* Stand-in for the host's registry: ids to values and back; the stand-in host registers each value on first use of its id. */
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

public final class IForgeRegistry<T> {
    private final Map<ResourceLocation, T> values = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();
    private final Function<ResourceLocation, T> factory;
    IForgeRegistry(Function<ResourceLocation, T> factory) { this.factory = factory; }
    public synchronized T get(String id) {
        ResourceLocation key = ResourceLocation.parse(id);
        return values.computeIfAbsent(key, k -> { T value = factory.apply(k); keys.put(value, k); return value; });
    }
    public ResourceLocation getKey(T value) { return keys.get(value); }
}
