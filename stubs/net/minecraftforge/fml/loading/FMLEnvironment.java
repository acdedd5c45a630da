/* Stand-in for the host's environment: the physical side, from the system property sentinel.dist (default CLIENT, a client with its integrated server). */
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}
    public static final Dist dist = Dist.valueOf(System.getProperty("sentinel.dist", "CLIENT"));
}
