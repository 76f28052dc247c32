package net.dalnofen.tdwcm;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-side config entries, read by the screens. All three default to false and are read
 * through SPEC, which is built after every define call.
 */
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    /**
     * Shared comment text for both mute options, so the two entries show the same warning.
     */
    private static final String MUTE_GUI_DESC = "⚠ You're MISSING HALF OF THE EXPERIENCE by doing that! (Not funny bro)";
    public static final ModConfigSpec.BooleanValue WORLD_SELECTOR_MUSIC = BUILDER.comment("If true, it reactivates Ncuti's Theme (Can be modified inside the GUI)").define("alternativeWorldSelectorMusic", false);
    public static final ModConfigSpec.BooleanValue MUTE_WS_MUSIC = BUILDER.comment(MUTE_GUI_DESC).define("muteWsMusic", false);
    public static final ModConfigSpec.BooleanValue MUTE_TRANSLOCATOR_MUSIC = BUILDER.comment(MUTE_GUI_DESC).define("muteTranslocatorMusic", false);

    /**
     * Must stay after every define call, because build() only includes entries already added to
     * BUILDER.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    private static boolean validateItemName(final Object obj)
    {
        return obj instanceof String itemName && BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse(itemName));
    }
}
