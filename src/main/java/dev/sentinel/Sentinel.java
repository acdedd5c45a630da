/*
 * Mod entry point: construction registers the console channel and puts an AuditEvents listener on
 * the Forge event bus.
 */
package dev.sentinel;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

@Mod(Sentinel.ID)
public final class Sentinel {
    public static final String ID = "sentinel";
    public Sentinel() {
        Network.init();
        MinecraftForge.EVENT_BUS.register(new AuditEvents());
    }
}
