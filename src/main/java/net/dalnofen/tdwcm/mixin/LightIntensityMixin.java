/*
 * Overrides the darkness scale that LightTexture computes, using the light intensity supplied by
 * LightingManager. A positive intensity becomes the result directly.
 */
package net.dalnofen.tdwcm.mixin;

import net.dalnofen.tdwcm.rendering.lighting.LightingManager;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LightTexture.class)
public class LightIntensityMixin {

    @Inject(method = "calculateDarknessScale", at = @At("HEAD"), cancellable = true)
    private void darkness(LivingEntity entity, float gamma, float partialTick, CallbackInfoReturnable<Float> cir) {
        float lightIntensity = LightingManager.getIntensity();

        // An intensity of 0 or below leaves the vanilla calculation in place. For example, 0.5
        // returns 0.5 regardless of the entity, gamma or partial tick.
        if (lightIntensity > 0) {
            cir.setReturnValue(lightIntensity);
        }
    }
}
