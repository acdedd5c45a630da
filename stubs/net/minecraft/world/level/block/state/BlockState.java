/* Stand-in for the host's block state: here only its block. */
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public final class BlockState {
    private final Block block;
    public BlockState(Block block) { this.block = block; }
    /** getBlock */
    public Block m_60734_() { return block; }
    public boolean isAir() { return ForgeRegistries.BLOCKS.getKey(block).getPath().equals("air"); }
}
