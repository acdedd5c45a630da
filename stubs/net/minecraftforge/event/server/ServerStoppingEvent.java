/* Stand-in for the host's event posted while the server stops, players still online. */
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppingEvent extends ServerLifecycleEvent { public ServerStoppingEvent(MinecraftServer s) { super(s); } }
