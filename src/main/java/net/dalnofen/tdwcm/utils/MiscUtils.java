/*
 * Builds resource locations in the "tdwcm" namespace and reads client-side assets: sprites from
 * the block texture atlas and translated strings.
 */
package net.dalnofen.tdwcm.utils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class MiscUtils {

    public static ResourceLocation getResource(final String path){
        return ResourceLocation.fromNamespaceAndPath("tdwcm", path);
    }


    public static TextureAtlasSprite getSpriteFromResourceLocation(final ResourceLocation texture){
        // Uses the client Minecraft instance, so it can run only on the client, and it looks only
        // in the block atlas.
        TextureAtlas textureAtlas = Minecraft.getInstance().getModelManager().getAtlas(TextureAtlas.LOCATION_BLOCKS);
        return textureAtlas.getSprite(texture);
    }

    public static String getTranslation(final String key){
        return Component.translatable(key).getString();
    }
}
