/*
 * Snapshots a container menu before each server-side click and passes that snapshot to
 * ContainerAudit once the click returns, so the audit can compare both states. The HEAD and RETURN
 * hooks share one per-menu field to carry it.
 */
package dev.sentinel.mixin;

import dev.sentinel.ContainerAudit;

import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerMenu.class)
public abstract class ContainerAuditMixin {

    /**
     * Holds the HEAD snapshot until the RETURN hook uses it; null means none is pending.
     */
    @Unique private Map<Integer, ContainerAudit.Entry> sentinel$before;

    @Inject(method = "clicked", at = @At("HEAD"))
    private void sentinel$before(int slot, int button, ClickType type, Player player, CallbackInfo ci) {
        if (player instanceof ServerPlayer p) {
            sentinel$before = ContainerAudit.before((AbstractContainerMenu)(Object)this, p);
        }
    }

    @Inject(method = "clicked", at = @At("RETURN"))
    private void sentinel$after(int slot, int button, ClickType type, Player player, CallbackInfo ci) {
        // Without a pending snapshot there is nothing to compare against, so the after-call is
        // skipped.
        if (player instanceof ServerPlayer p && sentinel$before != null) {
            ContainerAudit.after((AbstractContainerMenu)(Object)this, p, sentinel$before);
            // Cleared so a later click never compares against this stale snapshot.
            sentinel$before = null;
        }
    }
}
