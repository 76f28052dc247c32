/*
 * A cloud that starts at a given point at 0.6 opacity and lives only 10 ticks, fading for 5 and
 * out for 5. It stores a target point that callers read through its getters.
 */
package net.dalnofen.tdwcm.screen.world_selector_gui.misc;

public class WSMovingCloud extends WSCloud {
    private final float targetX, targetY;
    public static final int lifeLength = 10;

    public WSMovingCloud(String name, float sizeMultiplier, float startX, float startY,
                         float targetX, float targetY) {
        super(name, sizeMultiplier);
        this.targetX = targetX;
        this.targetY = targetY;
        setPosition((int) startX, (int) startY);
    }

    @Override
    protected int getLifeLength() {
        return lifeLength;
    }

    public float getTargetX() {
        return targetX;
    }

    public float getTargetY() {
        return targetY;
    }

    @Override
    protected float getBaseOpacity() {
        return 0.6f;
    }
}
