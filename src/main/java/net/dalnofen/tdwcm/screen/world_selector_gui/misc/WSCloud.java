/*
 * Animates a short-lived decorative cloud with one of five cloud textures, a random scale and a
 * random spin. It fades in to a random partial opacity over half its lifetime, fades out to zero
 * over the other half, and then asks the open WorldSelectorGui to delete it. The two phases are
 * chained through ScheduleUtils, each scheduled under the folder's name with the key half_life.
 * Tick only applies the constant spin. Subclasses may override getLifeLength and getBaseOpacity,
 * both called from this constructor.
 */
package net.dalnofen.tdwcm.screen.world_selector_gui.misc;

import java.util.List;
import java.util.Objects;

import net.dalnofen.tdwcm.screen.ResourceImage;
import net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGui;
import net.dalnofen.tdwcm.screen.dynamic_gui.GuiFolder;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableImageWidget;
import net.dalnofen.tdwcm.screen.world_selector_gui.WorldSelectorGui;
import net.dalnofen.tdwcm.utils.ScheduleUtils;
import net.dalnofen.tdwcm.utils.ValueEaser;
import net.dalnofen.tdwcm.utils.calculus.Maths;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class WSCloud extends GuiFolder {
    private final RotatableImageWidget image;
    private final int lifeLength;
    private final float sizeMultiplier;
    private final float rotationSpeed;
    private static final List<ResourceLocation> clouds =
            List.of(ResourceImage.WorldSelectorResource.CLOUD_0, ResourceImage.WorldSelectorResource.CLOUD_1,
                    ResourceImage.WorldSelectorResource.CLOUD_2, ResourceImage.WorldSelectorResource.CLOUD_3,
                    ResourceImage.WorldSelectorResource.CLOUD_4);

    public WSCloud(String name, float sizeMultiplier) {
        super(name);
        this.sizeMultiplier = sizeMultiplier;
        this.image = generateImage();
        // lifeLength must be set before initAnime, which halves it for both phases; a life of 120
        // gives two 60-tick phases.
        this.lifeLength = getLifeLength();
        this.rotationSpeed = getRotationSpeed();
        initAnime();
    }

    @Override
    public void tick() {
        super.tick();
        rotate(rotationSpeed);
    }

    private float getRotationSpeed() {
        float baseSpeed = 0.1f;
        // Spin per tick grows with size: sizeMultiplier 2 and a random factor of 10 give 0.1 * 2 *
        // 1.0 = 0.2.
        return baseSpeed * sizeMultiplier * (getRandomNumber(5, 15) * 0.1f);
    }

    private int getHalfLife() {
        return (int) (lifeLength * 0.5);
    }

    private void initAnime() {
        ValueEaser.EasingFunction easIn = ValueEaser.Easing.EASE_IN;
        // A random whole number times 0.1, so the fade-in peaks at a partial opacity such as 5 *
        // 0.1 = 0.5 rather than full.
        float targetOpacity = getRandomNumber(3, 7) * 0.1f;
        int life = getHalfLife();
        // Scale is a random whole number times sizeMultiplier, e.g. 10 * 1.5 = 15.
        float size = getRandomNumber(5, 15) * sizeMultiplier;
        setScale(size, size);
        setOpacity(getBaseOpacity());
        DynamicGui.folderOpacityEase(this, life,
                targetOpacity, easIn, false);
        ScheduleUtils.scheduleActionTick(getName(), "half_life", life,
                this::endAnime, true);
    }

    protected float getBaseOpacity() {
        return 0f;
    }

    private void endAnime() {
        ValueEaser.EasingFunction easOut = ValueEaser.Easing.EASE_OUT;
        int life = getHalfLife();
        DynamicGui.folderOpacityEase(this, life,
                0f, easOut, false);
        ScheduleUtils.scheduleActionTick(getName(), "half_life", life, this::kill, true);
    }

    private void kill() {
        WorldSelectorGui gui = WorldSelectorGui.getScreen();
        if (Objects.isNull(gui)) return;
        // Unlike the other effects' kill, deletion is handed to the Minecraft client executor
        // instead of being done inline in the scheduled callback.
        Minecraft.getInstance().execute(() -> gui.deleteFolder(this));
    }

    private RotatableImageWidget generateImage() {
        int size = 29;
        RotatableImageWidget image = DynamicGui.dImageWidget(0, 0, size, size,
                0, getRandomImage());
        addWidget(image);
        return image;
    }

    protected int getLifeLength() {
        return getRandomNumber(60, 200);
    }

    private ResourceLocation getRandomImage() {
        return clouds.get(getRandomNumber(0, clouds.size() - 1));
    }

    private static int getRandomNumber(int a, int b) {
        return (int) Maths.getRandomNumber(a, b);
    }
}
