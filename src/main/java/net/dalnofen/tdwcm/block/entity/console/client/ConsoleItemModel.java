/*
 * GeckoLib model for the console item: each path comes from the ConsoleBlockItem being drawn, so
 * the item follows whatever its block reports, and MiscUtils.getResource turns each path into a
 * ResourceLocation.
 */
package net.dalnofen.tdwcm.block.entity.console.client;

import net.dalnofen.tdwcm.block.entity.console.ConsoleBlockItem;
import net.dalnofen.tdwcm.utils.MiscUtils;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ConsoleItemModel extends GeoModel<ConsoleBlockItem> {

    @Override
    public ResourceLocation getModelResource(ConsoleBlockItem animatable) {
        return MiscUtils.getResource(animatable.getModel());
    }

    @Override
    public ResourceLocation getTextureResource(ConsoleBlockItem animatable) {
        return MiscUtils.getResource(animatable.getTexture());
    }

    @Override
    public ResourceLocation getAnimationResource(ConsoleBlockItem animatable) {
        return MiscUtils.getResource(animatable.getAnimation());
    }

}
