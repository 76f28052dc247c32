// Stand-in for Immersive Portals's qouteall.q_misc_util.my_util.DQuaternion: plain replacement written for this mod, see README.
package qouteall.q_misc_util.my_util;

import net.minecraft.world.phys.Vec3;

public final class DQuaternion {
    public static final DQuaternion identity = new DQuaternion(0, 0, 0, 1);

    public final double x;
    public final double y;
    public final double z;
    public final double w;

    public DQuaternion(double x, double y, double z, double w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public static DQuaternion rotationByDegrees(Vec3 axis, double degrees) {
        double half = Math.toRadians(degrees) / 2;
        Vec3 a = axis.normalize();
        double s = Math.sin(half);
        return new DQuaternion(a.x * s, a.y * s, a.z * s, Math.cos(half));
    }

    // x = pitch, y = yaw, z = roll in degrees, Minecraft's convention: maps (0, 0, 1) to the look vector.
    public static DQuaternion fromEulerAngle(Vec3 eulerAngle) {
        return rotationByDegrees(new Vec3(0, 1, 0), -eulerAngle.y)
                .hamiltonProduct(rotationByDegrees(new Vec3(1, 0, 0), eulerAngle.x))
                .hamiltonProduct(rotationByDegrees(new Vec3(0, 0, 1), eulerAngle.z));
    }

    public DQuaternion hamiltonProduct(DQuaternion o) {
        return new DQuaternion(
                w * o.x + x * o.w + y * o.z - z * o.y,
                w * o.y - x * o.z + y * o.w + z * o.x,
                w * o.z + x * o.y - y * o.x + z * o.w,
                w * o.w - x * o.x - y * o.y - z * o.z);
    }

    public DQuaternion getConjugated() {
        return new DQuaternion(-x, -y, -z, w);
    }

    public Vec3 rotate(Vec3 v) {
        DQuaternion r = hamiltonProduct(new DQuaternion(v.x, v.y, v.z, 0)).hamiltonProduct(getConjugated());
        return new Vec3(r.x, r.y, r.z);
    }

    @Override
    public String toString() {
        return "DQuaternion{x=" + x + ", y=" + y + ", z=" + z + ", w=" + w + "}";
    }
}
