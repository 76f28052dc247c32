/*
 * Static helpers for numbers, rotations in degrees and Minecraft Vec2/Vec3 vectors, none of which
 * keeps state. The higher-level vector methods (normalize, distance, lerp, rotateVec3) are built
 * on add, subtract, multiply, divide and magnitude. Rotations are read as Vec2 with x as yaw and y
 * as pitch.
 */
package net.dalnofen.tdwcm.utils;

import net.minecraft.core.Position;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class NumberUtils
{
    public static boolean is0(int num){return num == 0;}
    public static boolean is0(Double num){return num == 0;}
    public static Number setSign(Number number, Number sign)
    {
        // A zero number or a zero sign returns the number unchanged as a float, which also keeps
        // signInt from being zero in the division below.
        if(is0(number.doubleValue()) || is0(sign.doubleValue()))
            return number.floatValue();
        int signInt = (int) Math.signum(sign.doubleValue());

        // Returns number times the sign of sign, so a fractional sign such as -0.5 counts as -1.
        // Example: setSign(2.5, -3) gives -2.5.
        return number.floatValue() * (signInt / Math.abs(signInt));
    }
    /**
     * Shifts a rotation in the 315..360 band down by one turn when the target is less than half a
     * turn above it. Example: rot0 350, target 10: 350 is in the band and 10 < 530, so -10 is
     * returned; rot0 300 comes back unchanged.
     */
    public static float rotationQuarterNormalizer(float rot0, float targetRotation)
    {
        Boolean isRotFull = 315 <= rot0 && rot0 <= 360, isRotDest = targetRotation < rot0 + 180;
        if(isRotFull && isRotDest) rot0 -= 360;
        return rot0;
    }
    public static float rotationNormalize(float rot){
        // Java's % keeps the dividend's sign, hence adding 360 before the second modulo. Example:
        // -90 % 360 = -90, plus 360 = 270, % 360 = 270; 725 gives 5.
        return (rot % 360 + 360) % 360;
    }

    public static Vec2 invertVec2(Vec2 v2){
        // Swaps the components, e.g. (10, 20) becomes (20, 10).
        return new Vec2(v2.y, v2.x);
    }

    public static Vec3 positionToVec3(Position pos){
        return new Vec3(pos.x(), pos.y(), pos.z());
    }
    public static Position vec3ToPosition(Vec3 pos){
        return new Position() {
            @Override
            public double x() {
                return pos.x;
            }

            @Override
            public double y() {
                return pos.y;
            }

            @Override
            public double z() {
                return pos.z;
            }
        };
    }




    /**
     * Converts yaw and pitch in degrees into an offset of length dist. Example: yaw 0, pitch 0,
     * dist 2 gives (2, 0, 0); yaw 90 gives about (0, 0, 2); pitch 90 gives about (0, 2, 0).
     */
    public static Vec3 rotToVec3(Vec2 rotation, Number dist){
        double distance = dist.doubleValue();
        double yaw = Math.toRadians(rotation.x); // Yaw in radians
        double pitch = Math.toRadians(rotation.y);

        double x = distance * Math.cos(pitch) * Math.cos(yaw);
        double y = distance * Math.sin(pitch);
        double z = distance * Math.cos(pitch) * Math.sin(yaw);
        return new Vec3(x,y,z);
    }


    // Add two vectors
    public static Vec3 add(Vec3 vec1, Vec3 vec2) {
        return new Vec3(vec1.x + vec2.x, vec1.y + vec2.y, vec1.z + vec2.z);
    }

    // Subtract two vectors
    public static Vec3 subtract(Vec3 vec1, Vec3 vec2) {
        return new Vec3(vec1.x - vec2.x, vec1.y - vec2.y, vec1.z - vec2.z);
    }

    // Multiply vector by scalar
    public static Vec3 multiply(Vec3 vec, Number scalar) {
        double s = scalar.doubleValue();
        return new Vec3(vec.x * s, vec.y * s, vec.z * s);
    }

    // Divide vector by scalar
    public static Vec3 divide(Vec3 vec, Number scalar) {
        double s = scalar.doubleValue();
        // A zero divisor throws instead of producing infinite or NaN components.
        if (s == 0) throw new IllegalArgumentException("Cannot divide by zero");
        return new Vec3(vec.x / s, vec.y / s, vec.z / s);
    }

    // Dot product
    public static double dot(Vec3 vec1, Vec3 vec2) {
        return vec1.x * vec2.x + vec1.y * vec2.y + vec1.z * vec2.z;
    }

    // Cross product
    public static Vec3 cross(Vec3 vec1, Vec3 vec2) {
        return new Vec3(
                vec1.y * vec2.z - vec1.z * vec2.y,
                vec1.z * vec2.x - vec1.x * vec2.z,
                vec1.x * vec2.y - vec1.y * vec2.x
        );
    }

    // Magnitude
    public static double magnitude(Vec3 vec) {
        return Math.sqrt(vec.x * vec.x + vec.y * vec.y + vec.z * vec.z);
    }

    // Normalize (return unit vector)
    public static Vec3 normalize(Vec3 vec) {
        double mag = magnitude(vec);
        // This guard returns a zero vector, so divide never receives 0 from here.
        if (mag == 0) return new Vec3(0, 0, 0);
        return divide(vec, mag);
    }

    // Distance between two points
    public static double distance(Vec3 vec1, Vec3 vec2) {
        return magnitude(subtract(vec1, vec2));
    }



    // Linear interpolation between two vectors
    public static Vec3 lerp(Vec3 vec1, Vec3 vec2, double t) {
        // Example: t 0.25 between (0,0,0) and (4,0,0) gives (1,0,0); t 2 is clamped and gives
        // (4,0,0).
        t = Math.max(0, Math.min(1, t)); // Clamp t between 0 and 1
        return add(multiply(vec1, 1 - t), multiply(vec2, t));
    }




    public static Vec3 rotateVec3(Vec3 point, Vec2 rotation) {
        return rotateVec3(point, rotation, Vec3.ZERO);
    }
    /**
     * Moves the point into pivot-relative space, rotates it about the Y axis by yaw and then about
     * the X axis by pitch, and moves it back.
     */
    public static Vec3 rotateVec3(Vec3 point, Vec2 rotation, Vec3 pivot) {
        // Vector'lerin çıkarılması
        Vec3 translated = subtract(point, pivot);
        
        // Radyan cinsinden açılar
        double yaw = Math.toRadians(rotation.x);   // Dönme yönü/yaw
        double pitch = Math.toRadians(rotation.y); // Eğim/pitch
        
        // Trigonometrik değerlerin hesaplanması
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        double cosPitch = Math.cos(pitch);
        double sinPitch = Math.sin(pitch);

        // Y ekseni etrafında dönüşüm (Yaw)
        double x1 = translated.x * cosYaw - translated.z * sinYaw;
        double z1 = translated.x * sinYaw + translated.z * cosYaw;
        
        // X ekseni etrafında dönüşüm (Pitch)
        double y2 = translated.y * cosPitch - z1 * sinPitch;
        // Pitch uses z1, the already yawed z, so yaw has to be applied first; swapping the steps
        // gives a different result. Example: point (1,0,0), yaw 90, pitch 0 gives (0,0,1).
        double z2 = translated.y * sinPitch + z1 * cosPitch;
        
        // Dönüştürülmüş vector'ü oluştur
        Vec3 rotated = new Vec3(x1, y2, z2);
        
        // Pivot noktasına geri taşı
        return add(rotated, pivot);
    }
}
