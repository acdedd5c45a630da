/* Stand-in for the host's furnace: input, fuel and result slots. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    public AbstractFurnaceBlockEntity(BlockPos pos) { super("minecraft:furnace", pos, 3); }
}
