// Stand-in for Immersive Portals's qouteall.imm_ptl.core.render.PortalEntityRenderer: plain replacement written for this mod, see README.
package qouteall.imm_ptl.core.render;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import qouteall.imm_ptl.core.portal.Portal;

public class PortalEntityRenderer extends EntityRenderer<Portal> {
    public PortalEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    // Portals are drawn by Immersive Portals itself, with no texture of their own.
    @Override
    public ResourceLocation getTextureLocation(Portal portal) {
        return null;
    }
}
