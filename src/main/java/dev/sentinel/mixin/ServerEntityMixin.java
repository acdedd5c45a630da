/*
 * Hooks the start of addPairing and asks Vanish.hiddenFrom whether the shadowed f_8510_ entity,
 * when it is a ServerPlayer, is hidden from the viewer; if so, the whole method is skipped for
 * that viewer.
 */
package dev.sentinel.mixin;

import dev.sentinel.Vanish;

import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Cancels pairing a player entity with a viewer it is hidden from. */
@Mixin(ServerEntity.class)
public abstract class ServerEntityMixin {

    @Shadow @Final private Entity f_8510_;

    /**
     * cancellable = true is what lets ci.cancel() end the method early.
     */
    @Inject(method = "addPairing", at = @At("HEAD"), cancellable = true)
    private void sentinel$hide(ServerPlayer viewer, CallbackInfo ci) {
        // Non-player entities, and viewers they are not hidden from, fall through to the normal
        // pairing.
        if (f_8510_ instanceof ServerPlayer p && Vanish.hiddenFrom(p, viewer)) {
            ci.cancel();
        }
    }
}
