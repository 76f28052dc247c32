/*
 * Computes a sine-based rotation value, optionally jittered by a random factor drawn from
 * getRandomNumber, then scaled.
 */
package net.dalnofen.tdwcm.utils.calculus;

public class Maths {

    // AMPLITUDE * SIN(FREQUENCY * (PHASE + X)), optionally jittered by NOISE, then scaled by AMPLIFIER
    public static float getSinRot(
            Number amplitude, Number amplifier,
            Number phase, Number x,
            Number frequency,
            Number noise
    ) {
        Double noiseVal = noise.doubleValue();
        Double value = amplitude.doubleValue() * Math.sin(frequency.doubleValue() * (phase.doubleValue() + x.doubleValue()));
        if (noiseVal != 0.0) {
            // A noise of n scales the value by a factor in [1 - 0.1n, 1 + 0.1n). For example, n =
            // 2 gives 0.8 to 1.2.
            value = value * (1.0 + 0.1 * getRandomNumber(noiseVal * -1.0, noiseVal));
        }
        return value.floatValue() * amplifier.floatValue();
    }

    public static double getRandomNumber(double min, double max) {
        // Math.random() is in [0, 1), so the result lies in [min, max).
        return Math.random() * (max - min) + min;
    }

}
