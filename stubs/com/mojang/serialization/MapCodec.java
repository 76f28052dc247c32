// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec: plain replacement written for this mod, see README.
package com.mojang.serialization;

// Block codecs are only declared by the mod, never used to (de)serialize here.
public abstract class MapCodec<A> {
}
