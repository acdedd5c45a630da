/*
 * Answers the console's world-inspection requests: each action builds label/value rows about the
 * requester's surroundings, which ConsoleService.paginate cuts to the requested page. Only loaded
 * chunks are read, and distance limits compare squared distances with 2304, which is 48 squared.
 * Bad input is reported by throwing IllegalArgumentException with a message meant for the player.
 * inspectStorage is shared by block inspection and the storage search, and the audit store is read
 * only to find the last place or break at a block.
 */
package dev.sentinel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.registries.ForgeRegistries;

public final class WorldInspector {
    public static void query(ServerPlayer p, Network.Request r, CompoundTag out, AuditStore store) {
        List<CompoundTag> rows = new ArrayList<>();
        ServerLevel level = p.m_284548_();
        String action = r.action();
        out.m_128359_("title", "World / " + action);
        out.m_128359_("subtitle", "Loaded chunks only • within 48 blocks • maximum 512 results");
        // Lists every other player in the same level within 48 blocks, with the distance to one
        // decimal; this branch has no 512-row cap.
        if (action.equals("nearby")) { for (ServerPlayer nearby : level.m_6907_()) if (nearby != p && nearby.m_20280_(p) <= 2304) { var row = ConsoleService.row(nearby.m_36316_().getName(), String.format(Locale.ROOT, "%.1f blocks • %s", nearby.m_20270_(p), nearby.m_20183_().m_123344_())); row.m_128359_("uuid", nearby.m_20148_().toString()); rows.add(row); } }
        else if (action.equals("owners")) for (Entity e : level.m_45933_(p, p.m_20191_().m_82400_(48))) { UUID owner = null; if (e instanceof TamableAnimal pet) owner = pet.m_21805_(); if (e instanceof AbstractHorse h) owner = h.m_21805_(); if (e instanceof OwnableEntity o && o.m_21805_() != null) owner = o.m_21805_(); if (owner != null) rows.add(ConsoleService.row(e.m_7755_().getString(), "Owner " + owner + " • " + e.m_20183_().m_123344_())); if (rows.size() == 512) break; }
        else if (action.equals("inspect")) {
            // Casts a ray 8 blocks from the eye along the look direction, hitting block outlines
            // and passing through fluids.
            var eye = p.m_146892_(); var hit = level.m_45547_(new ClipContext(eye, eye.m_82549_(p.m_20154_().m_82490_(8)), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, p));
            if (hit.m_6662_() == HitResult.Type.MISS) throw new IllegalArgumentException("Look at a block within 8 blocks, then inspect again.");
            BlockPos pos = hit.m_82425_(); if (!level.m_46805_(pos)) throw new IllegalArgumentException("Chunk is not loaded.");
            rows.add(ConsoleService.row(ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_()).toString(), pos.m_123344_() + " • " + level.m_46472_().m_135782_()));
            // A blank query makes the storage row appear whatever the block holds.
            BlockEntity be = level.m_7702_(pos); if (be != null) inspectStorage(be, rows, "");
            // Missing keys in the spawner tag yield empty text or zero rather than failing.
            if (be instanceof SpawnerBlockEntity spawner) { var tag = spawner.m_187482_(); rows.add(ConsoleService.row("Spawner", tag.m_128469_("SpawnData").m_128469_("entity").m_128461_("id") + " • delay " + tag.m_128448_("Delay") + " ticks • nearby limit " + tag.m_128448_("MaxNearbyEntities"))); }
            boolean found = false;
            // Newest recorded place/break event at this position in this dimension
            for (var i = store.events.descendingIterator(); i.hasNext();) { var e = i.next(); if (e.m_128454_("pos") == pos.m_121878_() && e.m_128461_("dimension").equals(level.m_46472_().m_135782_().toString()) && (e.m_128461_("kind").equals("place") || e.m_128461_("kind").equals("break"))) { rows.add(ConsoleService.row("Latest recorded block action", e.m_128461_("kind") + " by " + e.m_128461_("name") + " • " + new Date(e.m_128454_("time")))); found = true; break; } }
            // Shown when the store holds no place or break at this exact position and dimension.
            if (!found) rows.add(ConsoleService.row("Block ownership", "No retained placement record; owner unknown"));
        } else if (action.equals("chunk")) {
            // A null chunk produces no rows at all. Counts overlap: hoppers and furnaces are also
            // containers, so they appear in two totals.
            LevelChunk chunk = level.m_7726_().m_7131_(p.m_146902_().f_45578_, p.m_146902_().f_45579_); if (chunk != null) { int hoppers = 0, furnaces = 0, containers = 0, spawners = 0; for (var be : chunk.m_62954_().values()) { if (be instanceof HopperBlockEntity) hoppers++; if (be instanceof AbstractFurnaceBlockEntity) furnaces++; if (be instanceof Container) containers++; if (be instanceof SpawnerBlockEntity) spawners++; }
                // The box spans the level's full height over the chunk; the +1 on the upper
                // corners takes in the last block column.
                AABB box = new AABB(chunk.m_7697_().m_45604_(), level.m_141937_(), chunk.m_7697_().m_45605_(), chunk.m_7697_().m_45608_() + 1, level.m_151558_(), chunk.m_7697_().m_45609_() + 1); List<Entity> entities = level.m_45933_(null, box);
                rows.add(ConsoleService.row("Chunk " + chunk.m_7697_(), entities.size() + " entities • " + chunk.m_62954_().size() + " block entities"));
                rows.add(ConsoleService.row("Potential tick sources", hoppers + " hoppers • " + furnaces + " furnaces • " + containers + " containers • " + spawners + " spawners"));
                rows.add(ConsoleService.row("Interpretation", "Counts are indicators, not measured timings or proof of lag."));
                // The TreeMap sorts rows by registry ID, so three cows and one pig give
                // "minecraft:cow" with 3 entities before "minecraft:pig" with 1.
                Map<String, Integer> types = new TreeMap<>(); for (Entity e : entities) types.merge(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()).toString(), 1, Integer::sum); types.forEach((t, n) -> rows.add(ConsoleService.row(t, n + " entities")));
            }
        } else {
            // Any action other than search_items lands here with a blank query, listing every
            // storage block in range.
            String query = action.equals("search_items") ? r.query().toLowerCase(Locale.ROOT) : "";
            if (action.equals("search_items") && query.isBlank()) throw new IllegalArgumentException("Enter an item name or registry ID in the search bar.");
            int px = p.m_146902_().f_45578_, pz = p.m_146902_().f_45579_;
            // Scans the 7×7 chunks around the player and skips unloaded ones. The squared-distance
            // check keeps only block entities within 48 blocks, and the label ends both loops at
            // 512 rows.
            search:
            for (int x = px - 3; x <= px + 3; x++) for (int z = pz - 3; z <= pz + 3; z++) { LevelChunk chunk = level.m_7726_().m_7131_(x, z); if (chunk == null) continue; for (BlockEntity be : chunk.m_62954_().values()) { if (be.m_58899_().m_123331_(p.m_20183_()) > 2304) continue; inspectStorage(be, rows, query); if (rows.size() == 512) break search; } }
        }
        ConsoleService.paginate(out, rows, r.page());
    }
    // Adds one row for a storage block entity whose items match the query (a blank query matches all)
    private static void inspectStorage(BlockEntity be, List<CompoundTag> rows, String query) {
        // The counters are one-element arrays because the lambda below cannot assign captured
        // locals; a blank query starts as matched.
        String type = ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(be.m_58903_()).toString(); List<String> matches = new ArrayList<>(); int[] occupied = new int[1], total = new int[1]; boolean[] matched = {query.isBlank()}, storage = new boolean[1];
        // Every slot counts toward the total. A non-empty slot counts as occupied and is matched
        // on its description plus display name in lower case, and at most four matching names are
        // kept.
        Consumer<ItemStack> inspect = stack -> { total[0]++; if (!stack.m_41619_()) { occupied[0]++; String item = ContainerAudit.describe(stack); if ((item + " " + stack.m_41786_().getString()).toLowerCase(Locale.ROOT).contains(query)) { matched[0] = true; if (matches.size() < 4) matches.add(item); } } };
        var cap = be.getCapability(ForgeCapabilities.ITEM_HANDLER);
        // The item-handler capability takes precedence over the Container interface, and either
        // path reads at most 4096 slots.
        if (cap.isPresent()) cap.ifPresent(handler -> { storage[0] = true; for (int i = 0; i < Math.min(handler.getSlots(), 4096); i++) inspect.accept(handler.getStackInSlot(i)); });
        else if (be instanceof Container container) { storage[0] = true; for (int i = 0; i < Math.min(container.m_6643_(), 4096); i++) inspect.accept(container.m_8020_(i)); }
        // Blocks without storage or without a match add nothing; a 27-slot chest with 5 filled
        // shows "5 / 27 occupied slots" plus up to four matches.
        if (storage[0] && matched[0]) rows.add(ConsoleService.row(type + " • " + be.m_58899_().m_123344_(), occupied[0] + " / " + total[0] + " occupied slots" + (matches.isEmpty() ? "" : " • " + String.join(", ", matches))));
    }
}
