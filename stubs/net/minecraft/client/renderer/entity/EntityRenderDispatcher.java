// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher: plain replacement written for this mod, see README.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

// Renderers are built from EntityRenderers on first use; render() calls them (they draw nothing).
public class EntityRenderDispatcher {
    private Map<EntityType<?>, EntityRenderer<?>> renderers;

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        // Built on first lookup; Minecraft builds them on resource reload.
        if (renderers == null) {
            renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(this));
        }
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    public <E extends Entity> void render(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer != null) {
            poseStack.pushPose();
            poseStack.translate(x, y, z);
            renderer.render(entity, yaw, partialTick, poseStack, buffer, packedLight);
            poseStack.popPose();
        }
    }
}
