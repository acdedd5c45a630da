/* Stand-in for the host's paths: the config folder from the system property sentinel.configDir (default run/config). */
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;
    public Path get() { return Path.of(System.getProperty("sentinel.configDir", "run/config")); }
}
