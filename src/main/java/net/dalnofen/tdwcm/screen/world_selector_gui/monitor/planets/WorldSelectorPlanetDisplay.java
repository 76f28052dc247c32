/*
 * Holds what the world selector monitor shows for one destination: localized name, description,
 * population and caution text, three condition enums, a footage supplier, asset paths and the
 * dimension entry it points to. The constructor derives almost everything from a short id. The
 * four text fields are looked up once through MiscUtils.getTranslation under
 * 'gui.tdwcm.ws.display.<nameId>.<field>', and the four asset names are expanded into full
 * resource paths. The air, gravity and danger-text getters instead translate on every call,
 * mapping each enum constant to a lowercase key under a shared category. Every field is final, so
 * none is reassigned after construction.
 */
package net.dalnofen.tdwcm.screen.world_selector_gui.monitor.planets;

import java.util.function.Supplier;

import net.dalnofen.tdwcm.dimensions.DimensionStorer;
import net.dalnofen.tdwcm.screen.ResourceGif;
import net.dalnofen.tdwcm.utils.MiscUtils;

public class WorldSelectorPlanetDisplay {
    private final String nameId;
    private final String name;
    private final String description;
    private final String population;
    private final Gravity gravity;
    private final Air air;
    private final String caution;
    private final DangerLevel dangerLevel;
    private final Supplier<ResourceGif> footage;
    private final String model;
    private final String texture;
    private final String animation;
    private final String sprite;
    private final DimensionStorer dimensionStorer;

    /**
     * Public prefix for every key built here. Per-planet keys add the id and the field name, while
     * the shared condition keys add 'air.', 'gravity.' or 'danger.'.
     */
    public static final String WS_LANG_PATH = "gui.tdwcm.ws.display.";
    /**
     * Returned untranslated when a switch below matches no constant. The getters compare by
     * reference, which works because the local still points at this same object.
     */
    private static final String UNKNOWN = "???";

    public enum DangerLevel {
        SAFE,
        HOSTILE,
        LETHAL
    }

    public enum Gravity {
        NORMAL,
        LOW,
        HIGH
    }

    public enum Air {
        NORMAL,
        NON_EXISTENT,
        TOXIC
    }

    public WorldSelectorPlanetDisplay(String nameId, Gravity gravity, Air air, DangerLevel dangerLevel, Supplier<ResourceGif> footage, String model, String texture, String animation, String sprite, DimensionStorer level) {
        this.nameId = nameId;
        // Text is resolved here, once. For example, nameId 'overworld' gives the key
        // 'gui.tdwcm.ws.display.overworld.name'. nameId must be assigned first because
        // getTranslationPath reads it.
        this.name = getTranslationPath("name");
        this.description = getTranslationPath("description");
        this.population = getTranslationPath("population");
        this.gravity = gravity;
        this.air = air;
        this.caution = getTranslationPath("caution");
        this.dangerLevel = dangerLevel;
        // The supplier is stored without being called; getFootage hands back the supplier itself.
        this.footage = footage;
        // Bare names become full paths, e.g. model 'generic_planet' becomes
        // 'geo/gui/ws/planets/generic_planet.geo.json'. The getters return these expanded paths,
        // not the names passed in.
        this.model = "geo/gui/ws/planets/" + model + ".geo.json";
        this.texture = "textures/gui/ws/monitor/planets/" + texture + ".png";
        this.animation = "animations/gui/ws/planets/" + animation + ".animation.json";
        this.sprite = "textures/gui/ws/monitor/sprite/" + sprite + ".png";
        this.dimensionStorer = level;
    }

    private String getTranslationPath(String path) {
        return MiscUtils.getTranslation(WS_LANG_PATH + nameId + "." + path);
    }

    public String getNameId() {
        return nameId;
    }

    public String getModel() {
        return model;
    }

    public String getTexture() {
        return texture;
    }

    public String getAnimation() {
        return animation;
    }

    public String getSprite() {
        return sprite;
    }

    public DangerLevel getDangerLevel() {
        return dangerLevel;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPopulation() {
        return population;
    }

    public String getCaution() {
        return caution;
    }

    public Supplier<ResourceGif> getFootage() {
        return footage;
    }

    public DimensionStorer getDimensionStorer() {
        return dimensionStorer;
    }

    /**
     * Maps the constant to a key segment and translates it on each call, e.g. Air.TOXIC becomes
     * 'gui.tdwcm.ws.display.air.toxic'.
     */
    public String getAir() {
        String string = UNKNOWN;
        switch (this.air) {
            case Air.NORMAL:
                string = "normal";
                break;
            case Air.NON_EXISTENT:
                string = "non_existent";
                break;
            case Air.TOXIC:
                string = "toxic";
                break;
        }
        if (string == UNKNOWN) {
            return string;
        }
        return MiscUtils.getTranslation(WS_LANG_PATH + "air." + string);
    }

    public String getDangerLevelString() {
        String string = UNKNOWN;
        switch (this.dangerLevel) {
            case DangerLevel.SAFE:
                string = "safe";
                break;
            case DangerLevel.HOSTILE:
                string = "hostile";
                break;
            case DangerLevel.LETHAL:
                string = "lethal";
                break;
        }
        if (string == UNKNOWN) {
            return string;
        }
        return MiscUtils.getTranslation(WS_LANG_PATH + "danger." + string);
    }

    public String getGravity() {
        String string = UNKNOWN;
        switch (this.gravity) {
            case Gravity.NORMAL:
                string = "normal";
                break;
            case Gravity.LOW:
                string = "low";
                break;
            case Gravity.HIGH:
                string = "high";
                break;
        }
        if (string == UNKNOWN) {
            return string;
        }
        return MiscUtils.getTranslation(WS_LANG_PATH + "gravity." + string);
    }
}
