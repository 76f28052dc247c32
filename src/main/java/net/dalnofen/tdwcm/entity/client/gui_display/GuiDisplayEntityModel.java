/*
 * Gives GeckoLib the model, texture and animation locations for a GuiDisplayEntity. All three
 * lookups follow one pattern: the path stored on the entity is resolved through
 * MiscUtils.getResource. When that path is null or empty, a fixed default under gui_display is
 * used instead.
 */
package net.dalnofen.tdwcm.entity.client.gui_display;

import net.dalnofen.tdwcm.entity.custom.gui_display.GuiDisplayEntity;
import net.dalnofen.tdwcm.utils.MiscUtils;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class GuiDisplayEntityModel extends GeoModel<GuiDisplayEntity> {
    @Override
    public ResourceLocation getModelResource(GuiDisplayEntity animatable) {
        String path = animatable.getModelPath();
        
        // An empty string counts as unset, so a cleared path falls back to the default rather than
        // being turned into a resource location.
        if (path != null && !path.isEmpty()) {
            return MiscUtils.getResource(path);
        }
        
        return MiscUtils.getResource("geo/entity/gui_display/default.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GuiDisplayEntity animatable) {
        String path = animatable.getTexturePath();
        
        if (path != null && !path.isEmpty()) {
            return MiscUtils.getResource(path);
        }
        
        return MiscUtils.getResource("textures/entity/gui_display/default.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GuiDisplayEntity animatable) {
        String path = animatable.getAnimationPath();
        
        if (path != null && !path.isEmpty()) {
            return MiscUtils.getResource(path);
        }
        
        return MiscUtils.getResource("animations/entity/gui_display/default.animation.json");
    }
}
