/* Stand-in for the host's mod loader: constructs the @Mod class and registers each @Mod.EventBusSubscriber class of this side on its bus, then posts RegisterKeyMappingsEvent on the mod bus, as the loader does at start. */
package host;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class ModLoader {
    public static final IEventBus MOD_BUS = new IEventBus();
    private static boolean loaded;
    private ModLoader() {}
    /** Loads the mod whose @Mod class is given, once per process. */
    public static synchronized void load(Class<?> modClass) throws ReflectiveOperationException, IOException, URISyntaxException {
        if (loaded) return;
        loaded = true;
        modClass.getConstructor().newInstance();
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        String pkg = modClass.getPackageName().replace('.', '/');
        List<String> names;
        try (Stream<Path> files = Files.walk(root.resolve(pkg))) {
            names = files.map(f -> root.relativize(f).toString().replace('\\', '/')).filter(f -> f.endsWith(".class") && !f.contains("/mixin/"))
                    .map(f -> f.substring(0, f.length() - 6).replace('/', '.')).sorted().toList();
        }
        for (String name : names) {
            Class<?> c = Class.forName(name, false, modClass.getClassLoader());
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !List.of(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(c);
        }
        MOD_BUS.post(new RegisterKeyMappingsEvent(Minecraft.m_91087_().keyMappings));
    }
}
