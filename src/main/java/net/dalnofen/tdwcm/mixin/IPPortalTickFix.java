/*
 * Intercepts Level.guardEntityTick so that Immersive Portals portal entities are ticked by this
 * hook instead of the vanilla body.
 */
package net.dalnofen.tdwcm.mixin;

import java.util.ConcurrentModificationException;
import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import qouteall.imm_ptl.core.portal.Portal;

/**
 * Runs the tick of IP portal entities inside Level.guardEntityTick() itself and
 * skips the tick instead of crashing when a ConcurrentModificationException is thrown.
 */
@Mixin(Level.class)
public class IPPortalTickFix {

    private static final Logger LOGGER = LoggerFactory.getLogger("IPPortalTickFix");

    @Inject(method = "guardEntityTick", at = @At("HEAD"), cancellable = true)
    private <T extends Entity> void guardPortalTick(Consumer<T> tickConsumer, T entity, CallbackInfo ci) {
        // Other entities fall through to the unchanged vanilla guardEntityTick.
        if (!(entity instanceof Portal)) {
            return;
        }
        try {
            tickConsumer.accept(entity);
        } catch (ConcurrentModificationException e) {
            LOGGER.warn("Skipped portal tick for {} due to ConcurrentModificationException in IP entity section traversal", entity);
        }
        // Cancelling skips the vanilla body, so the portal is not ticked a second time.
        ci.cancel();
    }
}
