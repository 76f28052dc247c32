/*
 * Draws an elliptical ring as one triangle strip whose alpha fades around the ring, brightest at
 * the gradient angle. SystemWSGUI points that angle at the orbiting body each tick. setRadii and
 * setSize both rewrite the radii and rescale line thickness by the mean ratio of the current radii
 * to the construction radii. Color is split into an RGB baseColor and a separate opacity, and each
 * vertex's alpha is the angular falloff times that opacity. The DynamicGuiWidget members hold
 * rotation, color, tick action and lifetime state, and renderWidget runs the tick action before
 * drawing each frame.
 */
package net.dalnofen.tdwcm.screen.world_selector_gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGui;
import net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGuiWidget;
import net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGuiWidgetOnTick;
import net.dalnofen.tdwcm.screen.dynamic_gui.GuiFolder;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;

import software.bernie.geckolib.util.Color;

public class OrbitLineWidget extends AbstractWidget implements DynamicGuiWidget {
    /**
     * Current half-width and half-height in pixels. The drawn vertical extent is further squashed
     * by ELLIPSE_RATIO.
     */
    private int radiusX;
    private int radiusY;

    /**
     * Radii passed to the constructor. Thickness scaling divides the current radii by these.
     */
    private int initialRadiusX;
    private int initialRadiusY;

    /**
     * Thickness at the construction radii. lineThickness is this value times the mean radius
     * scale.
     */
    private float baseLineThickness;
    private float lineThickness;
    /**
     * Holds RGB only, with the alpha bits zero. Rendering ORs in a per-vertex alpha.
     */
    private int baseColor;
    /**
     * Degrees where the ring is brightest. 0 points along +x, and because sin feeds screen y,
     * which grows downward, larger angles run clockwise on screen.
     */
    private float gradientAngle = 0f;
    /**
     * Angular half-width in degrees over which opacity falls from max to min. Segments beyond it
     * get minOpacity.
     */
    private float gradientSpread = 90f;
    private float maxOpacity = 1.0f;
    private float minOpacity = 0.1f;
    /**
     * The loop emits SEGMENTS + 1 vertex pairs, so the last pair repeats angle 2π and closes the
     * ring.
     */
    private final int SEGMENTS;
    /**
     * Vertical squash shared with SystemWSGUI's body positions, so bodies travel along the drawn
     * line.
     */
    public static final float ELLIPSE_RATIO = 0.75f;
    
    public OrbitLineWidget(int x, int y, int radiusX, int radiusY, float lineThickness, int segments, Color color0) {
        // Bounds are the unsquashed ellipse box, so the drawn ring spans only the middle 75% of
        // the height.
        super(x, y, radiusX * 2, radiusY * 2, Component.empty());
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.initialRadiusX = radiusX;
        this.initialRadiusY = radiusY;    
        this.baseLineThickness = lineThickness;
        this.lineThickness = lineThickness;
        int color = color0.argbInt();
        // baseColor keeps the RGB and opacity takes the alpha byte. For example, 0x80FF0000 gives
        // baseColor 0xFF0000 and opacity 128/255, about 0.5.
        setBaseColor(color);
        // These assignments run after the field initializers further down, so they replace the
        // defaults 0xFFFFFFFF and 1.0.
        this.color = color;
        this.opacity = ((color >> 24) & 0xFF) / 255f;
        // Inactive, so AbstractWidget ignores clicks on it.
        this.active=false;
        this.SEGMENTS = segments;
        this.setOnTickWidget();
    }

    public void setGradientAngle(float angle) {
        this.gradientAngle = angle;
    }

    public void setGradientSpread(float spread) {
        this.gradientSpread = spread;
    }

    public void setOpacityRange(float min, float max) {
        // Both ends are clamped to [0,1]. A min above max is accepted and inverts the gradient,
        // making the ring dimmest at the gradient angle.
        this.minOpacity = Math.max(0f, Math.min(1f, min));
        this.maxOpacity = Math.max(0f, Math.min(1f, max));
    }

    public void setBaseColor(int color) {
        this.baseColor = color & 0xFFFFFF; // Strip alpha channel, we handle opacity separately
    }

    public void setRadii(int radiusX, int radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.setSize(radiusX * 2, radiusY * 2);
        
        // Example: construction radius 400 and thickness 2, then setRadii(200, 200), gives scale
        // (0.5 + 0.5) / 2 = 0.5 and thickness 1.
        float scaleX = (float)this.radiusX / initialRadiusX;
        float scaleY = (float)this.radiusY / initialRadiusY;
        float scale = (scaleX + scaleY) / 2.0f;
        
        this.lineThickness = baseLineThickness * scale;
    }

    /**
     * Overriding the AbstractWidget resize means any caller that resizes the widget also updates
     * radii and thickness.
     */
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        
        // Update radii based on widget size
        this.radiusX = width / 2;
        // Integer halving drops odd pixels. Width 401 gives radiusX 200.
        this.radiusY = height / 2;
        
        // Keep ratio of thickness to radius constant
        float scaleX = (float)this.radiusX / initialRadiusX;
        float scaleY = (float)this.radiusY / initialRadiusY;
        float scale = (scaleX + scaleY) / 2.0f;
        
        this.lineThickness = baseLineThickness * scale;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        executeTickAction();
        // The popPose after drawing undoes the rotation set up by renderRotZ, so later widgets
        // draw unrotated.
        if(isRotated()) {
            DynamicGui.renderRotZ(guiGraphics, this.getX(), this.getY(), rotation, this.getWidth(), this.getHeight());
            renderOrbit(guiGraphics);
            guiGraphics.pose().popPose();
        }
        else renderOrbit(guiGraphics);
    }

    private void renderOrbit(GuiGraphics guiGraphics) {
        // Blending is on so that per-vertex alpha shows, and the depth test is off so the flat z =
        // 0 strip is not hidden. Both states are reset after the draw.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);

        float centerX = this.getX() + this.width / 2.0f;
        float centerY = this.getY() + this.height / 2.0f;
        // Using the current pose matrix applies the rotation and any GUI transform to every
        // vertex.
        Matrix4f matrix = guiGraphics.pose().last().pose();
        BufferBuilder bufferBuilder = Tesselator.getInstance().begin(
                VertexFormat.Mode.TRIANGLE_STRIP,
                DefaultVertexFormat.POSITION_COLOR);

        float halfThickness = lineThickness / 2.0f;

        for (int i = 0; i <= SEGMENTS; i++) {
            float angle = (float)(i * 2 * Math.PI / SEGMENTS);
            
            // Calculate ellipse point
            float x = centerX + radiusX * (float)Math.cos(angle);
            // The effective vertical radius is radiusY × 0.75.
            float y = centerY + radiusY * (float)Math.sin(angle)*ELLIPSE_RATIO;
            
            // Calculate tangent vector for thickness
            float tangentX = -radiusX * (float)Math.sin(angle);
            // The tangent is the derivative of the point with respect to angle, including the same
            // squash, so the normal stays perpendicular to the drawn curve.
            float tangentY = radiusY * (float)Math.cos(angle)*ELLIPSE_RATIO;

            // Rotate tangent vector 90 degrees to get normal, then normalize it
            float normalX = -tangentY;
            float normalY = tangentX;
            float normalLength = (float)Math.sqrt(normalX * normalX + normalY * normalY);
            // With both radii 0 the normal stays (0,0) and the strip collapses to a point instead
            // of dividing by zero.
            if (normalLength > 0.01f) {
                normalX = normalX / normalLength * halfThickness;
                normalY = normalY / normalLength * halfThickness;
            }

            // Degrees match gradientAngle's units. Multiplying by the widget opacity folds the
            // color's alpha into the falloff.
            float opacity = calculateOpacity((float)Math.toDegrees(angle)) * getOpacity();
            // The cast truncates, so opacity 0.5 gives alpha 127.
            int alpha = (int)(opacity * 255);
            int color = (alpha << 24) | (baseColor & 0xFFFFFF);

            // Add vertices for this segment (inner and outer)
            bufferBuilder.addVertex(matrix, x - normalX, y - normalY, 0).setColor(color);
            bufferBuilder.addVertex(matrix, x + normalX, y + normalY, 0).setColor(color);
        }

        BufferUploader.drawWithShader(bufferBuilder.buildOrThrow());
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    private float calculateOpacity(float segmentAngle) {
        // Normalize angles to 0-360
        segmentAngle = ((segmentAngle % 360) + 360) % 360;
        float gradAngle = ((gradientAngle % 360) + 360) % 360;
        
        // Calculate angular distance (shortest path considering wraparound)
        float diff = Math.abs(segmentAngle - gradAngle);
        // Takes the shorter way round. Segment 350 and gradient 10 give diff 340, which folds to
        // 20.
        if (diff > 180) {
            diff = 360 - diff;
        }
        
        // Normalize to 0-1 based on spread
        float normalizedDist = diff / gradientSpread;
        if (normalizedDist >= 1.0f) {
            return minOpacity;
        }
        
        // Smooth falloff using cosine
        float t = (float)(Math.cos(normalizedDist * Math.PI) + 1.0) / 2.0f;
        return minOpacity + (maxOpacity - minOpacity) * t;
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {}
    private float rotation = 0f;
    private int color = 0xFFFFFFFF;
    private float opacity = 1.0f;
    private Runnable tickAction = null;
    private DynamicGuiWidgetOnTick dynamicGuiWidgetOnTick = null;
    private GuiFolder folder;
    private Integer lifeTime = 0;

    @Override public void setFolder(GuiFolder folder) {this.folder = folder;}
    @Override public GuiFolder getFolder() {return folder;}
    @Override public void setRotation(float rotation) {this.rotation = rotation;}
    @Override public float getRotation() {return rotation;}
    /**
     * Unlike setBaseColor, this also replaces the opacity with the alpha byte, so the whole ring's
     * brightness follows it.
     */
    @Override public void setColorD(int color) {
        this.color = color;
        this.opacity = ((color >> 24) & 0xFF) / 255f;
        this.baseColor = color & 0xFFFFFF;
    }
    @Override public int getColorD() {return color;}
    /**
     * Clamps, then rewrites the alpha byte of color. baseColor is untouched because the RGB does
     * not change.
     */
    @Override public void setOpacity(float opacity) {
        this.opacity = Math.max(0f, Math.min(1f, opacity));
        int alpha = (int)(this.opacity * 255);
        this.color = (alpha << 24) | (color & 0xFFFFFF);
    }
    @Override public float getOpacity() {return opacity;}
    /**
     * Keeps the existing alpha byte and leaves opacity unchanged.
     */
    @Override public void setRGB(int red, int green, int blue) {
        int alpha = (color >> 24) & 0xFF;
        color = (alpha << 24) | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
        this.baseColor = ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
    }
    @Override public void setOnTickWidget() {this.dynamicGuiWidgetOnTick = new DynamicGuiWidgetOnTick();}
    @Override public DynamicGuiWidgetOnTick getOnTickWidget() {return this.dynamicGuiWidgetOnTick;}
    @Override public Runnable getTickAction() {return tickAction;}
    @Override public void setTickAction(Runnable tick) {tickAction = tick;}
    @Override public Integer getLifetime() {return lifeTime;}
    @Override public void setLifetime(Integer life) {lifeTime = life;}
}
