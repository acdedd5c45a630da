/* Stand-in for the host's saved data storage: each saved data is a gzip NBT file data/NAME.dat holding {data: ...}, read on first use and written when dirty. */
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public final class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    public DimensionDataStorage(Path folder) { this.folder = folder; }
    /** computeIfAbsent */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            File file = folder.resolve(n + ".dat").toFile();
            // A file that fails to read throws here, whereas the game logs the error and creates a
            // new instance with the supplier.
            try { return file.isFile() ? load.apply(NbtIo.m_128937_(file).m_128469_("data")) : create.get(); }
            catch (IOException e) { throw new UncheckedIOException(e); }
        });
    }
    public void save() throws IOException {
        Files.createDirectories(folder);
        for (var e : cache.entrySet()) if (e.getValue().isDirty()) {
            // The game also writes a DataVersion key next to data.
            CompoundTag root = new CompoundTag(); root.m_128365_("data", e.getValue().m_7176_(new CompoundTag()));
            NbtIo.writeCompressed(root, folder.resolve(e.getKey() + ".dat").toFile()); e.getValue().setClean();
        }
    }
}
