/*
 * Builds one planet's icon for the dimension wheel: frame images, danger-level indicators colored
 * by the planet's DangerLevel, and the planet sprite. The frames and indicators come in a small
 * and a big variant, all created once in the constructor and afterwards only shown or hidden.
 * setBig and setSmall hide the other variant's frame and indicator and scale the sprite's own
 * subfolder to 1.5 or 1. The icon starts in the small state.
 */
package net.dalnofen.tdwcm.screen.world_selector_gui.monitor;

import net.dalnofen.tdwcm.screen.ResourceImage;
import net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGui;
import net.dalnofen.tdwcm.screen.dynamic_gui.GuiFolder;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableImageWidget;
import net.dalnofen.tdwcm.screen.world_selector_gui.monitor.planets.WorldSelectorPlanetDisplay;
import net.dalnofen.tdwcm.utils.MiscUtils;
import net.minecraft.resources.ResourceLocation;

public class WSDimensionIcon extends GuiFolder {
    private final RotatableImageWidget sprite;
    private final WorldSelectorPlanetDisplay planetDisplay;
    private final RotatableImageWidget dangerLevelSmall;
    private final RotatableImageWidget dangerLevelBig;
    private final RotatableImageWidget frameSmall;
    private final RotatableImageWidget frameBig;

    public WSDimensionIcon(String name, WorldSelectorPlanetDisplay planetDisplay) {
        super(name);
        this.planetDisplay = planetDisplay;
        // planetDisplay must already be assigned here, because the indicators read its danger
        // level and initSprite reads its sprite.
        dangerLevelSmall = initDangerLevel(false);
        dangerLevelBig = initDangerLevel(true);
        frameSmall = initFrame(false);
        frameBig = initFrame(true);
        sprite = initSprite();
        setStateBig(false);
    }

    public void setBig() {
        setStateBig(true);
    }

    public void setSmall() {
        setStateBig(false);
    }

    private void setStateBig(boolean big) {
        setOpacitySmall(big);
        // Exactly one set stays visible: big=true hides the small frame and indicator and shows
        // the big ones, and big=false does the reverse.
        setOpacityBig(!big);
        float scale = 1;
        if (big) scale = 1.5f;
        // The sprite lives in its own subfolder, so only it is resized while the frames and
        // indicators keep their size.
        sprite.getFolder().setScale(scale, scale);
    }

    private void setOpacitySmall(boolean hide) {
        frameSmall.setInvisible(hide);
        dangerLevelSmall.setInvisible(hide);
    }

    private void setOpacityBig(boolean hide) {
        frameBig.setInvisible(hide);
        dangerLevelBig.setInvisible(hide);
    }

    private RotatableImageWidget initSprite() {
        ResourceLocation image = MiscUtils.getResource(planetDisplay.getSprite());
        int scale = 8;
        // A dedicated subfolder is what lets setStateBig scale the sprite alone through
        // sprite.getFolder().
        GuiFolder folder = new GuiFolder("planet_sprite");
        addSubFolder(folder);
        RotatableImageWidget widget = DynamicGui.dImageWidget(0, 0, scale, scale, 0, image);
        folder.addWidget(widget);
        return widget;
    }

    private RotatableImageWidget initFrame(boolean big) {
        ResourceLocation image;
        if (big) image = ResourceImage.WorldSelectorResource.BIG_FRAME;
        else image = ResourceImage.WorldSelectorResource.SMALL_FRAME;
        int scale = 30;
        RotatableImageWidget imageWidget = DynamicGui.dImageWidget(0, 0, scale, scale, 0, image);
        addWidget(imageWidget);
        return imageWidget;
    }

    private RotatableImageWidget initDangerLevel(boolean big) {
        int size = 3;
        // The indicator is offset up and left of the folder origin: the small one is 3 pixels at
        // (-10,-10), the big one 4 pixels at (-12,-12).
        int pos = -10;
        WorldSelectorPlanetDisplay.DangerLevel dangerLevel = planetDisplay.getDangerLevel();
        ResourceLocation image;
        if (big) {
            image = getDangerLevelBig(dangerLevel);
            size = 4;
            pos = -12;
        }
        else image = getDangerLevelSmall(dangerLevel);

        RotatableImageWidget imageWidget = DynamicGui.dImageWidget(pos, pos, size, size, 0, image);
        addWidget(imageWidget);
        return imageWidget;
    }

    private ResourceLocation getDangerLevelBig(WorldSelectorPlanetDisplay.DangerLevel dangerLevel) {
        // Maps SAFE to green, HOSTILE to yellow and LETHAL to red. Any other constant falls
        // through to red, and a null level throws NullPointerException at the switch.
        switch (dangerLevel) {
            case SAFE -> {
                return ResourceImage.WorldSelectorResource.BIG_INDICATOR_GREEN;
            }
            case HOSTILE -> {
                return ResourceImage.WorldSelectorResource.BIG_INDICATOR_YELLOW;
            }
            case LETHAL -> {
                return ResourceImage.WorldSelectorResource.BIG_INDICATOR_RED;
            }
        }
        return ResourceImage.WorldSelectorResource.BIG_INDICATOR_RED;
    }

    private ResourceLocation getDangerLevelSmall(WorldSelectorPlanetDisplay.DangerLevel dangerLevel) {
        // Same mapping and red fallback as getDangerLevelBig, using the small textures.
        switch (dangerLevel) {
            case SAFE -> {
                return ResourceImage.WorldSelectorResource.SMALL_INDICATOR_GREEN;
            }
            case HOSTILE -> {
                return ResourceImage.WorldSelectorResource.SMALL_INDICATOR_YELLOW;
            }
            case LETHAL -> {
                return ResourceImage.WorldSelectorResource.SMALL_INDICATOR_RED;
            }
        }
        return ResourceImage.WorldSelectorResource.SMALL_INDICATOR_RED;
    }
}
