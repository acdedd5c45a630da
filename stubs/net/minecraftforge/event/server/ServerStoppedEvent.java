/* Stand-in for the host's event posted once the server has stopped. */
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppedEvent extends ServerLifecycleEvent { public ServerStoppedEvent(MinecraftServer s) { super(s); } }
