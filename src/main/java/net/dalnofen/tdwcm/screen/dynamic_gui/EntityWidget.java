/*
 * Draws a GUI display entity inside a widget box and lets the player spin it by dragging. Rotation
 * is kept both as Euler degrees and as a quaternion: drag and momentum steps turn the quaternion
 * around screen axes, then refresh the Euler angles that rendering reads. Animation runs once per
 * rendered frame rather than in tick(). Each frame, momentum is applied with a frame-rate
 * independent time step, any tick action runs, and the entity is then drawn centred in the box.
 */
package net.dalnofen.tdwcm.screen.dynamic_gui;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Objects;

import net.dalnofen.tdwcm.entity.custom.gui_display.GuiDisplayEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.chat.Component;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class EntityWidget extends AbstractWidget implements DynamicGuiWidget
{
    private final GuiDisplayEntity entity;
    private float entityScale = 1.0f;

    private float entityRotationX = 0.0f;
    private float entityRotationY = 0.0f;
    private float entityRotationZ = 0.0f;
    /**
     * Holds the same rotation as the three Euler fields. The setters, global rotations and config
     * transfer keep the two forms in step.
     */
    private Quaternionf entityRotationQuat = new Quaternionf();

    private boolean draggable = false;
    /**
     * Fraction of spin speed kept per 50 ms tick once no continuous force is set; 0.95 loses about
     * 5% per tick.
     */
    private float slipperyAmount = 0.95f;
    private float velocityX = 0.0f;
    private float velocityY = 0.0f;
    private float velocityZ = 0.0f;
    /**
     * Public so that transferConfigs can reset it on another widget. It is refreshed every frame,
     * including while dragging, so releasing the mouse does not produce one large time step.
     */
    public long lastFrameTime = System.nanoTime();

    private float continuousForceX = 0.0f;
    private float continuousForceY = 0.0f;
    private float continuousForceZ = 0.0f;

    private boolean isDragging = false;

    private GuiFolder folder;
    private float rotation = 0;
    private int color = -1;
    private float opacity = 1.0f;
    private Runnable tickAction = null;

    private DynamicGuiWidgetOnTick dynamicGuiWidgetOnTick = null;
    private Integer lifeTime = 0;

    public Runnable runPartialTick = null;
    private boolean invisible = false;

    public EntityWidget(int x, int y, int width, int height, GuiDisplayEntity entity)
    {
        super(x, y, width, height, Component.empty());
        this.entity = entity;
        // Inactive widgets get no mouse input, so the entity cannot be dragged until
        // setDraggable(true) is called.
        this.active = false;
        setOnTickWidget();
    }

    public void setEntityScale(float scale)
    {
        this.entityScale = scale;
    }

    public float getEntityScale()
    {
        return entityScale;
    }

    public void setEntityRotation(float pitch, float yaw, float roll)
    {
        this.entityRotationX = pitch;
        this.entityRotationY = yaw;
        this.entityRotationZ = roll;
        updateQuaternionFromEuler();
    }

    private void updateQuaternionFromEuler()
    {
        entityRotationQuat.rotationXYZ(
                (float) Math.toRadians(entityRotationX),
                (float) Math.toRadians(entityRotationY),
                (float) Math.toRadians(entityRotationZ)
        );
    }

    private void updateEulerFromQuaternion()
    {
        Vector3f euler = new Vector3f();
        entityRotationQuat.getEulerAnglesXYZ(euler);

        entityRotationX = (float) Math.toDegrees(euler.x);
        entityRotationY = (float) Math.toDegrees(euler.y);
        entityRotationZ = (float) Math.toDegrees(euler.z);
    }

    public float getEntityPitch()
    {
        return entityRotationX;
    }

    public float getEntityYaw()
    {
        return entityRotationY;
    }

    public float getEntityRoll()
    {
        return entityRotationZ;
    }

    public GuiDisplayEntity getEntity()
    {
        return entity;
    }

    public void setDraggable(boolean draggable)
    {
        this.draggable = draggable;
        // Tying active to draggable is what makes the widget receive drag and release events.
        this.active = draggable;
    }

    public boolean getDraggable()
    {
        return draggable;
    }

    public void setSlipperyAmount(float amount)
    {
        // Clamped to [0, 0.99] so decay stays below 1 and a free spin always slows; for example
        // 1.5 becomes 0.99. At 0, velocity drops to zero after the first frame.
        this.slipperyAmount = Math.max(0.0f, Math.min(0.99f, amount));
    }

    public float getSlipperyAmount()
    {
        return slipperyAmount;
    }

    public void setContinuousRotation(float x, float y, float z)
    {
        this.continuousForceX = x;
        this.continuousForceY = y;
        this.continuousForceZ = z;
    }

    public void rotateGlobalX(float delta)
    {
        // rotation.mul(q, q) stores rotation * q in q, which premultiplies. The turn is therefore
        // about the fixed screen X axis, not the entity's own tilted axis. The Euler angles are
        // refreshed afterwards because rendering reads them, not the quaternion.
        Quaternionf rotation = new Quaternionf().rotationX((float) Math.toRadians(delta));
        rotation.mul(entityRotationQuat, entityRotationQuat);
        updateEulerFromQuaternion();
    }

    public void rotateGlobalY(float delta)
    {
        Quaternionf rotation = new Quaternionf().rotationY((float) Math.toRadians(delta));
        rotation.mul(entityRotationQuat, entityRotationQuat);
        updateEulerFromQuaternion();
    }

    public void rotateGlobalZ(float delta)
    {
        Quaternionf rotation = new Quaternionf().rotationZ((float) Math.toRadians(delta));
        rotation.mul(entityRotationQuat, entityRotationQuat);
        updateEulerFromQuaternion();
    }

    private float dragSensitivity = 0.5f;

    public void setDragSensitivity(float sensitivity)
    {
        this.dragSensitivity = sensitivity;
    }

    public float getDragSensitivity()
    {
        return dragSensitivity;
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY)
    {
        super.onDrag(mouseX, mouseY, dragX, dragY);
        // The superclass call runs first, so a non-draggable widget still passes the event on.
        if (!draggable)
            return;

        this.isDragging = true;

        float dragMagnitude = (float) Math.sqrt(dragX * dragX + dragY * dragY);
        // Tiny moves are skipped to avoid dividing by a near-zero length when normalising the
        // axis.
        if (dragMagnitude < 0.1f)
            return;

        // Rotation axis perpendicular to the drag direction
        float axisX = -(float) dragY / dragMagnitude;
        float axisY = (float) dragX / dragMagnitude;

        // Worked example with sensitivity 0.5 and a drag of (3, 4): the length is 5 and the axis
        // is (-0.8, 0.6). Velocity becomes (-2, 1.5), and Z becomes (-2.4 - 2.4) * 0.15 = -0.72
        // degrees. These per-event values also become the momentum left after release.
        float rotationAmount = dragMagnitude * dragSensitivity;

        velocityX = axisX * rotationAmount;
        velocityY = axisY * rotationAmount;
        velocityZ = (axisX * (float) dragX - axisY * (float) dragY) * dragSensitivity * 0.3f;

        rotateGlobalX(velocityX);
        rotateGlobalY(velocityY);
        rotateGlobalZ(velocityZ);
    }

    @Override
    public void onRelease(double mouseX, double mouseY)
    {
        super.onRelease(mouseX, mouseY);
        // Clearing this flag lets applyMomentum resume coasting on the last drag velocity from the
        // next frame on.
        this.isDragging = false;
    }

    @Override
    public void tick()
    {
    }


    private void applyMomentum()
    {
        long currentTime = System.nanoTime();
        // Elapsed time measured in 50 ms game ticks
        float deltaTime = (currentTime - lastFrameTime) / 50_000_000f;
        lastFrameTime = currentTime;

        if (isDragging)
        {
            return;
        }

        // Components at or below 0.01 degrees per tick count as stopped; without force they are
        // snapped to exactly zero below.
        boolean hasVelocity = Math.abs(velocityX) > 0.01f || Math.abs(velocityY) > 0.01f || Math.abs(velocityZ) > 0.01f;
        boolean hasContinuousForce = Math.abs(continuousForceX) > 0.01f || Math.abs(continuousForceY) > 0.01f || Math.abs(continuousForceZ) > 0.01f;

        if (!hasVelocity && !hasContinuousForce)
        {
            velocityX = 0.0f;
            velocityY = 0.0f;
            velocityZ = 0.0f;
            return;
        }

        // The velocity eases toward the continuous force. At 0.333 ticks the blend is about 0.0067
        // per frame. The min keeps a long pause from overshooting the target.
        float blendFactor = Math.min(1f, 0.02f * deltaTime);
        velocityX += (continuousForceX - velocityX) * blendFactor;
        velocityY += (continuousForceY - velocityY) * blendFactor;
        velocityZ += (continuousForceZ - velocityZ) * blendFactor;

        rotateGlobalX(velocityX * deltaTime);
        rotateGlobalY(velocityY * deltaTime);
        rotateGlobalZ(velocityZ * deltaTime);

        if (!hasContinuousForce)
        {
            // Raising to deltaTime makes decay depend on elapsed time, not frame count. With 0.95
            // and a 0.333 tick frame the factor is about 0.983, so three such frames give 0.95.
            // Decay is skipped while a force is set, so the velocity settles on the force instead
            // of dying out.
            float decayFactor = (float) Math.pow(slipperyAmount, deltaTime);
            velocityX *= decayFactor;
            velocityY *= decayFactor;
            velocityZ *= decayFactor;
        }
    }

    public void setVelocityX(float velocity)
    {
       velocityX = velocity;
    }
    public void setVelocityY(float velocity)
    {
        velocityY = velocity;
    }
    public void setVelocityZ(float velocity)
    {
        velocityZ = velocity;
    }

    public void transferConfigs(EntityWidget entityWidget)
    {
        entityWidget.setEntityRotation(entityRotationX, entityRotationY, entityRotationZ);
        entityWidget.setContinuousRotation(continuousForceX, continuousForceY, continuousForceZ);
        entityWidget.setVelocityX(velocityX);
        entityWidget.setVelocityY(velocityY);
        entityWidget.setVelocityZ(velocityZ);
        entityWidget.entityRotationQuat = new Quaternionf(this.entityRotationQuat);
        // Resets the target's clock so its first momentum step does not count the time since it
        // was built.
        entityWidget.lastFrameTime = System.nanoTime();
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick)
    {
        // Per-frame order: the partial-tick hook first, then momentum and the tick action. These
        // run before the invisible check, so a hidden entity keeps spinning and its actions keep
        // running.
        if (!Objects.isNull(runPartialTick))
        {
            runPartialTick.run();
        }
        applyMomentum();
        executeTickAction();
        if (invisible) return;

        PoseStack poseStack = guiGraphics.pose();

        poseStack.pushPose();

        if (isRotated())
        {
            DynamicGui.renderRotZ(guiGraphics, this.getX(), this.getY(), rotation, this.getWidth(), this.getHeight());
        }

        int centerX = this.getX() + this.getWidth() / 2;
        int centerY = this.getY() + this.getHeight() / 2;

        // Moves the origin to the box centre. The Z offset of 100 draws the entity in front of GUI
        // elements at lower depth.
        poseStack.translate(centerX, centerY, 100);

        float scale = calculateRenderScale();
        poseStack.scale(scale, scale, scale);

        // Rotation is rebuilt from the Euler angles, so these angles are what decide on-screen
        // orientation.
        poseStack.mulPose(new Quaternionf().rotationXYZ(
                (float) Math.toRadians(entityRotationX),
                (float) Math.toRadians(entityRotationY),
                (float) Math.toRadians(entityRotationZ)
        ));

        Lighting.setupForEntityInInventory();
        renderEntity(guiGraphics, poseStack, partialTick);
        Lighting.setupFor3DItems();

        poseStack.popPose();

        // When rotated, one more pose level is popped after this method's own push and pop pair.
        if (isRotated())
        {
            guiGraphics.pose().popPose();
        }

    }

    private float calculateRenderScale()
    {
        // The smaller side sets the size: a 100 by 60 box gives 60 * 0.4 = 24, times entityScale.
        float baseScale = Math.min(this.getWidth(), this.getHeight()) * 0.4f;
        return baseScale * entityScale;
    }

    private void renderEntity(GuiGraphics guiGraphics, PoseStack poseStack, float partialTick)
    {
        if (entity == null) return;

        Minecraft minecraft = Minecraft.getInstance();
        EntityRenderDispatcher renderDispatcher = minecraft.getEntityRenderDispatcher();

        // The entity's own pitch and yaw are set to match, and yaw is also passed to the
        // dispatcher below.
        entity.setYRot(entityRotationY);
        entity.setXRot(entityRotationX);

        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        boolean isTransparent = entity.getOpacity() < 1.0f;
        if (isTransparent)
        {
            // A translucent entity does not write depth, so geometry behind it still shows
            // through. The mask is restored after drawing.
            RenderSystem.depthMask(false);
        }

        MultiBufferSource.BufferSource bufferSource = minecraft.renderBuffers().bufferSource();
        // Flip upright, since GUI space has Y pointing down
        poseStack.mulPose(new org.joml.Quaternionf().rotationXYZ(
                (float) Math.toRadians(180),
                0,
                0
        ));

        // Drawn at the pose origin with full brightness, so world lighting has no effect on it.
        renderDispatcher.render(
                entity,
                0,
                0,
                0,
                entityRotationY,
                partialTick,
                poseStack,
                bufferSource,
                LightTexture.FULL_BRIGHT
        );

        // Flushes the buffered geometry while the blend and depth state set above are still
        // active.
        bufferSource.endBatch();

        if (isTransparent)
        {
            RenderSystem.depthMask(true);
        }

        RenderSystem.disableBlend();
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput)
    {

    }

    @Override
    public void setFolder(GuiFolder folder)
    {
        this.folder = folder;
    }

    @Override
    public GuiFolder getFolder()
    {
        return this.folder;
    }

    @Override
    public void setRotation(float degrees)
    {
        this.rotation = degrees;
    }

    @Override
    public float getRotation()
    {
        return this.rotation;
    }

    @Override
    public void setOnTickWidget()
    {
        this.dynamicGuiWidgetOnTick = new DynamicGuiWidgetOnTick();
    }

    @Override
    public DynamicGuiWidgetOnTick getOnTickWidget()
    {
        return this.dynamicGuiWidgetOnTick;
    }

    @Override
    public Runnable getTickAction()
    {
        return this.tickAction;
    }

    @Override
    public void setTickAction(Runnable tick)
    {
        this.tickAction = tick;
    }

    @Override
    public void setColorD(int color)
    {
        this.color = color;
        // Opacity is read from the top byte: 0x80FFFFFF gives 128 / 255, about 0.502. The default
        // of -1 has alpha 255, giving 1.0.
        this.opacity = ((color >> 24) & 0xFF) / 255.0f;
    }

    @Override
    public int getColorD()
    {
        return this.color;
    }

    @Override
    public void setOpacity(float opacity)
    {
        // Clamped to [0, 1] and pushed to the entity, where renderEntity reads it to choose the
        // translucent path.
        opacity = Math.max(0.0f, Math.min(1.0f, opacity));
        this.entity.setOpacity(opacity);
        this.opacity = opacity;
    }

    @Override
    public float getOpacity()
    {
        return this.opacity;
    }

    @Override
    public void setRGB(int red, int green, int blue)
    {
        int alpha = (this.color >> 24) & 0xFF;
        // Keeps the existing alpha and masks each channel to 8 bits, so a red of 300 is stored as
        // 44.
        this.color = (alpha << 24) | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
    }

    @Override
    public Integer getLifetime()
    {
        return this.lifeTime;
    }

    @Override
    public void setLifetime(Integer life)
    {
        this.lifeTime = life;
    }

    public boolean isInvisible()
    {
        return invisible;
    }

    public void setInvisible(boolean invisible)
    {
        this.invisible = invisible;
    }
}
