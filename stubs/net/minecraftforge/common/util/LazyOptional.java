/* Stand-in for the host's optional capability value. */
package net.minecraftforge.common.util;

import java.util.function.Consumer;

public final class LazyOptional<T> {
    private final T value;
    private LazyOptional(T value) { this.value = value; }
    /**
     * Takes the value itself, not a supplier as in Forge.
     */
    public static <T> LazyOptional<T> of(T value) { return new LazyOptional<>(value); }
    public static <T> LazyOptional<T> empty() { return new LazyOptional<>(null); }
    public boolean isPresent() { return value != null; }
    public void ifPresent(Consumer<? super T> action) { if (value != null) action.accept(value); }
}
