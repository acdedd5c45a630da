/* Stand-in for the host: the example host. It starts a server over a world folder, loads the mod, connects one client and reads one command a line from standard input, doing what the host does for each and printing what comes back. */
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import dev.sentinel.client.ClientConsole;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ExampleHost {
    private static final String HELP = """
            join NAME | leave NAME | client NAME | op NAME LEVEL | tick [N]
            move NAME X Y Z [DIMENSION] | look NAME YAW PITCH
            place NAME X Y Z BLOCK | multiplace NAME BLOCK X Y Z [X Y Z ...] | break NAME X Y Z
            rightclick NAME X Y Z | click NAME SLOT BUTTON [PICKUP|QUICK_MOVE] | close NAME
            put X Y Z SLOT ITEM COUNT | give NAME ITEM COUNT | ender NAME ITEM COUNT | pet NAME ENTITY|horse
            die NAME CAUSE... | pickup NAME ITEM COUNT | toss NAME SLOT | craft NAME ITEM COUNT | smelt NAME ITEM COUNT
            request ACTION [TARGET|-] [QUERY|-] [PAGE]
            key O|ESC|ENTER|BACKSPACE|TAB|UP|DOWN|LEFT|RIGHT | mouse X Y | press X Y | drag X Y | release X Y | scroll X Y DELTA | type TEXT
            screen | png FILE | wait MS | stop""";
    private static final Map<String, Integer> KEYS = Map.of("O", 79, "ESC", 256, "ENTER", 257, "BACKSPACE", 259, "TAB", 258, "UP", 265, "DOWN", 264, "LEFT", 263, "RIGHT", 262);
    private final Host host;
    private int mouseX, mouseY, seen;

    private ExampleHost(Host host) { this.host = host; }

    public static void main(String[] args) throws Exception {
        Host host = new Host(Path.of(System.getProperty("sentinel.world", "run/world")));
        ExampleHost example = new ExampleHost(host);
        String name = System.getProperty("sentinel.player", "Operator");
        host.connect(name);
        System.out.println("Sentinel example host: " + name + " is connected. Type help for the commands.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            if (line.isBlank()) continue;
            try { if (!example.run(line.trim().split("\\s+"))) break; }
            catch (Exception e) { System.out.println("error: " + e); }
            example.printReplies();
        }
    }

    private ServerPlayer player(String name) {
        return host.server.m_6846_().m_11314_().stream().filter(p -> p.m_36316_().getName().equals(name)).findFirst().orElseThrow(() -> new IllegalArgumentException("No player " + name + " online"));
    }
    private static BlockPos pos(String[] a, int i) { return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2])); }
    private static ItemStack stack(String id, String count) { return ItemStack.of(id.contains(":") ? id : "minecraft:" + id, Integer.parseInt(count)); }
    private static String id(String id) { return id.contains(":") ? id : "minecraft:" + id; }
    private static void add(Container c, ItemStack stack) {
        for (int i = 0; i < Math.min(36, c.m_6643_()) && !stack.m_41619_(); i++) {
            ItemStack there = c.m_8020_(i);
            if (there.m_41619_()) { c.m_6836_(i, stack); return; }
            if (ItemStack.m_150942_(there, stack)) { int n = Math.min(64 - there.m_41613_(), stack.m_41613_()); there.m_41764_(there.m_41613_() + n); stack.m_41764_(stack.m_41613_() - n); }
        }
    }

    private boolean run(String[] a) throws Exception {
        switch (a[0].toLowerCase()) {
            case "help" -> System.out.println(HELP);
            case "join" -> { host.join(a[1]); System.out.println(a[1] + " joined"); }
            case "leave" -> { host.server.logout(player(a[1])); System.out.println(a[1] + " left"); }
            case "client" -> { host.connect(a[1]); seen = 0; System.out.println("client connected as " + a[1]); }
            case "op" -> { host.server.m_6846_().op(Host.profile(a[1]), Integer.parseInt(a[2])); System.out.println(a[1] + " has op level " + a[2]); }
            case "tick" -> { int n = a.length > 1 ? Integer.parseInt(a[1]) : 1; for (int i = 0; i < n; i++) { host.server.tick(); host.client.tick(); } System.out.println(n + " ticks"); }
            case "move" -> {
                ServerPlayer p = player(a[1]); ServerLevel level = a.length > 5 ? host.server.levels.get(id(a[5])) : p.m_284548_();
                p.m_8999_(level, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), p.m_146908_(), p.m_146909_());
                host.server.track(); System.out.println(a[1] + " at " + p.m_20183_().m_123344_() + " in " + level.m_46472_().m_135782_());
            }
            case "look" -> { ServerPlayer p = player(a[1]); p.setRot(Float.parseFloat(a[2]), Float.parseFloat(a[3])); System.out.println(a[1] + " looks " + a[2] + " " + a[3]); }
            case "place" -> { ServerPlayer p = player(a[1]); BlockPos pos = pos(a, 2); BlockState state = Block.byId(id(a[5])).defaultBlockState();
                if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(new BlockSnapshot(p.m_284548_(), pos), state, p))) System.out.println("placement cancelled");
                else { setBlock(p.m_284548_(), pos, id(a[5])); System.out.println("placed " + id(a[5]) + " at " + pos.m_123344_()); } }
            case "multiplace" -> { ServerPlayer p = player(a[1]); List<BlockSnapshot> snaps = new ArrayList<>();
                for (int i = 3; i + 2 < a.length; i += 3) { BlockPos pos = pos(a, i); setBlock(p.m_284548_(), pos, id(a[2])); snaps.add(new BlockSnapshot(p.m_284548_(), pos)); }
                if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityMultiPlaceEvent(snaps, Block.byId(id(a[2])).defaultBlockState(), p))) { snaps.forEach(s -> s.level().setBlock(s.getPos(), Block.byId("minecraft:air").defaultBlockState())); System.out.println("placement cancelled"); }
                else System.out.println("placed " + snaps.size() + " blocks"); }
            case "break" -> { ServerPlayer p = player(a[1]); BlockPos pos = pos(a, 2);
                if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(p.m_284548_(), pos, p.m_284548_().m_8055_(pos), p))) System.out.println("break cancelled");
                else { p.m_284548_().setBlock(pos, Block.byId("minecraft:air").defaultBlockState()); System.out.println("broke " + pos.m_123344_()); } }
            case "rightclick" -> { ServerPlayer p = player(a[1]); BlockPos pos = pos(a, 2);
                if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, pos))) System.out.println("interaction cancelled");
                else if (p.m_284548_().m_7702_(pos) instanceof Container c) { p.containerMenu = new AbstractContainerMenu(c, p); System.out.println("opened a menu of " + p.containerMenu.f_38839_.size() + " slots (container 0-" + (c.m_6643_() - 1) + ")"); }
                else if (p.m_284548_().m_8055_(pos).m_60734_() == Block.byId("minecraft:ender_chest")) { p.containerMenu = new AbstractContainerMenu(p.m_36327_(), p); System.out.println("opened the ender chest"); }
                else System.out.println("right-clicked " + pos.m_123344_()); }
            case "click" -> { ServerPlayer p = player(a[1]); if (p.containerMenu == null) throw new IllegalStateException("no open menu");
                p.containerMenu.m_150399_(Integer.parseInt(a[2]), Integer.parseInt(a[3]), a.length > 4 ? ClickType.valueOf(a[4].toUpperCase()) : ClickType.PICKUP, p);
                System.out.println("carried: " + p.containerMenu.getCarried()); }
            case "close" -> { ServerPlayer p = player(a[1]); MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(p, p.containerMenu)); p.containerMenu = null; System.out.println("closed"); }
            case "put" -> { Container c = (Container) host.clientPlayer.m_284548_().m_7702_(pos(a, 1)); c.m_6836_(Integer.parseInt(a[4]), stack(a[5], a[6])); System.out.println("put"); }
            case "give" -> { add(player(a[1]).m_150109_(), stack(a[2], a[3])); System.out.println("given"); }
            case "ender" -> { add(player(a[1]).m_36327_(), stack(a[2], a[3])); System.out.println("given"); }
            case "pet" -> { ServerPlayer p = player(a[1]); var pet = a[2].equals("horse") ? new AbstractHorse(p.m_284548_(), p.m_20148_()) : new TamableAnimal(id(a[2]), p.m_284548_(), p.m_20148_());
                pet.setPos(p.m_20185_() + 2, p.m_20186_(), p.m_20189_()); p.m_284548_().addEntity(pet); System.out.println("spawned " + a[2]); }
            case "die" -> { ServerPlayer p = player(a[1]);
                if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(p, new DamageSource(String.join(" ", Arrays.copyOfRange(a, 2, a.length)))))) System.out.println("death cancelled");
                else { for (int i = 0; i < p.m_150109_().m_6643_(); i++) p.m_150109_().m_6836_(i, ItemStack.f_41583_); System.out.println(a[1] + " died and dropped the inventory"); } }
            case "pickup" -> { ServerPlayer p = player(a[1]); ItemStack s = stack(a[2], a[3]); add(p.m_150109_(), s.m_41777_()); MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemPickupEvent(p, s)); System.out.println("picked up"); }
            case "toss" -> { ServerPlayer p = player(a[1]); int slot = Integer.parseInt(a[2]); ItemStack s = p.m_150109_().m_8020_(slot); p.m_150109_().m_6836_(slot, ItemStack.f_41583_);
                ItemEntity e = new ItemEntity(p.m_284548_(), p.m_20185_(), p.m_20186_(), p.m_20189_(), s);
                if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(e, p))) { p.m_150109_().m_6836_(slot, s); System.out.println("toss cancelled"); } else { p.m_284548_().addEntity(e); System.out.println("tossed " + s); } }
            case "craft" -> { ServerPlayer p = player(a[1]); ItemStack s = stack(a[2], a[3]); MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(p, s)); add(p.m_150109_(), s.m_41777_()); System.out.println("crafted"); }
            case "smelt" -> { ServerPlayer p = player(a[1]); ItemStack s = stack(a[2], a[3]); MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(p, s)); add(p.m_150109_(), s.m_41777_()); System.out.println("took smelted items"); }
            case "request" -> ClientConsole.request(a[1], a.length > 2 && !a[2].equals("-") ? a[2] : "", a.length > 3 && !a[3].equals("-") ? a[3].replace('_', ' ') : "", a.length > 4 ? Integer.parseInt(a[4]) : 0);
            case "key" -> { host.client.keyPress(KEYS.get(a[1].toUpperCase())); host.client.tick(); System.out.println("screen: " + screenName()); }
            case "mouse" -> { mouseX = Integer.parseInt(a[1]); mouseY = Integer.parseInt(a[2]); }
            case "press", "drag", "release" -> { mouseX = Integer.parseInt(a[1]); mouseY = Integer.parseInt(a[2]); var s = host.client.f_91080_; if (s == null) throw new IllegalStateException("no screen");
                if (a[0].equals("press")) { s.m_6375_(mouseX, mouseY, 0); s.m_6348_(mouseX, mouseY, 0); } else if (a[0].equals("drag")) s.m_7979_(mouseX, mouseY, 0, 0, 0); else s.m_6348_(mouseX, mouseY, 0);
                System.out.println("screen: " + screenName()); }
            case "scroll" -> { host.client.f_91080_.m_6050_(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Double.parseDouble(a[3])); System.out.println("scrolled"); }
            case "type" -> { for (char c : String.join(" ", Arrays.copyOfRange(a, 1, a.length)).toCharArray()) host.client.f_91080_.m_5534_(c, 0); System.out.println("typed"); }
            case "screen" -> render().text.forEach(System.out::println);
            case "png" -> { ImageIO.write(render().image, "png", new File(a[1])); System.out.println("saved " + a[1]); }
            case "wait" -> Thread.sleep(Long.parseLong(a[1]));
            case "stop" -> { host.stop(); System.out.println("server stopped and saved"); return false; }
            default -> System.out.println("unknown command; type help");
        }
        return true;
    }
    private static void setBlock(ServerLevel level, BlockPos pos, String block) {
        level.setBlock(pos, Block.byId(block).defaultBlockState());
        switch (block) {
            case "minecraft:chest", "minecraft:barrel", "minecraft:trapped_chest" -> level.setBlockEntity(new BaseContainerBlockEntity(block, pos, 27));
            case "minecraft:hopper" -> level.setBlockEntity(new HopperBlockEntity(pos));
            case "minecraft:furnace" -> level.setBlockEntity(new AbstractFurnaceBlockEntity(pos));
            case "minecraft:spawner" -> level.setBlockEntity(new SpawnerBlockEntity(pos, "minecraft:zombie"));
            default -> {}
        }
    }
    private String screenName() { return host.client.f_91080_ == null ? "none" : host.client.f_91080_.getClass().getSimpleName(); }
    private GuiGraphics render() {
        if (host.client.f_91080_ == null) throw new IllegalStateException("no screen");
        GuiGraphics g = new GuiGraphics(host.client.guiWidth, host.client.guiHeight);
        host.client.f_91080_.m_88315_(g, mouseX, mouseY, 0); return g;
    }
    /** Prints each console reply the client's connection has received since the last command, decoded from its bytes, and any message shown to the client player. */
    private void printReplies() {
        if (host.clientPlayer == null) return;
        List<Packet<?>> sent = host.clientPlayer.f_8906_.sent;
        for (; seen < sent.size(); seen++) if (sent.get(seen) instanceof SimpleChannel.Payload p) {
            FriendlyByteBuf buf = new FriendlyByteBuf(p.bytes()); buf.m_130242_();
            var tag = buf.m_130260_(); System.out.println("reply #" + buf.m_130242_() + ": " + tag);
        }
        if (host.client.f_91074_ != null) { host.client.f_91074_.messages.forEach(m -> System.out.println("message: " + m)); host.client.f_91074_.messages.clear(); }
    }
}
