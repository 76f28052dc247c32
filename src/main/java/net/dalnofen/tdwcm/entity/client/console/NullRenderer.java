/*
 * Renderer for Translocator that draws nothing, so the entity stays invisible while the client
 * still has a renderer bound to its type.
 */
package net.dalnofen.tdwcm.entity.client.console;

import com.mojang.blaze3d.vertex.PoseStack;

import net.dalnofen.tdwcm.entity.custom.console.Translocator;
import net.dalnofen.tdwcm.utils.MiscUtils;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class NullRenderer extends EntityRenderer<Translocator> {

    public NullRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Does not call the base render, so nothing else is drawn either, not even the default name
     * tag.
     */
    @Override
    public void render(Translocator entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
    }

    /**
     * The abstract base requires a texture; render never uses it.
     */
    @Override
    public ResourceLocation getTextureLocation(Translocator entity) {
        return MiscUtils.getResource("textures/entity/translocator.png");
    }
}
