package net.dalnofen.tdwcm.block.entity.console.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.dalnofen.tdwcm.block.entity.console.ConsoleBlockEntity;
import net.dalnofen.tdwcm.utils.MiscUtils;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Lit parts of a console, from the light texture that its block set on the block entity.
 */
public class ConsoleGlowLayer extends GeoRenderLayer<ConsoleBlockEntity> {
    public ConsoleGlowLayer(GeoRenderer<ConsoleBlockEntity> renderer) {
        super(renderer);
    }

    @Override
    protected ResourceLocation getTextureResource(ConsoleBlockEntity animatable) {
        // The texture comes from the block entity, so each console can light different parts.
        return MiscUtils.getResource(animatable.lightTexture);
    }

    /**
     * Draws the model again with the glowing texture at full brightness, on top of the base model.
     */
    @Override
    public void render(PoseStack poseStack, ConsoleBlockEntity animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // eyes draws additively without world lighting, so only the lit texels show over the base
        // model.
        RenderType glowType = RenderType.eyes(getTextureResource(animatable));
        // FULL_BRIGHT replaces packedLight for the glow; the colour is still taken from the
        // renderer as usual.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glowType, bufferSource.getBuffer(glowType), partialTick, LightTexture.FULL_BRIGHT, packedOverlay, getRenderer().getRenderColor(animatable, partialTick, packedLight).argbInt());
    }
}
