/* Stand-in for the host's network packet. */
package net.minecraft.network.protocol;

public interface Packet<T> {}
