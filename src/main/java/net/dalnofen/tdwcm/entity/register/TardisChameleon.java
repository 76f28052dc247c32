/*
 * Holds one chameleon shell's data (name, description, credit, size list and door sounds) and
 * derives its model, texture, animation, glowmask and door resource locations from the name
 * through MiscUtils.getResource. Variants are appended after construction with fluent addVariant
 * calls that return this, so they chain straight off a registry constant. Override resources for
 * variants sit in single shared fields rather than per variant. Each variant getter returns its
 * override when one is set and otherwise builds a path from the shell name and the variant string
 * it is given.
 */
package net.dalnofen.tdwcm.entity.register;

import java.util.ArrayList;
import java.util.List;

import net.dalnofen.tdwcm.sound.tardis_door.TardisDoorSounds;
import net.dalnofen.tdwcm.utils.MiscUtils;
import net.minecraft.resources.ResourceLocation;

public class TardisChameleon
{
    private final String name;
    private final String description;
    private final String credit;
    /**
     * Starts empty and only grows; addVariant appends in call order and does not reject duplicate
     * names.
     */
    private final List<String> variants = new ArrayList<>();
    private final List<Double> size;
    private final TardisDoorSounds doorSounds;
    /**
     * Stays null when the five-argument constructor is used, and getGlowingLayer then falls back
     * to a glowmask path built from the name.
     */
    private ResourceLocation glowingLayer;
    /**
     * The variant override fields are shared by every variant of this shell: each addVariant
     * overload that sets one overwrites the value used for all earlier variants too.
     */
    private ResourceLocation variantModelResource;
    private ResourceLocation variantTextureResource;
    private ResourceLocation variantAnimationResource;
    private ResourceLocation variantGlowingLayer;

    public TardisChameleon(String name, String description, String credit, List<Double> size, TardisDoorSounds doorSounds, ResourceLocation glowingLayer)
    {
        this.name = name;
        // The stored description is whatever MiscUtils.getTranslation returns for the argument, so
        // getDescription never hands back the raw string passed in.
        this.description = MiscUtils.getTranslation(description);
        this.credit = credit;
        // Assignment keeps the caller's list reference, and getSize returns that same list, so any
        // caller that mutates it changes this shell's size.
        this.size = size;
        this.doorSounds = doorSounds;
        this.glowingLayer = glowingLayer;
    }

    /**
     * Leaves glowingLayer null, so getGlowingLayer() builds the name-based glowmask path.
     */
    public TardisChameleon(String name, String description, String credit, List<Double> size, TardisDoorSounds doorSounds)
    {
        this.name = name;
        this.description = MiscUtils.getTranslation(description);
        this.credit = credit;
        this.size = size;
        this.doorSounds = doorSounds;
    }

    public TardisDoorSounds getDoorSound() { return doorSounds; }

    public String getDescription() { return this.description; }

    public String getCredit() { return this.credit; }

    public String getName() { return this.name; }

    public List<Double> getSize()
    {
        return this.size;
    }

    /**
     * Returns this so calls can chain after construction, as the registry does for hartnell.
     */
    public TardisChameleon addVariant(String variant)
    {
        this.variants.add(variant);
        return this;
    }

    /**
     * Also replaces the shared variantGlowingLayer, so the last layer passed here wins for every
     * variant.
     */
    public TardisChameleon addVariant(String variant, ResourceLocation variantGlowingLayer)
    {
        addVariant(variant);
        this.variantGlowingLayer = variantGlowingLayer;
        return this;
    }

    /**
     * Sets all three shared model, texture and animation overrides at once; a later call with
     * other resources replaces them for every variant.
     */
    public TardisChameleon addVariant(String variant, ResourceLocation variantModelResource, ResourceLocation variantTextureResource, ResourceLocation variantAnimationResource)
    {
        addVariant(variant);
        this.variantModelResource = variantModelResource;
        this.variantTextureResource = variantTextureResource;
        this.variantAnimationResource = variantAnimationResource;
        return this;
    }

    /**
     * Delegates the name and the three resources to the four-argument overload, then sets the
     * shared glowing layer.
     */
    public TardisChameleon addVariant(String variant, ResourceLocation variantModelResource, ResourceLocation variantTextureResource, ResourceLocation variantAnimationResource, ResourceLocation variantGlowingLayer)
    {
        addVariant(variant, variantModelResource, variantTextureResource, variantAnimationResource);
        this.variantGlowingLayer = variantGlowingLayer;
        return this;
    }

    public List<String> getVariants()
    {
        return this.variants;
    }

    /**
     * Matches with List.contains, so the lookup is exact and case-sensitive.
     */
    public boolean hasVariant(String variantName)
    {
        return this.variants != null && this.variants.contains(variantName);
    }

    public boolean hasVariants()
    {
        return this.variants != null && !this.variants.isEmpty();
    }

    /**
     * With no explicit layer, name "default" resolves to
     * textures/entity/tardis/tardis_default/tardis_default_glowmask.png; shells built with a
     * layer, such as hartnell and elevator, return that layer instead.
     */
    public ResourceLocation getGlowingLayer(){ return this.glowingLayer == null ? MiscUtils.getResource("textures/entity/tardis/tardis_" + getName() + "/tardis_" + getName() + "_glowmask.png") : this.glowingLayer; }

    public ResourceLocation getModelResource()
    {
        // Name "elevator" gives geo/tardis/tardis_elevator/tardis_elevator.geo.json; the texture
        // and animation getters follow the same folder-per-shell pattern.
        return MiscUtils.getResource("geo/tardis/tardis_" + getName() + "/tardis_" + getName() + ".geo.json");
    }

    public ResourceLocation getTextureResource()
    {
        return MiscUtils.getResource("textures/entity/tardis/tardis_" + getName() + "/tardis_" + getName() + ".png");
    }

    public ResourceLocation getAnimationResource()
    {
        return MiscUtils.getResource("animations/tardis/tardis_" + getName() + "/tardis_" + getName() + ".animation.json");
    }

    /**
     * A variantGlowingLayer comes first; otherwise the shell-wide glowingLayer overrides every
     * variant path.
     */
    public ResourceLocation getGlowingLayer(String variant) { return this.variantGlowingLayer != null ? this.variantGlowingLayer : this.glowingLayer == null ? MiscUtils.getResource("textures/entity/tardis/tardis_" + getName() + "/" + variant + "/tardis_" + getName() + "_" + variant + "_glowmask.png") : this.glowingLayer; }

    public ResourceLocation getModelResource(String variant)
    {
        // Without an override, hartnell with variant "massacre" gives
        // geo/tardis/tardis_hartnell/massacre/tardis_hartnell_massacre.geo.json; once an override
        // is set, it is returned whatever variant is asked for.
        return this.variantModelResource == null ? MiscUtils.getResource("geo/tardis/tardis_" + getName() + "/" + variant + "/tardis_" + getName() + "_" + variant + ".geo.json") : this.variantModelResource;
    }

    public ResourceLocation getTextureResource(String variant)
    {
        // A non-null variantTextureResource is returned for every variant string, including names
        // never added with addVariant.
        return this.variantTextureResource == null ? MiscUtils.getResource("textures/entity/tardis/tardis_" + getName() + "/" + variant + "/tardis_" + getName() + "_" + variant + ".png") : this.variantTextureResource;
    }

    public ResourceLocation getAnimationResource(String variant)
    {
        return this.variantAnimationResource == null ? MiscUtils.getResource("animations/tardis/tardis_" + getName() + "/" + variant + "/tardis_" + getName() + "_" + variant + ".animation.json") : this.variantAnimationResource;
    }

    /**
     * Door resources have no variant form; they share the shell's folder with a tardis_door_
     * prefix, e.g. geo/tardis/tardis_default/tardis_door_default.geo.json.
     */
    public ResourceLocation getDoorModelResource()
    {
        return MiscUtils.getResource("geo/tardis/tardis_" + getName() + "/tardis_door_" + getName() + ".geo.json");
    }

    public ResourceLocation getDoorTextureResource()
    {
        return MiscUtils.getResource("textures/entity/tardis/tardis_" + getName() + "/tardis_door_" + getName() + ".png");
    }

    public ResourceLocation getDoorAnimationResource()
    {
        return MiscUtils.getResource("animations/tardis/tardis_" + getName() + "/tardis_door_" + getName() + ".animation.json");
    }
}
