/*
 * Drives a background asteroid sprite across the world selector screen. The constructor places it,
 * picks one of the asteroid textures and gives it a random scale. Each tick steers it along a
 * slowly curving heading, moves it by a fixed step and asks the open WorldSelectorGui for a trail
 * every second tick. It also asks that screen to delete the asteroid once its travel budget is
 * spent. Subclasses change the look and pace through getImageWidget and getSpeed; both run inside
 * this constructor, so overrides must not read the subclass's own fields.
 */
package net.dalnofen.tdwcm.screen.world_selector_gui.misc;

import java.util.List;
import java.util.Objects;

import net.dalnofen.tdwcm.screen.ResourceImage;
import net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGui;
import net.dalnofen.tdwcm.screen.dynamic_gui.GuiFolder;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableImageWidget;
import net.dalnofen.tdwcm.screen.world_selector_gui.WorldSelectorGui;
import net.dalnofen.tdwcm.utils.calculus.Maths;
import net.minecraft.resources.ResourceLocation;

public class WSAsteroid extends GuiFolder {
    private final float speed;
    private static final float ROTATION_DEVIATION = 0.01f;
    private int trailCounter = 0;
    private static final int TRAIL_INTERVAL = 2;
    private static final List<ResourceLocation> ASTEROIDS =
            List.of(ResourceImage.WorldSelectorResource.ASTEROID_0, ResourceImage.WorldSelectorResource.ASTEROID_1);
    private float currentAngle;
    private final float angleDeviation;
    private final float maxDistance;
    private float traveledDistance;

    public WSAsteroid(String name, float startX, float startY, float angle, float maxDistance) {
        super(name);
        this.speed = getSpeed();
        this.maxDistance = maxDistance;
        this.traveledDistance = 0f;

        // Initialize angle and angular change
        this.currentAngle = angle;
        // Random turn rate in radians per tick, between -0.01 and just under 0.01, so each
        // asteroid bends its path slightly in its own direction.
        this.angleDeviation = (float) (Math.random() * 2 - 1) * ROTATION_DEVIATION;

        // The float start point is truncated to whole pixels, as is every later position.
        setPosition((int) startX, (int) startY);
        generateImage();
        float sizeMultiplier = (float) Maths.getRandomNumber(1.0, 2.0);
        setScale(sizeMultiplier, sizeMultiplier);
    }

    protected float getSpeed() {
        return 40f;
    }

    @Override
    public void tick() {
        super.tick();
        // Update angle with angular change
        currentAngle += angleDeviation;

        // Calculate movement vectors
        float velocityX = speed * (float) Math.cos(currentAngle);
        float velocityY = speed * (float) Math.sin(currentAngle);

        // Update position
        float newX = getLocalX() + velocityX;
        float newY = getLocalY() + velocityY;

        setPosition((int) newX, (int) newY);

        // Track distance and deletion
        traveledDistance += speed;
        if (traveledDistance >= maxDistance) {
            kill();
        }

        // Manage trail generation
        trailCounter++;
        // With an interval of 2 the counter reaches 2 on every second tick, requests one trail and
        // restarts from 0.
        if (trailCounter >= TRAIL_INTERVAL) {
            makeTrail();
            trailCounter = 0;
        }
    }

    /**
     * Removal goes through the open selector screen; when getScreen returns null the call does
     * nothing.
     */
    private void kill() {
        WorldSelectorGui gui = WorldSelectorGui.getScreen();
        if (Objects.isNull(gui)) return;
        gui.deleteFolder(this);
    }

    private void makeTrail() {
        WorldSelectorGui gui = WorldSelectorGui.getScreen();
        if (Objects.isNull(gui)) return;
        gui.makeAsteroidTrail(this);
    }

    private void generateImage() {
        addWidget(getImageWidget());
    }

    protected RotatableImageWidget getImageWidget() {
        int size = 20;
        return DynamicGui.dImageWidget(0, 0, size, size, 0f, getRandomImage());
    }

    private ResourceLocation getRandomImage() {
        return ASTEROIDS.get(getRandomNumber(0, ASTEROIDS.size() - 1));
    }

    private static int getRandomNumber(int a, int b) {
        return (int) Maths.getRandomNumber(a, b);
    }
}
