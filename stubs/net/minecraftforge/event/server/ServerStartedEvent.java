/* Stand-in for the host's event posted once the server has started. */
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartedEvent extends ServerLifecycleEvent { public ServerStartedEvent(MinecraftServer s) { super(s); } }
