/*
 * GeckoLib model for placed consoles. It reads the model, texture and animation paths straight
 * from fields of the ConsoleBlockEntity being drawn, so each block entity can show its own
 * variant, and MiscUtils.getResource converts each path.
 */
package net.dalnofen.tdwcm.block.entity.console.client;

import net.dalnofen.tdwcm.block.entity.console.ConsoleBlockEntity;
import net.dalnofen.tdwcm.utils.MiscUtils;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ConsoleModel extends GeoModel<ConsoleBlockEntity> {

    @Override
    public ResourceLocation getModelResource(ConsoleBlockEntity animatable) {
        return MiscUtils.getResource(animatable.model);
    }

    @Override
    public ResourceLocation getTextureResource(ConsoleBlockEntity animatable) {
        return MiscUtils.getResource(animatable.texture);
    }

    @Override
    public ResourceLocation getAnimationResource(ConsoleBlockEntity animatable) {
        return MiscUtils.getResource(animatable.animation);
    }

}
