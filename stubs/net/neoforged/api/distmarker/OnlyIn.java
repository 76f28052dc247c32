// Stand-in for NeoForge's net.neoforged.api.distmarker.OnlyIn: plain replacement written for this mod, see README.
package net.neoforged.api.distmarker;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface OnlyIn {
    Dist value();
}
