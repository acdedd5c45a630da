/* Stand-in for the host's capability key. */
package net.minecraftforge.common.capabilities;

public final class Capability<T> {}
