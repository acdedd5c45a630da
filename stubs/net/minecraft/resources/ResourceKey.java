/* Stand-in for the host's registry key: here only the key of a level (dimension). */
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final ResourceLocation location;
    public ResourceKey(ResourceLocation location) { this.location = location; }
    /** location */
    public ResourceLocation m_135782_() { return location; }
    @Override public String toString() { return "ResourceKey[" + location + "]"; }
}
