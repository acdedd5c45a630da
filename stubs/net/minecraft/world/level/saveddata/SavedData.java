/* Stand-in for the host's saved data: a dirty flag and a save into a tag. */
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;
    /** save */
    public abstract CompoundTag m_7176_(CompoundTag tag);
    /** setDirty */
    public void m_77762_() { dirty = true; }
    public boolean isDirty() { return dirty; }
    public void setClean() { dirty = false; }
}
