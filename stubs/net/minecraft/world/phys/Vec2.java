// Stand-in for Minecraft's net.minecraft.world.phys.Vec2: plain replacement written for this mod, see README.
package net.minecraft.world.phys;

public class Vec2 {
    public static final Vec2 ZERO = new Vec2(0, 0);
    public final float x;
    public final float y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vec2 add(Vec2 v) {
        return new Vec2(x + v.x, y + v.y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
