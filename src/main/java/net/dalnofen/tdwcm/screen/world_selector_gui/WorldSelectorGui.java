package net.dalnofen.tdwcm.screen.world_selector_gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import net.dalnofen.tdwcm.Config;
import net.dalnofen.tdwcm.screen.ResourceImage;
import net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGui;
import net.dalnofen.tdwcm.screen.dynamic_gui.GuiFolder;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableAbstractButton;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableImageWidget;
import net.dalnofen.tdwcm.screen.world_selector_gui.misc.WSAsteroid;
import net.dalnofen.tdwcm.screen.world_selector_gui.misc.WSCloud;
import net.dalnofen.tdwcm.screen.world_selector_gui.misc.WSFire;
import net.dalnofen.tdwcm.screen.world_selector_gui.misc.WSMovingCloud;
import net.dalnofen.tdwcm.screen.world_selector_gui.misc.WSWheatley;
import net.dalnofen.tdwcm.screen.world_selector_gui.monitor.WSMonitor;
import net.dalnofen.tdwcm.screen.world_selector_gui.monitor.WSMonitorNerva;
import net.dalnofen.tdwcm.sound.ModSounds;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.DynamicMusicSource;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.DynamicPlaylistUtils;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.RegisteredDynamicMusic;
import net.dalnofen.tdwcm.utils.ScheduleUtils;
import net.dalnofen.tdwcm.utils.SoundUtils;
import net.dalnofen.tdwcm.utils.ValueEaser;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;

public class WorldSelectorGui extends DynamicGui {

    private GuiFolder main;
    private GuiFolder background;
    private GuiFolder space;
    private GuiFolder assets;
    private GuiFolder moveable;
    private GuiFolder immovable;

    private SystemWSGUI current_system = null;
    private SystemWSGUI old_system = null;
    private WSMonitor monitor = null;
    private SubPlanetWSGUI monitorPlanet = null;
    private List<Integer> tickSystems = new ArrayList<>();

    public int guiBorderX;
    public int guiBorderY;

    private int layer = 0;
    private int cloudSpawnCounter = 0;

    public WorldSelectorGui() {
        super(Component.literal("World Selector"));
    }

    public static void openGui() {
        openGui(new WorldSelectorGui());
    }

    private boolean isMusicMute() {
        return Config.MUTE_WS_MUSIC.get();
    }

    @Override
    protected void setupFolderHierarchy() {
        main = createFolder("main");

        immovable = createFolder("immovable", main);
        moveable = createFolder("movable", main);

        assets = createFolder("assets", moveable);
        background = createFolder("background", moveable);
        space = createFolder("space", background);
    }

    @Override
    protected void buildGui() {
        int centerX = getCenterX();
        int centerY = getCenterY();

        // Apply Gui scale scalar to objects
        float scaleMultiplier = 1f / getGuiScale();
        float scaleMultiplierAdjuster = 2f;
        float scaleMoveable = 0.5f;

        float background_scale = 15f;
        // The background image spans 1920x1080 times 15, which is 28800 by 16200 units.
        guiBorderX = (int) (1920 * background_scale);
        guiBorderY = (int) (1080 * background_scale);

        // Main
        setFolderPosition(main, centerX, centerY);
        // The scale is divided by the GUI scale and then doubled, so at GUI scale 2 the net factor
        // is 1.
        main.setScale(main.getLocalScaleX() * scaleMultiplier, main.getLocalScaleY() * scaleMultiplier);
        main.scale(scaleMultiplierAdjuster, scaleMultiplierAdjuster);

        // Assets
        setFolderPosition(moveable, 0, 0);

        setFolderPosition(background, 0, 0);
        setFolderPosition(space, 0, 0);
        setFolderPosition(assets, 0, 0);

        // Key positions
        spaceFolder();
        initSystemFolder();

        // Visual entry triggers
        openAnimation();

        // Adjust for the window scale ratio
        float ratio = getScaleWindowRatio();
        // The window-ratio scale is applied last, after the open animation has been set up, and it
        // multiplies the scales set above.
        main.scale(ratio, ratio);
    }


    //
    //GUI MUSIC
    //
    private static boolean hasAdvancement = false;
    private static final float volume_zoom = 0.05f;

    public static void setAdvancementStatus(boolean status) {
        hasAdvancement = status;
    }

    @Override
    protected DynamicMusicSource getGuiMusic() {
        if (isMusicMute()) {
            return super.getGuiMusic();
        }

        // With the setting off, the alternate track needs the advancement flag; in every other
        // case the default track plays.
        if (!Config.WORLD_SELECTOR_MUSIC.getAsBoolean() && hasAdvancement) {
            return RegisteredDynamicMusic.GUI_WORLD_SELECTOR_POD;
        } else {
            return RegisteredDynamicMusic.GUI_WORLD_SELECTOR_NCUTI;
        }
    }

    public void changeGUIMusic() {
        if (isMusicMute()) {
            return;
        }

        boolean alternate = Config.WORLD_SELECTOR_MUSIC.getAsBoolean();

        // Partition 3 is used while the Nerva monitor is open and 2 otherwise. The choice is
        // flipped and saved to the config, so the next open uses the new track.
        int targetPartition = 2;
        if (!Objects.isNull(monitor) && monitor instanceof WSMonitorNerva) {
            targetPartition = 3;
        }

        alternate =! alternate;
        DynamicMusicSource music = RegisteredDynamicMusic.GUI_WORLD_SELECTOR_POD;
        if (alternate) {
            music = RegisteredDynamicMusic.GUI_WORLD_SELECTOR_NCUTI;
        }

        Config.WORLD_SELECTOR_MUSIC.set(alternate);

        DynamicPlaylistUtils.MUSIC_MANAGER.playGuiMusic(music.get(), false);
        DynamicPlaylistUtils.MUSIC_MANAGER.changePartition(targetPartition, 1);
        playSound(ModSounds.GUI_WS_STATIC, 0.5f);
    }

    public void changeMusicIntensity(int part) {
        if (isMusicMute()) {
            return;
        }

        DynamicPlaylistUtils.MUSIC_MANAGER.changePartition(part, 60);
    }

    @Override
    public void onClose() {
        if (!Objects.isNull(monitor)) {
            monitor.onClose();
        }

        super.onClose();
    }

    //
    //SOUND
    //
    private static void playSound(Supplier<SoundEvent> sound, float vol) {
        SoundUtils.playSoundClient(sound.get(), vol, 1f);
    }

    private static void playZoom(boolean intense)
    {
        Supplier<SoundEvent> sound = ModSounds.GUI_WS_ZOOM0;
        if (intense) {
            sound = ModSounds.GUI_WS_ZOOM1;
        }
        playSound(sound, volume_zoom);
    }

    private static void playUnZoom(boolean intense)
    {
        Supplier<SoundEvent> sound = ModSounds.GUI_WS_UNZOOM0;
        if (intense) {
            sound = ModSounds.GUI_WS_UNZOOM1;
        }
        playSound(sound, volume_zoom);
    }


    private void openAnimation() {
        float size = 0.03f;
        float targetSize = 1f;
        int time = 200;
        moveable.setScale(size, size);

        folderScaleEase(moveable, time, targetSize, targetSize, ValueEaser.Easing.EASE_OUT, false);

        // Spawn opening clouds
        for (int i = 0; i < 50; i++) {
            spawnSingleCloud();
        }
        spawnTornadoTransition();

        playSound(ModSounds.GUI_WS_OPEN, 0.2f);
        playZoom(false);
    }

    private void setMainSystem(SystemWSGUI system) {
        assets.addSubFolder(system);

        old_system = current_system;
        current_system = system;

        forceRenderWidget(system);
    }

    //
    //OVERIDES
    //
    public static WorldSelectorGui getScreen() {
        if (Minecraft.getInstance().screen instanceof WorldSelectorGui gui) {
            return gui;
        }

        return null;
    }

    public void centerCamera() {
        GuiFolder folder = current_system.getCenterPlanet();
        centerOnFolder(folder, 0.5f, 50);
    }

    private void addTickSystem(int tick) {
        tickSystems.add(tick);
    }

    private int getTickSystem() {
        // This pops from the end of the stack and throws on an empty list, so every call must
        // follow a matching addTickSystem.
        int last = tickSystems.getLast();
        tickSystems.removeLast();
        return last;
    }

    private float getCurrentZoomAmount() {
        // Example: layer 0 gives zoom 1, layer 1 gives 4, and layer 2 gives 7.
        return 1 + layer * 3;
    }

    //
    //WORLD SYSTEMS
    //
    private boolean isChangingSystem = false;
    /**
     * Re-entry is blocked until endChangeSystem runs, tick ticks later. A deeper change saves the
     * old system's tick on a stack; going back pops that tick into the parent system, so pushes
     * and pops must stay paired.
     */
    public void changeSystem(PlanetWSGUI planetPressed, SystemWSGUI newSystem, boolean deeperLayer) {
        if (isChangingSystem) {
            return;
        }
        isChangingSystem = true;

        SystemWSGUI oldSystem = current_system;
        // The old scale is read before any change, because it fixes the scale the matching planet
        // needs.
        float oldSystemScale = oldSystem.getLocalScaleX();

        if (deeperLayer) {
            //Layer
            oldSystem.setPause(true);
            addTickSystem(oldSystem.getTick());
            layer ++;
            playZoom(false);
        } else {
            layer --;
            // On the way back the passed newSystem is ignored and replaced with the parent of the
            // current system. The parent must be present, or get() fails.
            newSystem = oldSystem.getParentSystem().get();
            newSystem.setTick(getTickSystem());

            playUnZoom(false);
        }

        float zoomAmount = getCurrentZoomAmount();
        // zoomAmount is 1 + 3 * layer, so at layer 1 the new system is drawn at scale 1/4 and
        // moveable zooms in 4 times to make up for it.
        float newSystemScale = 1 / zoomAmount;
        PlanetWSGUI correspondingPlanet = newSystem.getCorrespondingPlanet(planetPressed);

        int tick = 10;

        //Setup new system
        newSystem.setPosition(planetPressed.getLocalX(), planetPressed.getLocalY());
        newSystem.setScale(newSystemScale, newSystemScale);

        newSystem.setOpacity(0f);

        if (correspondingPlanet != null) {
            //Scaling
            float matchingScale = (oldSystemScale / newSystemScale);
            correspondingPlanet.setScale(matchingScale, matchingScale);
        }

        //Centering
        int centerTick = 20;
        centerOnFolder(planetPressed, zoomAmount, centerTick);

        //Disable old system before it is transitioning to turn off widget rendering
        oldSystem.disableWidgets();

        //Fade animations
        fadeFolderSystem(oldSystem, 0f, tick);

        //Create new System
        setMainSystem(newSystem);

        fadeFolderSystem(newSystem, 1f, tick);

        //Planet Animation
        zoomLinkedPlanet(correspondingPlanet, tick, 1f);

        zoomLinkedPlanet(planetPressed, tick, newSystemScale);


        //Finish and deleting forgotten systems
        ScheduleUtils.scheduleActionTick("world_selector", "system_change", tick, () -> endChangeSystem(oldSystem), true);

        //Start Animation
        if (deeperLayer) {
            spawnTornadoTransition();
        } else {
            spawnReverseTornadoTransition();
        }

        //Music Changes
        changeMusicIntensity(layer);

    }

    private void zoomLinkedPlanet(PlanetWSGUI planetWSGUI, int tick, float scaleAmount) {
        if (Objects.isNull(planetWSGUI)) {
            return;
        }

        folderScaleEase(planetWSGUI, tick, scaleAmount, scaleAmount, ValueEaser.Easing.EASE_OUT, false);
    }

    private void endChangeSystem(GuiFolder folder) {
        deleteFolder(folder);
        isChangingSystem = false;
    }


    private void fadeFolderSystem(GuiFolder folder, float opacity, int tick) {
        folderOpacityEase(folder, tick, opacity, ValueEaser.Easing.EASE_IN_OUT, false);
    }

    private void centerOnFolder(GuiFolder folder, float scale, int tick) {
        if (Objects.isNull(folder)) {
            return;
        }

        int moveableWorldX = moveable.getWorldX();
        int moveableWorldY = moveable.getWorldY();
        float moveableScale = moveable.getWorldScaleX();

        // A scale of exactly zero aborts the centering, since the lines below divide by it.
        if (moveableScale == 0) {
            return;
        }

        // Turn the folder's world position into moveable's local coordinates, so zoomToPoint can
        // centre it by negating it times the target scale.
        float targetXInMoveable = (folder.getWorldX() - moveableWorldX) / moveableScale;
        float targetYInMoveable = (folder.getWorldY() - moveableWorldY) / moveableScale;

        zoomToPoint(targetXInMoveable, targetYInMoveable, scale, tick);
    }


    //
    //WORLD MONITORS
    //
    private Tooltip planetTooltip;
    private void storeTooltip(SubPlanetWSGUI planetWSGUI) {
        RotatableAbstractButton button = planetWSGUI.getButton();
        planetTooltip = button.getTooltip();

        button.setTooltip(Tooltip.create(Component.empty()));
    }

    private void restoreTooltip(SubPlanetWSGUI planetWSGUI) {
        planetWSGUI.getButton().setTooltip(planetTooltip);
    }

    private boolean isOpeningMonitor = false;
    /**
     * The monitor counts as one more layer for zoom and music. closeMonitor undoes this layer, the
     * pause and the frozen navigation.
     */
    public void openMonitor(SubPlanetWSGUI pressedPlanet, WSMonitor monitor) {
        if (Objects.isNull(monitor) || isOpeningMonitor) {
            return;
        }
        isOpeningMonitor = true;

        this.monitor = monitor;
        monitorPlanet = pressedPlanet;
        current_system.setPause(true);
        layer ++;

        //Values
        float zoomAmount = getCurrentZoomAmount();
        int tick = 10;
        int tickCenter = 20;

        changeMusicIntensity(layer);

        //Centering
        centerOnFolder(pressedPlanet, zoomAmount, tickCenter);

        //Disable old system before it is transitioning to turn off widget rendering
        current_system.disableWidgets();

        //Fade animations
        fadeFolderSystem(current_system, 0f, tick);

        //Create new System
        monitor.setOpacity(0f);
        immovable.addSubFolder(monitor);
        forceRenderWidget(monitor);

        fadeFolderSystem(monitor, 1f, tick);

        // The guard stays set for tick ticks, so an open and a close cannot overlap.
        ScheduleUtils.scheduleActionTick("world_selector", "monitor_change", tick, () -> isOpeningMonitor = false, true);


        //Planet Animation
        zoomMonitorPlanet(pressedPlanet, monitor, tickCenter, false);

        // The planet's tooltip is stashed and replaced by an empty one while the monitor covers
        // it; closeMonitor puts it back.
        storeTooltip(pressedPlanet);

        //Animation
        spawnTornadoTransition();
        freezeNavigation = true;

        playZoom(true);

        //Final
        monitor.finalLoad();
    }

    private void zoomMonitorPlanet(SubPlanetWSGUI pressedPlanet, WSMonitor monitor, int tick, boolean reverse) {
        // The monitor's planet widget is moved through the parent folder of its widget folder, so
        // the animation moves the planet together with what shares that folder.
        GuiFolder folder = monitor.getCurrent_planet_widget().getFolder().getParentFolder();

        // The offset from the screen center is used because the monitor sits in the immovable
        // folder, which is anchored at the center.
        int posX = pressedPlanet.getWorldX() - getCenterX();
        int posY = pressedPlanet.getWorldY() - getCenterY();
        float scale = pressedPlanet.getWorldScaleX();

        // Animation
        ValueEaser.EasingFunction ease;
        if (reverse) {
            ease = ValueEaser.Easing.EASE_IN;
        } else {
            ease = ValueEaser.Easing.EASE_OUT;
        }

        // Reverse plays the same path backwards: from the monitor's own origin and scale 1, back
        // onto the planet's screen spot and size.
        if (reverse) {
            folder.setPosition(0, 0);
            folder.setScale(1f, 1f);

            folderMoveEase(folder, tick, posX, posY, ease, false);
            folderScaleEase(folder, tick, scale, scale, ease, false);
        } else {
            folder.setPosition(posX, posY);
            folder.setScale(scale, scale);

            folderMoveEase(folder, tick, 0, 0, ease, false);
            folderScaleEase(folder, tick, 1f, 1f, ease, false);
        }
    }

    public void closeMonitor() {
        // isOpeningMonitor also guards the close, so a close made during the opening fade is
        // ignored.
        if (Objects.isNull(monitor) || isOpeningMonitor) {
            return;
        }
        isOpeningMonitor = true;

        layer --;

        //Values
        float zoomAmount = getCurrentZoomAmount();
        int tick = 10;
        int tickCenter = 20;

        monitor.onClose();

        //Music
        changeMusicIntensity(layer);

        //Planet animation
        zoomMonitorPlanet(monitorPlanet, monitor, tickCenter, true);

        //Centering
        centerOnFolder(monitorPlanet, zoomAmount, tickCenter);


        //Fade animations
        fadeFolderSystem(monitor, 0f, tick);
        monitor.disableWidgets();

        current_system.setPause(false);
        fadeFolderSystem(current_system, 1f, tick);



        // Clean-up waits for the fade. monitorPlanet must still be set when this runs, so the
        // tooltip restore comes before the fields are cleared.
        ScheduleUtils.scheduleActionTick("world_selector", "monitor_change", tick, () -> {

            //Restore tooltip
            restoreTooltip(monitorPlanet);

            //Delete monitor
            deleteFolder(monitor);

            //Reset values
            monitor = null;
            monitorPlanet = null;
            isOpeningMonitor = false;
            current_system.enableWidgets();
            freezeNavigation = false;
        }, true);

        //Animation
        spawnReverseTornadoTransition();

        playUnZoom(true);
    }

    //
    // GUI
    //
    private void initSystemFolder() {
        SystemWSGUI defaultSystem = WorldSelectorAssets.Systems.KNOWN_REALITY.get();
        setMainSystem(defaultSystem);
    }

    private void spaceFolder() {
        RotatableImageWidget img = dImageWidget(0, 0, guiBorderX, guiBorderY, 0, ResourceImage.WorldSelectorResource.BACKGROUND);
        addToFolder(img, space);
        space.setOpacity(0.7f);
    }

    //
    //CONTROLS AND VELOCITIES
    //

    //Freeze privilages
    private boolean freezeNavigation = false;

    //Proactive zoom
    private static final int SCROLL_DELAY_MS = 50;

    //Scroll zoom
    private static final float SCROLL_INTENSITY = 0.01f;
    private static final float ZOOM_VELOCITY_MAX = 0.5f;
    private static final float ZOOM_MOMENTUM_DISTANCE_MULTIPLIER = 12f;
    private static final float ZOOM_MOMENTUM_DURATION_MULTIPLIER = 5.0f;
    private static final int ZOOM_MIN_TICK = 10;
    private static final int ZOOM_MAX_TICK = 80;

    private static final float SCALE_MIN = 0.05f;
    private static final float SCALE_MAX = 5.0f;

    private float zoomVelocity;
    private double lastMouseXForZoom;
    private double lastMouseYForZoom;
    private long lastScrollTime;

    //Clouds
    private static final int CLOUD_SPAWN_INTERVAL = 1;
    private static final int CLOUDS_PER_INTERVAL = 5;

    //Asteroids
    private static final int ASTEROID_SPAWN_INTERVAL = 40;
    private static final float ASTEROID_BOUNDARY = 4000f;
    private static final int ASTEROID_SPAWN_CHANCE = 1;

    // ============================================
    // DRAG CONFIGURATION CONSTANTS
    // ============================================

    // Mouse Control
    private static final int DRAG_BUTTON = 1;  // 0=Left, 1=Right, 2=Middle
    private static final int DRAG_TIME_THRESHOLD_MS = 100;

    // Drag Momentum
    private static final float DRAG_VELOCITY_MULTIPLIER = 20f;
    private static final float DRAG_MAX_VELOCITY = 15f;
    private static final float DRAG_MOMENTUM_DISTANCE = 10f;
    private static final int DRAG_MIN_TICK = 10;
    private static final int DRAG_MAX_TICK = 40;

    // Scaling
    private static final float CONTENT_SIZE_X = 10000f;
    private static final float CONTENT_SIZE_Y = 7500f;

    //Scroll state (improved tracking)
    private double lastMouseX, lastMouseY;
    private double lastDragX, lastDragY;
    private long lastDragTime;
    private float dragVelocityX, dragVelocityY;
    private boolean isDragging;
    private boolean isZoomingOrDraggingAnimating;

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == DRAG_BUTTON) {
            // Cancel all navigation animations and momentum
            cancelAllFolderAnimations(moveable);
            // The pending momentum check is cancelled too; otherwise it could start a zoom
            // animation in the middle of the drag.
            ScheduleUtils.cancelAllTasksWithId("world_selector_zoom", "zoom_momentum_check");

            // Reset Joystick
            dragVelocityY = 0;
            dragVelocityX = 0;
            zoomVelocity = 0;
            isZoomingOrDraggingAnimating = false;

            //Reset dragging properties
            lastDragX = mouseX;
            lastMouseX = mouseX;

            lastDragY = mouseY;
            lastMouseY = mouseY;

            lastDragTime = System.currentTimeMillis();

            isDragging = true;

            return true;  // Consume the event
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == DRAG_BUTTON && isDragging) {
            isDragging = false;

            long timeDelta = System.currentTimeMillis() - lastDragTime;
            if (timeDelta > 0 && timeDelta < DRAG_TIME_THRESHOLD_MS) {
                // Velocity is in pixels per millisecond, scaled by 20. It is taken only from the
                // last motion sample, and only if the release comes within 100 ms of that sample;
                // a slower release adds no momentum.
                dragVelocityX = (float) ((mouseX - lastDragX) / timeDelta * DRAG_VELOCITY_MULTIPLIER);
                dragVelocityY = (float) ((mouseY - lastDragY) / timeDelta * DRAG_VELOCITY_MULTIPLIER);

                // Example: a 30 px move in 10 ms gives 3 * 20 = 60, which is clamped to 15.
                dragVelocityX = Math.clamp(dragVelocityX, -DRAG_MAX_VELOCITY, DRAG_MAX_VELOCITY);
                dragVelocityY = Math.clamp(dragVelocityY, -DRAG_MAX_VELOCITY, DRAG_MAX_VELOCITY);

                if (Math.abs(dragVelocityX) > 0.1f || Math.abs(dragVelocityY) > 0.1f) {
                    applyDragMomentum();
                }
            }

            return true;  // Consume the event
        }

        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (freezeNavigation) {
            return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
        }

        if (isDragging && button == DRAG_BUTTON) {
            // The position follows the raw mouse delta with no division by scale, so the content
            // pans by the same number of screen units at any zoom.
            float newX = moveable.getLocalX() + (float) (mouseX - lastMouseX);
            float newY = moveable.getLocalY() + (float) (mouseY - lastMouseY);

            applyBoundaries(newX, newY);

            lastMouseX = mouseX;
            lastDragX = mouseX;

            lastMouseY = mouseY;
            lastDragY = mouseY;

            lastDragTime = System.currentTimeMillis();

            return true;  // Consume the event
        }

        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    //
    //BOUNDARIES
    //

    /**
     * Apply boundaries to ensure content never disappears from viewport
     */
    private void applyBoundaries(float x, float y) {
        float scale = moveable.getLocalScaleX();

        float[] xBounds = calculateXBounds(scale);
        float[] yBounds = calculateYBounds(scale);

        float clampedX = Math.clamp(x, xBounds[0], xBounds[1]);
        float clampedY = Math.clamp(y, yBounds[0], yBounds[1]);

        moveable.setPosition((int) clampedX, (int) clampedY);
    }

    /**
     * Calculate X-axis boundaries based on scale
     * Returns [minX, maxX] array
     */
    private float[] calculateXBounds(float scale) {
        float mainScale = main.getLocalScaleX();

        // Calculate visible window size in world coordinates
        float windowHalfWidth = (this.width / 2f) / mainScale;

        // Calculate scaled content size
        float contentHalfWidth = CONTENT_SIZE_X * scale;

        // If content fits in window, center it (no movement allowed)
        if (contentHalfWidth <= windowHalfWidth) {
            return new float[]{0, 0};
        } else {
            // Symmetric range: the content edge can travel just until it meets the window edge.
            // Example: content half 10000 and window half 960 give the range -9040 to 9040.
            float maxX = contentHalfWidth - windowHalfWidth;
            float minX = -maxX;
            return new float[]{minX, maxX};
        }
    }

    /**
     * Calculate Y-axis boundaries based on scale
     * Returns [minY, maxY] array
     */
    private float[] calculateYBounds(float scale) {
        float mainScale = main.getLocalScaleX();

        //Calculate visible window size in world coordinates
        float windowHalfHeight = (this.height / 2f) / mainScale;

        //Calculate scaled content size
        float contentHalfHeight = CONTENT_SIZE_Y * scale;

        //If content fits in window, center it (no movement allowed)
        if (contentHalfHeight <= windowHalfHeight) {
            return new float[]{0, 0};
        } else {
            float maxY = contentHalfHeight - windowHalfHeight;
            float minY = -maxY;
            return new float[]{minY, maxY};
        }
    }

    /**
     * Calculate minimum allowed scale to ensure content never leaves viewport
     *
     * Returns the absolute minimum scale where the edge of the content
     * reaches the edge of the viewport.
     */
    private float calculateMinimumAllowedScale() {
        float mainScale = main.getLocalScaleX();

        // Calculate visible window size in world coordinates
        float windowHalfWidth = (this.width / 2f) / mainScale;
        float windowHalfHeight = (this.height / 2f) / mainScale;

        // Get current position (center of content in viewport)
        float currentX = Math.abs(moveable.getLocalX());
        float currentY = Math.abs(moveable.getLocalY());

        // Calculate minimum scale for X to keep edge at viewport
        // When: contentHalfWidth >= windowHalfWidth - offsetFromCenter
        float minScaleForX = (currentX + windowHalfWidth) / CONTENT_SIZE_X;

        // Calculate minimum scale for Y to keep edge at viewport
        float minScaleForY = (currentY + windowHalfHeight) / CONTENT_SIZE_Y;

        // Return whichever is larger (more restrictive)
        return Math.max(minScaleForX, minScaleForY);
    }

    /**
     * Apply momentum after releasing drag
     */
    private void applyDragMomentum() {
        if (isZoomingOrDraggingAnimating) {
            return;
        }
        isZoomingOrDraggingAnimating = true;

        float scale = moveable.getLocalScaleX();

        float[] xBounds = calculateXBounds(scale);
        float[] yBounds = calculateYBounds(scale);

        // Calculate target position
        float targetX = moveable.getLocalX() + dragVelocityX * DRAG_MOMENTUM_DISTANCE;
        float targetY = moveable.getLocalY() + dragVelocityY * DRAG_MOMENTUM_DISTANCE;

        // Clamp to boundaries
        targetX = Math.clamp(targetX, xBounds[0], xBounds[1]);
        targetY = Math.clamp(targetY, yBounds[0], yBounds[1]);

        // Calculate duration based on velocity
        float velocityMagnitude = (float) Math.sqrt(dragVelocityX * dragVelocityX + dragVelocityY * dragVelocityY);
        // Duration grows with speed: magnitude 2 gives 10 + 10 = 20 ticks, and anything from
        // magnitude 6 upward hits the 40-tick cap.
        int tick = Math.clamp(DRAG_MIN_TICK + (int)(velocityMagnitude * 5f), DRAG_MIN_TICK, DRAG_MAX_TICK);

        // Apply momentum with easing
        folderMoveEase(moveable, tick, (int)targetX, (int)targetY, ValueEaser.Easing.EASE_OUT, false);

        ScheduleUtils.scheduleActionTick("world_selector_drag", "drag_momentum_complete", tick,
                () -> isZoomingOrDraggingAnimating = false, false);
    }

    // ================================================================
    // SCROLL WHEEL ZOOM
    // ================================================================

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {

        // Scroll during drag is blocked
        if (!isDragging && !freezeNavigation) {

            // Cancel all animations
            cancelAllFolderAnimations(moveable);

            // Reset animation flag
            isZoomingOrDraggingAnimating = false;

            // Calculate scroll delta
            float scrollDelta = (float) (-scrollY * SCROLL_INTENSITY);

            // Set zoom movement joystick
            zoomVelocity = Math.clamp(zoomVelocity + scrollDelta, -ZOOM_VELOCITY_MAX, ZOOM_VELOCITY_MAX);

            // Track last scroll
            lastMouseXForZoom = mouseX;
            lastMouseYForZoom = mouseY;
            lastScrollTime = System.currentTimeMillis();

            // IMMEDIATE ZOOM - Apply instant visual change
            applyImmediateZoom(mouseX, mouseY, scrollDelta);

            // Schedule momentum check
            scheduleZoomMomentumCheck();

            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Apply immediate zoom instantly on scroll
     * This gives instant visual feedback with no delay
     */
    private void applyImmediateZoom(double mouseX, double mouseY, float scrollDelta) {
        float currentScale = moveable.getLocalScaleX();
        float newScale = calculateScale(currentScale, scrollDelta);

        float mainScale = main.getLocalScaleX();
        float mainX = main.getLocalX();
        float mainY = main.getLocalY();

        // ===== STEP 1: Calculate mouse position in main coordinate space =====
        float mouseInMain_X = (float) ((mouseX - mainX) / mainScale);
        float mouseInMain_Y = (float) ((mouseY - mainY) / mainScale);

        // ===== STEP 2: Calculate what world point is under mouse RIGHT NOW =====
        float localX = moveable.getLocalX();
        float localY = moveable.getLocalY();

        // The world point under mouse = (mouse position - translation) / scale
        float mouseWorldX = (mouseInMain_X - localX) / currentScale;
        float mouseWorldY = (mouseInMain_Y - localY) / currentScale;

        // ===== STEP 3: Scale to new level =====
        moveable.setScale(newScale, newScale);

        // ===== STEP 4: Calculate translation to keep mouse world point at mouse position =====
        float newX = mouseInMain_X - mouseWorldX * newScale;
        float newY = mouseInMain_Y - mouseWorldY * newScale;

        // ===== STEP 5: Apply boundaries =====
        applyBoundaries(newX, newY);
    }

    /**
     * Schedule zoom momentum check after scroll delay
     */
    private void scheduleZoomMomentumCheck() {
        ScheduleUtils.scheduleActionMilli("world_selector_zoom", "zoom_momentum_check", SCROLL_DELAY_MS,
                this::checkAndApplyZoomMomentum, false);
    }

    /**
     * Check if enough time has passed since last scroll, then apply momentum
     */
    private void checkAndApplyZoomMomentum() {
        // Every scroll schedules its own check, so only the check that runs at least
        // SCROLL_DELAY_MS after the last scroll starts momentum. Earlier checks see a newer
        // lastScrollTime and do nothing.
        long timeSinceScroll = System.currentTimeMillis() - lastScrollTime;

        if (timeSinceScroll >= SCROLL_DELAY_MS && Math.abs(zoomVelocity) > 0.01f) {
            applyZoomMomentum();
        }
    }

    /**
     * Apply smooth momentum animation for scroll wheel zoom with unified focal point
     * This creates smooth continuation of the instant zoom
     * Includes pre-emptive boundary checking to ensure content never leaves viewport
     */
    private void applyZoomMomentum() {
        // The velocity is dropped rather than kept, so momentum that is interrupted by a drag or
        // by another animation does not resume later.
        if (isDragging || isZoomingOrDraggingAnimating) {
            zoomVelocity = 0;  // Cancel momentum if dragging or already animating
            return;
        }

        // Apply small threshold to prevent jerk at the end of momentum
        if (Math.abs(zoomVelocity) < 0.01f) {
            zoomVelocity = 0;
            return;
        }
        // This flag stays set until the scheduled completion clears it. While it is set, tick()
        // keeps clamping the eased position to the bounds.
        isZoomingOrDraggingAnimating = true;

        float currentScale = moveable.getLocalScaleX();
        // The velocity is enlarged 12 times into one momentum step. Example: zoomVelocity 0.03
        // becomes a delta of 0.36, so the scale is multiplied by exp(-0.36), about 0.70.
        float targetScale = calculateScale(currentScale, zoomVelocity * ZOOM_MOMENTUM_DISTANCE_MULTIPLIER);

        // Set to camera boundaries if it would go out of bounds
        float mainScale = main.getLocalScaleX();
        float mainX = main.getLocalX();
        float mainY = main.getLocalY();

        // ===== STEP 1: Calculate mouse position =====
        float mouseInMain_X = (float) ((lastMouseXForZoom - mainX) / mainScale);
        float mouseInMain_Y = (float) ((lastMouseYForZoom - mainY) / mainScale);

        // ===== STEP 2: Calculate world point under mouse from CURRENT state =====
        float localX = moveable.getLocalX();
        float localY = moveable.getLocalY();

        float mouseWorldX = (mouseInMain_X - localX) / currentScale;
        float mouseWorldY = (mouseInMain_Y - localY) / currentScale;

        // ===== STEP 3: Calculate TARGET position where world point will be =====
        // This is the key: pre-calculate where we'll end up, then check boundaries
        float targetX = mouseInMain_X - mouseWorldX * targetScale;
        float targetY = mouseInMain_Y - mouseWorldY * targetScale;

        // ===== STEP 4: Apply boundary constraints to TARGET position =====
        float[] xBounds = calculateXBounds(targetScale);
        float[] yBounds = calculateYBounds(targetScale);

        targetX = Math.clamp(targetX, xBounds[0], xBounds[1]);
        targetY = Math.clamp(targetY, yBounds[0], yBounds[1]);

        // Calculate animation duration
        int tick = calculateZoomDuration(Math.abs(zoomVelocity));

        //Perform actual animations
        folderScaleEase(moveable, tick, targetScale, targetScale, ValueEaser.Easing.EASE_OUT, false);
        folderMoveEase(moveable, tick, (int)targetX, (int)targetY, ValueEaser.Easing.EASE_OUT, false);

        // Reset momentum
        zoomVelocity = 0;

        // Schedule cleanup
        ScheduleUtils.scheduleActionTick("world_selector_zoom", "zoom_momentum_complete", tick,
                () -> isZoomingOrDraggingAnimating = false, false);
    }

    /**
     * Calculate new scale from current scale and delta
     * Uses logarithmic scaling for smooth zoom progression with boundary awareness
     */
    private float calculateScale(float currentScale, float delta) {
        // Zoom is stepped in log space so each scroll notch multiplies the scale by exp(-delta)
        // instead of adding to it. Example: scale 1 and delta 0.01 gives about 0.990, and scale 4
        // with the same delta gives about 3.960, the same ratio at every level.
        float logScale = (float) Math.log(currentScale);
        float targetScale = (float) Math.exp(logScale - delta);

        // Calculate dynamic minimum based on camera position
        // This ensures content never disappears from generous viewport
        float minAllowedScale = calculateMinimumAllowedScale();

        // Use the more restrictive limit: either SCALE_MIN or the dynamic limit
        return Math.clamp(targetScale, Math.max(SCALE_MIN, minAllowedScale), SCALE_MAX);
    }

    /**
     * Calculate zoom animation duration based on velocity
     * Faster scrolling = longer animation
     */
    private int calculateZoomDuration(float velocityMagnitude) {
        // Example: velocity 0.1 gives 10 + 0.1*50*5 = 35 ticks. Any velocity of about 0.28 or more
        // reaches the 80-tick cap.
        int tick = ZOOM_MIN_TICK + (int)(velocityMagnitude * 50f * ZOOM_MOMENTUM_DURATION_MULTIPLIER);
        return Math.clamp(tick, ZOOM_MIN_TICK, ZOOM_MAX_TICK);
    }

    // ================================================================
    // Zoom to Specific Point (For Sub-Folders)
    // ================================================================

    /**
     * Zoom to a specific point in the movable folder's coordinates
     * Used for zooming to planet sub-folders with extra details
     *
     * @param targetX X coordinate to zoom to
     * @param targetY Y coordinate to zoom to
     * @param targetScale Target zoom scale
     * @param durationTicks Animation duration in ticks
     * @param easing Easing function for the animation
     * @param onStart Runnable to execute when zoom starts
     * @param onComplete Runnable to execute when zoom completes
     */
    private void zoomToPoint(float targetX, float targetY, float targetScale,
                             int durationTicks, ValueEaser.EasingFunction easing,
                             Runnable onStart, Runnable onComplete) {

        // Cancel existing animations and momentum
        cancelAllFolderAnimations(moveable);
        ScheduleUtils.cancelAllTasksWithId("world_selector_drag", "drag_momentum_complete");
        ScheduleUtils.cancelAllTasksWithId("world_selector_zoom", "zoom_momentum_check");
        ScheduleUtils.cancelAllTasksWithId("world_selector_zoom", "zoom_momentum_complete");

        // Reset all velocity state
        isDragging = false;
        dragVelocityY = 0;
        dragVelocityX = 0;
        zoomVelocity = 0;
        // The flag is set for the whole run, so tick() enforces the bounds and any new momentum is
        // refused until the completion task clears it.
        isZoomingOrDraggingAnimating = true;

        // Execute onStart callback
        if (onStart != null) {
            onStart.run();
        }

        // Calculate the translation needed to center the target point
        float finalX = -(targetX * targetScale);
        float finalY = -(targetY * targetScale);

        // Animate to position with scale
        folderScaleEase(moveable, durationTicks, targetScale, targetScale, easing, false);
        folderMoveEase(moveable, durationTicks, (int)finalX, (int)finalY, easing, false);

        // Schedule completion callback
        ScheduleUtils.scheduleActionTick("world_selector_zoom_to_point", "zoom_complete", durationTicks,
                () -> {
                    isZoomingOrDraggingAnimating = false;
                    if (onComplete != null) {
                        onComplete.run();
                    }
                }, false);
    }

    /**
     * Overload for easier usage without callbacks
     */
    private void zoomToPoint(float targetX, float targetY, float targetScale, int durationTicks) {
        zoomToPoint(targetX, targetY, targetScale, durationTicks, ValueEaser.Easing.EASE_OUT, null, null);
    }

    //
    //OVERIDES
    //
    @Override
    public void tick() {
        super.tick();

        enforceBoundariesDuringAnimations();

        // Cloud spawn
        cloudSpawnCounter++;

        if (cloudSpawnCounter >= CLOUD_SPAWN_INTERVAL) {
            cloudSpawnCounter = 0;
            spawnClouds();
        }

        //Asteroid tick spawn
        asteroidSpawnCounter ++;

        if (asteroidSpawnCounter >= ASTEROID_SPAWN_INTERVAL) {
            asteroidSpawnCounter = 0;
            spawnAsteroidTick();
        }
    }

    private void enforceBoundariesDuringAnimations() {
        // Eased moves do not know the bounds, so while an animation runs the position is clamped
        // every tick. This matters when the bounds change as the scale eases.
        if (isZoomingOrDraggingAnimating) {
            float currentX = moveable.getLocalX();
            float currentY = moveable.getLocalY();
            float currentScale = moveable.getLocalScaleX();

            float[] xBounds = calculateXBounds(currentScale);
            float[] yBounds = calculateYBounds(currentScale);

            float correctedX = Math.clamp(currentX, xBounds[0], xBounds[1]);
            float correctedY = Math.clamp(currentY, yBounds[0], yBounds[1]);

            // The position is written only when it changed, so an in-bounds animation is left
            // alone.
            if (correctedX != currentX || correctedY != currentY) {
                moveable.setPosition((int)correctedX, (int)correctedY);
            }
        }
    }

    private void spawnClouds() {
        for (int i = 0; i < CLOUDS_PER_INTERVAL; i++) {
            spawnSingleCloud();
        }
    }

    private void spawnSingleCloud() {
        float cloudAreaMultiplier = 1.2f;
        float maxX = CONTENT_SIZE_X * cloudAreaMultiplier;
        float maxY = CONTENT_SIZE_Y * cloudAreaMultiplier;

        // Generate position with center-weighted distribution
        float angle = (float)(Math.random() * 2 * Math.PI);

        // Use variable power for radius to adjust clustering intensity
        // Lower power = more scattered, higher power = more centered
        float t = (float) Math.random();
        float radiusBias = (float) Math.pow(t, 0.4); // Adjust power here

        float x = radiusBias * maxX * (float) Math.cos(angle);
        float y = radiusBias * maxY * (float) Math.sin(angle);

        // Scale based on distance from center
        float normalizedDistance = radiusBias; // Already 0-1 from pow operation
        float easedDistance = normalizedDistance * normalizedDistance;
        // Size grows with the squared distance, from 0.1 at the center to 20.1 at the edge.
        float sizeMultiplier = 0.1f + (easedDistance * 20.0f);

        // Create cloud
        WSCloud cloud = new WSCloud("cloud_" + System.currentTimeMillis() + "_" + Math.random(),
                sizeMultiplier);
        cloud.setPosition((int)x, (int)y);

        background.addSubFolder(cloud);
        forceRenderWidget(cloud);
    }

    //Asteroids
    private int asteroidSpawnCounter = 0;

    private void spawnAsteroidTick() {
        // A spawn is tried every 40 ticks with a 25% chance, which gives about one asteroid per
        // 160 ticks.
        if (Math.random() < 0.25) {
            spawnSingleAsteroid();
        }
    }

    private void spawnSingleAsteroid() {
        int edge = (int)(Math.random() * 4);

        float startX, startY;
        float targetAngle;

        switch (edge) {
            case 0: // Top edge
                startX = (float)(Math.random() * ASTEROID_BOUNDARY * 2 - ASTEROID_BOUNDARY);
                startY = -ASTEROID_BOUNDARY;
                // The heading points roughly across the screen, within ±45° of straight inward
                // from the chosen edge.
                targetAngle = (float)(Math.PI / 2 + (Math.random() - 0.5) * Math.PI / 2);
                break;

            case 1: // Right edge
                startX = ASTEROID_BOUNDARY;
                startY = (float)(Math.random() * ASTEROID_BOUNDARY * 2 - ASTEROID_BOUNDARY);
                targetAngle = (float)(Math.PI + (Math.random() - 0.5) * Math.PI / 2);
                break;

            case 2: // Bottom edge
                startX = (float)(Math.random() * ASTEROID_BOUNDARY * 2 - ASTEROID_BOUNDARY);
                startY = ASTEROID_BOUNDARY;
                targetAngle = (float)(-Math.PI / 2 + (Math.random() - 0.5) * Math.PI / 2);
                break;

            default: // Left edge
                startX = -ASTEROID_BOUNDARY;
                startY = (float)(Math.random() * ASTEROID_BOUNDARY * 2 - ASTEROID_BOUNDARY);
                targetAngle = (float)((Math.random() - 0.5) * Math.PI / 2);
                break;
        }

        float maxDistance = ASTEROID_BOUNDARY * 3;

        String name = "asteroid_" + System.currentTimeMillis() + "_" + Math.random();

        WSAsteroid asteroid;
        if (Math.random() < 0.2f) {
            asteroid = new WSWheatley(name, startX, startY, targetAngle, maxDistance);
        } else {
            asteroid = new WSAsteroid(name, startX, startY, targetAngle, maxDistance);
        }
        background.addSubFolder(asteroid);
        forceRenderWidget(asteroid);
    }

    public void makeAsteroidTrail (WSAsteroid asteroid) {
        int posX = asteroid.getLocalX();
        int posY = asteroid.getLocalY();

        GuiFolder parent = asteroid.getParentFolder();

        WSFire trail = new WSFire("asteroid_trail");
        trail.setPosition(posX, posY);
        parent.addSubFolder(trail);

        forceRenderWidget(trail);
    }

    //Tornadoes
    /** Scale multiplier for tornado clouds (higher = larger clouds) */
    private static final float TORNADO_CLOUD_SIZE = 1f;

    /** Range around the center that tornado clouds spawn in or return to */
    private static final float TORNADO_CENTER_SPAWN_RANGE = 20.0f;

    /** Scale amount for tornado transformation */
    private static final float TORNADO_SCALE_BASE = 20.0f;
    private static final float TORNADO_SCALE_MIN_VARIATION = 0.5f;

    /** Rotation amount in degrees */
    private static final float TORNADO_ROTATION_DEGREES = 70f;

    //
    //Tornado Transition effects
    //
    private void spawnTornadoTransition() {
        // Five waves, one tick apart
        for (int i = 0; i < 5; i++) {
            // Five waves are staggered one tick apart so the transition thickens over time instead
            // of appearing all at once.
            ScheduleUtils.scheduleActionTick("world_selector", "tornado_spawn_" + i, i, () -> {
                spawnTornadoTransition(20, 10, 800f);
            }, true);
        }
    }

    public void spawnTornadoTransition(int cloudCount, int duration, float maxDistance) {
        GuiFolder transitionFolder = createFolder("tornado_transition_" + System.currentTimeMillis());
        immovable.addSubFolder(transitionFolder);

        for (int i = 0; i < cloudCount; i++) {
            float angle = (float) (Math.random() * 2 * Math.PI);

            float startX = (float) (Math.random() * TORNADO_CENTER_SPAWN_RANGE - TORNADO_CENTER_SPAWN_RANGE / 2);
            float startY = (float) (Math.random() * TORNADO_CENTER_SPAWN_RANGE - TORNADO_CENTER_SPAWN_RANGE / 2);

            float targetX = maxDistance * (float) Math.cos(angle);
            // The y target is squashed to 0.75 so the burst spreads as a 4:3 ellipse and not a
            // circle.
            float targetY = maxDistance * (float) Math.sin(angle) * 0.75f; //Fix stretching from rectangular display 4:3

            WSMovingCloud cloud = new WSMovingCloud(
                    "tornado_cloud_" + i + "_" + System.currentTimeMillis(),
                    TORNADO_CLOUD_SIZE,
                    startX, startY,
                    targetX, targetY
            );

            transitionFolder.addSubFolder(cloud);
            forceRenderWidget(cloud);

            // Animate to target position
            float scale = TORNADO_SCALE_BASE * (TORNADO_SCALE_MIN_VARIATION + (float) Math.random());
            folderMoveEase(cloud, duration, (int)targetX, (int)targetY, ValueEaser.Easing.EASE_OUT, false);

            // Animate scale
            cloud.setScale(0f, 0f);
            folderScaleEase(cloud, duration, scale, scale, ValueEaser.Easing.EASE_OUT, false);
        }

        // Animate folder rotation
        folderRotationEase(transitionFolder, duration, TORNADO_ROTATION_DEGREES, ValueEaser.Easing.EASE_OUT, false);

        // Cleanup after animation
        ScheduleUtils.scheduleActionTick("tornado", "cleanup", duration + 5, () -> {
            deleteFolder(transitionFolder);
        }, true);
    }

    private void spawnReverseTornadoTransition() {
        // Five waves, one tick apart
        for (int i = 0; i < 5; i++) {
            ScheduleUtils.scheduleActionTick("world_selector", "reverse_tornado_spawn_" + i, i, () -> {
                spawnReverseTornadoTransition(20, 10, 800f);
            }, true);
        }
    }

    public void spawnReverseTornadoTransition(int cloudCount, int duration, float startDistance) {
        GuiFolder transitionFolder = createFolder("reverse_tornado_" + System.currentTimeMillis());
        immovable.addSubFolder(transitionFolder);

        for (int i = 0; i < cloudCount; i++) {
            float angle = (float) (Math.random() * 2 * Math.PI);

            float startX = startDistance * (float) Math.cos(angle);
            float startY = startDistance * (float) Math.sin(angle) * 0.75f;

            float targetX = (float) (Math.random() * TORNADO_CENTER_SPAWN_RANGE - TORNADO_CENTER_SPAWN_RANGE / 2);
            float targetY = (float) (Math.random() * TORNADO_CENTER_SPAWN_RANGE - TORNADO_CENTER_SPAWN_RANGE / 2);

            WSMovingCloud cloud = new WSMovingCloud(
                    "reverse_tornado_" + i + "_" + System.currentTimeMillis(),
                    TORNADO_CLOUD_SIZE,
                    startX, startY,
                    targetX, targetY
            );

            transitionFolder.addSubFolder(cloud);
            forceRenderWidget(cloud);

            float startScale = TORNADO_SCALE_BASE * (TORNADO_SCALE_MIN_VARIATION + (float) Math.random());
            cloud.setScale(startScale, startScale);

            folderMoveEase(cloud, duration, (int)targetX, (int)targetY, ValueEaser.Easing.EASE_IN, false);
            folderScaleEase(cloud, duration, 0f, 0f, ValueEaser.Easing.EASE_IN, false);
        }

        folderRotationEase(transitionFolder, duration, -TORNADO_ROTATION_DEGREES, ValueEaser.Easing.EASE_IN, false);
        ScheduleUtils.scheduleActionTick("reverse_tornado", "cleanup", duration + 5, () -> {
            deleteFolder(transitionFolder);
        }, true);
    }

    /**
     * Generate coordinate with bias toward boundaries
     */
    private float generateBoundaryBiasedCoordinate(float min, float max) {
        // Random value between 0 and 1
        float t = (float) Math.random();

        //Calculate center and half range
        float center = (min + max) / 2;
        float halfRange = (max - min) / 2;

        //Apply square root distribution for boundary bias
        //This pushes values towards extremes
        float normalized = t * 2 - 1;

        float sign = Math.signum(normalized);
        float magnitude = Math.abs(normalized);

        // The square root pushes values toward the edges: t = 0.75 gives normalized 0.5, which
        // becomes about 0.71 of the half-range.
        float biased = sign * (float) Math.sqrt(magnitude);

        return center + biased * halfRange;
    }
}
