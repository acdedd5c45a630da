/* Stand-in helper of the host's NBT package: makes a double tag, as the host's DoubleTag.valueOf does. */
package net.minecraft.nbt;

public final class NumericTagAccess {
    private NumericTagAccess() {}
    public static Tag ofDouble(double d) { return new NumericTag(6, d); }
}
