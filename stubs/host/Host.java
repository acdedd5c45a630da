/* Stand-in for the host: a server over a world folder with the mod loaded, and one client connected as a player, as an integrated server runs it. */
package host;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import dev.sentinel.Sentinel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Host {
    public final MinecraftServer server;
    public final Minecraft client = Minecraft.m_91087_();
    public ServerPlayer clientPlayer;
    /** Loads the mod and starts a server over the world folder. */
    public Host(Path world) throws Exception {
        MixinBoot.boot();
        ModLoader.load(Sentinel.class);
        server = new MinecraftServer(world);
        server.start();
    }
    /** Offline-mode profile: the UUID is made from the name. */
    public static GameProfile profile(String name) { return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name); }
    /** Logs a player in without a client. */
    public ServerPlayer join(String name) throws Exception { return server.login(profile(name)); }
    /** Logs a player in with the client attached to its connection. */
    public ServerPlayer connect(String name) throws Exception {
        client.m_91152_(null);
        GameProfile profile = profile(name);
        client.f_91074_ = new LocalPlayer(profile.getId());
        ClientPacketListener connection = new ClientPacketListener();
        client.connection = connection;
        clientPlayer = server.m_6846_().m_11259_(profile.getId());
        if (clientPlayer == null) {
            // The client hears packets from the moment of login, as a real connection does.
            server.pendingClient = connection::handle;
            try { clientPlayer = server.login(profile); } finally { server.pendingClient = null; }
        } else clientPlayer.f_8906_.client = connection::handle;
        SimpleChannel.localPlayer = clientPlayer;
        return clientPlayer;
    }
    public void stop() throws Exception { client.m_91152_(null); client.f_91074_ = null; client.connection = null; SimpleChannel.localPlayer = null; server.stop(); }

    public ServerPlayer player(String name) {
        return server.m_6846_().m_11314_().stream().filter(p -> p.m_36316_().getName().equals(name)).findFirst().orElseThrow(() -> new IllegalArgumentException("No player " + name + " online"));
    }
    /** Sets a block, with the block entity that block carries. */
    public static void setBlock(ServerLevel level, BlockPos pos, String block) {
        level.setBlock(pos, Block.byId(block).defaultBlockState());
        switch (block) {
            case "minecraft:chest", "minecraft:barrel", "minecraft:trapped_chest" -> level.setBlockEntity(new BaseContainerBlockEntity(block, pos, 27));
            case "minecraft:hopper" -> level.setBlockEntity(new HopperBlockEntity(pos));
            case "minecraft:furnace" -> level.setBlockEntity(new AbstractFurnaceBlockEntity(pos));
            case "minecraft:spawner" -> level.setBlockEntity(new SpawnerBlockEntity(pos, "minecraft:zombie"));
            default -> {}
        }
    }
    /** A player places a block unless a listener cancels it; answers whether it was placed. */
    public boolean place(ServerPlayer p, BlockPos pos, String block) {
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(new BlockSnapshot(p.m_284548_(), pos), Block.byId(block).defaultBlockState(), p))) return false;
        setBlock(p.m_284548_(), pos, block); return true;
    }
    /** A player places one block over several positions (a bed, a door); undone when a listener cancels it. */
    public boolean multiPlace(ServerPlayer p, String block, List<BlockPos> positions) {
        List<BlockSnapshot> snaps = new ArrayList<>();
        for (BlockPos pos : positions) { setBlock(p.m_284548_(), pos, block); snaps.add(new BlockSnapshot(p.m_284548_(), pos)); }
        if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityMultiPlaceEvent(snaps, Block.byId(block).defaultBlockState(), p))) return true;
        positions.forEach(pos -> p.m_284548_().setBlock(pos, Block.byId("minecraft:air").defaultBlockState())); return false;
    }
    public boolean breakBlock(ServerPlayer p, BlockPos pos) {
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(p.m_284548_(), pos, p.m_284548_().m_8055_(pos), p))) return false;
        p.m_284548_().setBlock(pos, Block.byId("minecraft:air").defaultBlockState()); return true;
    }
    /** A right-click on a block: opens the menu of a container there, or the player's ender chest on an ender chest; answers the menu or null. */
    public AbstractContainerMenu rightClick(ServerPlayer p, BlockPos pos) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, pos))) return null;
        if (p.m_284548_().m_7702_(pos) instanceof Container c) p.containerMenu = new AbstractContainerMenu(c, p);
        else if (p.m_284548_().m_8055_(pos).m_60734_() == Block.byId("minecraft:ender_chest")) p.containerMenu = new AbstractContainerMenu(p.m_36327_(), p);
        return p.containerMenu;
    }
    public void close(ServerPlayer p) { MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(p, p.containerMenu)); p.containerMenu = null; }
    /** A player dies unless a listener cancels it, dropping the inventory. */
    public boolean die(ServerPlayer p, String cause) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(p, new DamageSource(cause)))) return false;
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) p.m_150109_().m_6836_(i, ItemStack.f_41583_);
        return true;
    }
    public static void give(Container c, ItemStack stack) {
        for (int i = 0; i < Math.min(36, c.m_6643_()) && !stack.m_41619_(); i++) {
            ItemStack there = c.m_8020_(i);
            if (there.m_41619_()) { c.m_6836_(i, stack); return; }
            if (ItemStack.m_150942_(there, stack)) { int n = Math.min(64 - there.m_41613_(), stack.m_41613_()); there.m_41764_(there.m_41613_() + n); stack.m_41764_(stack.m_41613_() - n); }
        }
    }
    public void pickup(ServerPlayer p, ItemStack s) { give(p.m_150109_(), s.m_41777_()); MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemPickupEvent(p, s)); }
    public void craft(ServerPlayer p, ItemStack s) { MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(p, s)); give(p.m_150109_(), s.m_41777_()); }
    public void smelt(ServerPlayer p, ItemStack s) { MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(p, s)); give(p.m_150109_(), s.m_41777_()); }
    /** A player drops the stack in an inventory slot unless a listener cancels it; answers the stack dropped, or null. */
    public ItemStack toss(ServerPlayer p, int slot) {
        ItemStack s = p.m_150109_().m_8020_(slot); p.m_150109_().m_6836_(slot, ItemStack.f_41583_);
        ItemEntity e = new ItemEntity(p.m_284548_(), p.m_20185_(), p.m_20186_(), p.m_20189_(), s);
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(e, p))) { p.m_150109_().m_6836_(slot, s); return null; }
        p.m_284548_().addEntity(e); return s;
    }
    /** The console replies the client's connection received from the given packet index on, decoded from their bytes: sequence, then tag. */
    public List<Object[]> replies(int from) {
        List<Object[]> out = new ArrayList<>();
        List<Packet<?>> sent = clientPlayer.f_8906_.sent;
        for (int i = from; i < sent.size(); i++) if (sent.get(i) instanceof SimpleChannel.Payload p) {
            FriendlyByteBuf buf = new FriendlyByteBuf(p.bytes()); buf.m_130242_();
            CompoundTag tag = buf.m_130260_(); out.add(new Object[] {buf.m_130242_(), tag});
        }
        return out;
    }
}
