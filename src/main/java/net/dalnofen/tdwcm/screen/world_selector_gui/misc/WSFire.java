/*
 * Plays a one-shot fire burst using a randomly chosen fire texture at a random tilt. It grows from
 * scale 0 to 5 at full opacity over 20 ticks, then fades to transparent over 10 more ticks. After
 * that the open WorldSelectorGui deletes it. Each step starts from a ScheduleUtils callback keyed
 * by the folder's name, so the whole effect lasts 30 ticks and tick adds no work of its own.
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
import net.minecraft.resources.ResourceLocation;

public class WSFire extends GuiFolder {
    private static final int TIME_TO_LIVE = 20;
    private static final float TARGET_SCALE = 5f;
    private final RotatableImageWidget image;
    private static final List<ResourceLocation> fires =
            List.of(ResourceImage.WorldSelectorResource.FIRE_0, ResourceImage.WorldSelectorResource.FIRE_1,
                    ResourceImage.WorldSelectorResource.FIRE_2, ResourceImage.WorldSelectorResource.FIRE_3,
                    ResourceImage.WorldSelectorResource.FIRE_4);

    public WSFire(String name) {
        super(name);
        this.image = generateImage();
        // The folder gets a random rotation here, and the image widget already received its own
        // independent random angle in generateImage.
        setRotation(getRandomRotation());
        initAnime();
    }

    @Override
    public void tick() {
        super.tick();
    }

    private float getRandomRotation() {
        return getRandomNumber(0, 360);
    }

    private void initAnime() {
        ValueEaser.EasingFunction easeOut = ValueEaser.Easing.EASE_OUT;
        // Starting at scale 0 makes the burst grow out of a point; the ease-out makes growth fast
        // at first and slow as it nears 5.
        setScale(0,0);
        setOpacity(1);
        DynamicGui.folderScaleEase(this, TIME_TO_LIVE,
                TARGET_SCALE, TARGET_SCALE, easeOut, false);
        // Fading is scheduled for the moment the 20-tick growth ends, so the two eases never
        // overlap.
        ScheduleUtils.scheduleActionTick(getName(), "fade_start", TIME_TO_LIVE,
                this::startFadeOut, true);
    }

    private void startFadeOut() {
        ValueEaser.EasingFunction easeOut = ValueEaser.Easing.EASE_OUT;
        int fadeDuration = 10;
        DynamicGui.folderOpacityEase(this, fadeDuration, 0F, easeOut, false);
        // Deletion is scheduled to fire exactly when the 10-tick fade finishes.
        ScheduleUtils.scheduleActionTick(getName(), "kill", fadeDuration, this::kill, true);
    }

    private void kill() {
        WorldSelectorGui gui = WorldSelectorGui.getScreen();
        if (Objects.isNull(gui)) return;
        gui.deleteFolder(this);
    }

    private RotatableImageWidget generateImage() {
        int size = 29;
        float randomRotation = (float) (Math.random() * 360);

        RotatableImageWidget image = DynamicGui.dImageWidget(0, 0, size, size,
                randomRotation, getRandomImage());
        addWidget(image);
        return image;
    }

    private ResourceLocation getRandomImage() {
        return fires.get(getRandomNumber(0, fires.size() - 1));
    }

    private static int getRandomNumber(int a, int b) {
        return (int) Maths.getRandomNumber(a, b);
    }
}
