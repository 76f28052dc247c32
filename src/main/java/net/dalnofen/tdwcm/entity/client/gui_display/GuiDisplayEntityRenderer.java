/*
 * Draws GuiDisplayEntity through GeckoLib with GuiDisplayEntityModel. It uses a translucent render
 * type and scales the alpha of the usual render color by the entity's opacity, so the display can
 * appear partly transparent.
 */
package net.dalnofen.tdwcm.entity.client.gui_display;

import javax.annotation.Nullable;

import net.dalnofen.tdwcm.entity.custom.gui_display.GuiDisplayEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.util.Color;

public class GuiDisplayEntityRenderer extends GeoEntityRenderer<GuiDisplayEntity> {
    public GuiDisplayEntityRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GuiDisplayEntityModel());
    }

    @Override
    public RenderType getRenderType(GuiDisplayEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        // A translucent type lets the reduced alpha from getRenderColor blend with what lies
        // behind.
        return RenderType.entityTranslucent(texture);
    }

    @Override
    public Color getRenderColor(GuiDisplayEntity animatable, float partialTicks, int packedLight) {
        Color originalColor = super.getRenderColor(animatable, partialTicks, packedLight);
        // Example: base alpha 255 and opacity 0.5 give 127.5, and the cast truncates that to 127.
        // Opacity is not clamped here, so values outside 0 to 1 pass straight into the color.
        int newAlpha = (int)(originalColor.getAlpha() * animatable.getOpacity());

        // Only alpha changes; red, green and blue are copied from the base color.
        originalColor = Color.ofARGB(newAlpha, originalColor.getRed(), originalColor.getGreen(), originalColor.getBlue());
        return originalColor;
    }
}
