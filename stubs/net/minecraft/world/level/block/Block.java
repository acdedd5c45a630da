/* Stand-in for the host's block type; its id lives in ForgeRegistries.BLOCKS. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class Block {
    private final BlockState state = new BlockState(this);
    public static Block byId(String id) { return ForgeRegistries.BLOCKS.get(id); }
    public BlockState defaultBlockState() { return state; }
}
