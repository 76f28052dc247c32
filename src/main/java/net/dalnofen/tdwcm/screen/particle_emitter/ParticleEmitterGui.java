/*
 * Client screen that edits the particle settings of the block at one position. The folders built
 * by setupFolderHierarchy (a main folder holding an inputs folder and a buttons folder) must exist
 * before buildGui runs, because buildGui positions main and files every widget under inputs or
 * buttons. buildGui then fills the boxes from the block entity at pos. Apply parses every box,
 * sends one message to the server carrying the values and the block's coordinates, and closes the
 * screen. Reset only clears the boxes locally.
 */
package net.dalnofen.tdwcm.screen.particle_emitter;

import net.dalnofen.tdwcm.block.entity.particle_block.ParticleBlockEntity;
import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.dalnofen.tdwcm.networking.particle_emitter.ParticleEmitterMessage;
import net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGui;
import net.dalnofen.tdwcm.screen.dynamic_gui.GuiFolder;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableButton;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableEditBox;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableEditBoxSuggestions;
import net.dalnofen.tdwcm.utils.ParticleUtils;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class ParticleEmitterGui extends DynamicGui {
    /**
     * Block whose entity fills the form and whose coordinates travel with the packet, so the
     * server can find the block.
     */
    private final BlockPos pos;

    private GuiFolder main;
    private GuiFolder inputs;
    private GuiFolder buttons;

    private RotatableEditBoxSuggestions particleId;
    private RotatableEditBox delay;
    private RotatableEditBox count;
    private RotatableEditBox speed;

    private RotatableEditBox posX, posY, posZ;
    private RotatableEditBox deltaX, deltaY, deltaZ;

    public ParticleEmitterGui(BlockPos pos) {
        super(Component.translatable("gui.tdwcm.particle_emitter.title"));
        this.pos = pos;
    }

    public static void openGui(BlockPos pos) {
        openGui(new ParticleEmitterGui(pos));
    }

    @Override
    protected void setupFolderHierarchy() {
        main = createFolder("main");

        inputs = createFolder("inputs", main);
        buttons = createFolder("buttons", main);
    }

    /**
     * Must run after buildGui has assigned every box, or the setValue calls hit null fields. If
     * the block entity at pos is missing or of another type, the boxes keep whatever they held.
     * Zero values are shown as blank; applySettings turns blank back into 0, so an unchanged form
     * round-trips.
     */
    public void loadBlockData(BlockPos pos) {
        if (minecraft.level == null) return;

        if (minecraft.level.getBlockEntity(pos) instanceof ParticleBlockEntity blockEntity) {
            particleId.setValue(blockEntity.getParticleType());
            // Example: a delay of 0 shows an empty box, and a delay of 20 shows "20".
            delay.setValue(blockEntity.getDelay() != 0 ? String.valueOf(blockEntity.getDelay()) : "");
            count.setValue(blockEntity.getCount() != 0 ? String.valueOf(blockEntity.getCount()) : "");
            speed.setValue(blockEntity.getSpeed() != 0 ? String.valueOf(blockEntity.getSpeed()) : "");

            Vec3 relPos = blockEntity.getRelativePos();
            Vec3 del = blockEntity.getDelta();

            // A null vector leaves all three boxes of its row blank, which applySettings later
            // reads as 0.
            posX.setValue(relPos != null && relPos.x != 0 ? String.valueOf(relPos.x) : "");
            posY.setValue(relPos != null && relPos.y != 0 ? String.valueOf(relPos.y) : "");
            posZ.setValue(relPos != null && relPos.z != 0 ? String.valueOf(relPos.z) : "");

            deltaX.setValue(del != null && del.x != 0 ? String.valueOf(del.x) : "");
            deltaY.setValue(del != null && del.y != 0 ? String.valueOf(del.y) : "");
            deltaZ.setValue(del != null && del.z != 0 ? String.valueOf(del.z) : "");
        }
    }

    @Override
    protected void buildGui() {
        // définir le centre du noeud principal
        main.setPosition(getCenterX(), getCenterY());

        float ratio = getScaleWindowRatio();
        // The same factor on both axes keeps the layout's proportions as the window size changes.
        main.scale(ratio, ratio);

        int startY = -90;
        int yStep = 22;
        int y = startY;

        // Offsets are relative to main's centre: -90 + 35 + 88 + 5 + 44 puts Apply at y = 82, and
        // Reset one 22-pixel step lower at 104, below the delta row.
        RotatableButton apply = dButton(0, startY + 35 + 4 * yStep + 5 + 2 * yStep, 80, 20, 0.0F, Component.translatable("gui.tdwcm.particle_emitter.button.apply"), this::applySettings);
        apply.setTooltip(Tooltip.create(Component.translatable("gui.tdwcm.particle_emitter.tooltip.apply")));
        RotatableButton reset = dButton(0, startY + 35 + 4 * yStep + 5 + 2 * yStep + 22, 80, 20, 0.0F, Component.translatable("gui.tdwcm.particle_emitter.button.reset"), this::resetSettings);
        reset.setTooltip(Tooltip.create(Component.translatable("gui.tdwcm.particle_emitter.tooltip.reset")));

        addToFolder(apply, buttons);
        addToFolder(reset, buttons);

        int wEdit = 140;
        // délai
        y += yStep;
        delay = dEditBox(0, y, wEdit, 18, 0, Component.translatable("gui.tdwcm.particle_emitter.field.delay").getString(), false);
        delay.setTooltip(Tooltip.create(Component.translatable("gui.tdwcm.particle_emitter.tooltip.delay")));
        addToFolder(delay, inputs);
        // nombre
        y += yStep;
        count = dEditBox(0, y, wEdit, 18, 0, Component.translatable("gui.tdwcm.particle_emitter.field.count").getString(), false);
        count.setTooltip(Tooltip.create(Component.translatable("gui.tdwcm.particle_emitter.tooltip.count")));
        addToFolder(count, inputs);
        // vitesse
        y += yStep;
        speed = dEditBox(0, y, wEdit, 18, 0, Component.translatable("gui.tdwcm.particle_emitter.field.speed").getString(), false);
        speed.setTooltip(Tooltip.create(Component.translatable("gui.tdwcm.particle_emitter.tooltip.speed")));
        addToFolder(speed, inputs);

        // position relative
        y += yStep + 5;
        // Three 40-wide boxes spaced 45 apart share one row for the x, y and z values.
        posX = dEditBox(-45, y, 40, 18, 0, Component.translatable("gui.tdwcm.particle_emitter.field.pos_x").getString(), false);
        posX.setTooltip(Tooltip.create(Component.translatable("gui.tdwcm.particle_emitter.tooltip.pos_x")));
        posY = dEditBox(0, y, 40, 18, 0, Component.translatable("gui.tdwcm.particle_emitter.field.pos_y").getString(), false);
        posY.setTooltip(Tooltip.create(Component.translatable("gui.tdwcm.particle_emitter.tooltip.pos_y")));
        posZ = dEditBox(45, y, 40, 18, 0, Component.translatable("gui.tdwcm.particle_emitter.field.pos_z").getString(), false);
        posZ.setTooltip(Tooltip.create(Component.translatable("gui.tdwcm.particle_emitter.tooltip.pos_z")));
        addToFolder(posX, inputs);
        addToFolder(posY, inputs);
        addToFolder(posZ, inputs);

        // delta
        y += yStep;
        deltaX = dEditBox(-45, y, 40, 18, 0, Component.translatable("gui.tdwcm.particle_emitter.field.delta_x").getString(), false);
        deltaX.setTooltip(Tooltip.create(Component.translatable("gui.tdwcm.particle_emitter.tooltip.delta_x")));
        deltaY = dEditBox(0, y, 40, 18, 0, Component.translatable("gui.tdwcm.particle_emitter.field.delta_y").getString(), false);
        deltaY.setTooltip(Tooltip.create(Component.translatable("gui.tdwcm.particle_emitter.tooltip.delta_y")));
        deltaZ = dEditBox(45, y, 40, 18, 0, Component.translatable("gui.tdwcm.particle_emitter.field.delta_z").getString(), false);
        deltaZ.setTooltip(Tooltip.create(Component.translatable("gui.tdwcm.particle_emitter.tooltip.delta_z")));
        addToFolder(deltaX, inputs);
        addToFolder(deltaY, inputs);
        addToFolder(deltaZ, inputs);

        // particule Id
        y = startY;
        particleId = dEditBoxSuggestions(0, y, wEdit, 18, 0, Component.translatable("gui.tdwcm.particle_emitter.field.particle_id").getString(), false, ParticleUtils.getAllParticleNames());
        // Lifts the length cap so long namespaced particle ids are not cut off.
        particleId.setMaxLength(Integer.MAX_VALUE);
        addToFolder(particleId, inputs);

        // charge les données du bloc
        loadBlockData(pos);
    }

    /**
     * Bad or blank input never blocks sending: each field falls back to 0, so "abc" in delay sends
     * 0, and "1.5" in count also sends 0 because integer parsing rejects decimals.
     */
    private void applySettings() {
        try {
            String particle = particleId.getValue().trim();
            int d = parseIntSafe(delay.getValue(), 0);
            int c = parseIntSafe(count.getValue(), 0);
            float s = parseFloatSafe(speed.getValue(), 0);
            double x = parseDoubleSafe(posX.getValue(), 0);
            double y = parseDoubleSafe(posY.getValue(), 0);
            double z = parseDoubleSafe(posZ.getValue(), 0);
            double dx = parseDoubleSafe(deltaX.getValue(), 0);
            double dy = parseDoubleSafe(deltaY.getValue(), 0);
            double dz = parseDoubleSafe(deltaZ.getValue(), 0);

            // The block's own coordinates are appended after the nine settings so the server can
            // tell which emitter to update.
            ParticleEmitterMessage packet = new ParticleEmitterMessage(particle, d, c, s, x, y, z, dx, dy, dz, pos.getX(), pos.getY(), pos.getZ());
            NetworkUtils.sendDataToServer(packet);

            // Closing only after the send means a failure before this point leaves the screen
            // open.
            onClose();
        } catch (NumberFormatException e) {
            System.err.println("Erreur de saisie dans les champs : " + e.getMessage());
        }
    }

    private void resetSettings() {
        // The "minecraft:" prefix is left in place so that only the particle name has to be typed.
        particleId.setValue("minecraft:");
        delay.setValue("");
        count.setValue("");
        speed.setValue("");
        posX.setValue("");
        posY.setValue("");
        posZ.setValue("");
        deltaX.setValue("");
        deltaY.setValue("");
        deltaZ.setValue("");
        // Nothing is sent here; the cleared values reach the server only when Apply is pressed.
        setFolderActive(main.getName(), true);
    }

    /**
     * Any exception, including one from a null, empty or malformed string, yields def.
     * Integer.parseInt rejects surrounding spaces, so " 5" gives def here.
     */
    private int parseIntSafe(String s, int def) {
        try { return Integer.parseInt(s); } catch (Exception e) { return def; }
    }

    private float parseFloatSafe(String s, float def) {
        try { return Float.parseFloat(s); } catch (Exception e) { return def; }
    }

    /**
     * Unlike the integer helper, Double.parseDouble trims surrounding whitespace, so " 2.5 "
     * parses to 2.5.
     */
    private double parseDoubleSafe(String s, double def) {
        try { return Double.parseDouble(s); } catch (Exception e) { return def; }
    }

}
