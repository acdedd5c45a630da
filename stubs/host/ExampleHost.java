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
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.client.gui.GuiGraphics;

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

    private ServerPlayer player(String name) { return host.player(name); }
    private static BlockPos pos(String[] a, int i) { return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2])); }
    private static ItemStack stack(String id, String count) { return ItemStack.of(id.contains(":") ? id : "minecraft:" + id, Integer.parseInt(count)); }
    private static String id(String id) { return id.contains(":") ? id : "minecraft:" + id; }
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
            case "place" -> System.out.println(host.place(player(a[1]), pos(a, 2), id(a[5])) ? "placed " + id(a[5]) : "placement cancelled");
            case "multiplace" -> { List<BlockPos> list = new ArrayList<>(); for (int i = 3; i + 2 < a.length; i += 3) list.add(pos(a, i));
                System.out.println(host.multiPlace(player(a[1]), id(a[2]), list) ? "placed " + list.size() + " blocks" : "placement cancelled"); }
            case "break" -> System.out.println(host.breakBlock(player(a[1]), pos(a, 2)) ? "broke the block" : "break cancelled");
            case "rightclick" -> { var menu = host.rightClick(player(a[1]), pos(a, 2)); System.out.println(menu == null ? "right-clicked" : "opened a menu of " + menu.f_38839_.size() + " slots (the last 36 are the player's)"); }
            case "click" -> { ServerPlayer p = player(a[1]); if (p.containerMenu == null) throw new IllegalStateException("no open menu");
                p.containerMenu.m_150399_(Integer.parseInt(a[2]), Integer.parseInt(a[3]), a.length > 4 ? ClickType.valueOf(a[4].toUpperCase()) : ClickType.PICKUP, p);
                System.out.println("carried: " + p.containerMenu.getCarried()); }
            case "close" -> { host.close(player(a[1])); System.out.println("closed"); }
            case "put" -> { Container c = (Container) host.clientPlayer.m_284548_().m_7702_(pos(a, 1)); c.m_6836_(Integer.parseInt(a[4]), stack(a[5], a[6])); System.out.println("put"); }
            case "give" -> { Host.give(player(a[1]).m_150109_(), stack(a[2], a[3])); System.out.println("given"); }
            case "ender" -> { Host.give(player(a[1]).m_36327_(), stack(a[2], a[3])); System.out.println("given"); }
            case "pet" -> { ServerPlayer p = player(a[1]); var pet = a[2].equals("horse") ? new AbstractHorse(p.m_284548_(), p.m_20148_()) : new TamableAnimal(id(a[2]), p.m_284548_(), p.m_20148_());
                pet.setPos(p.m_20185_() + 2, p.m_20186_(), p.m_20189_()); p.m_284548_().addEntity(pet); System.out.println("spawned " + a[2]); }
            case "die" -> System.out.println(host.die(player(a[1]), String.join(" ", Arrays.copyOfRange(a, 2, a.length))) ? a[1] + " died and dropped the inventory" : "death cancelled");
            case "pickup" -> { host.pickup(player(a[1]), stack(a[2], a[3])); System.out.println("picked up"); }
            case "toss" -> { ItemStack s = host.toss(player(a[1]), Integer.parseInt(a[2])); System.out.println(s == null ? "toss cancelled" : "tossed " + s); }
            case "craft" -> { host.craft(player(a[1]), stack(a[2], a[3])); System.out.println("crafted"); }
            case "smelt" -> { host.smelt(player(a[1]), stack(a[2], a[3])); System.out.println("took smelted items"); }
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
        for (Object[] r : host.replies(seen)) System.out.println("reply #" + r[0] + ": " + r[1]);
        seen = sent.size();
        if (host.client.f_91074_ != null) { host.client.f_91074_.messages.forEach(m -> System.out.println("message: " + m)); host.client.f_91074_.messages.clear(); }
    }
}
