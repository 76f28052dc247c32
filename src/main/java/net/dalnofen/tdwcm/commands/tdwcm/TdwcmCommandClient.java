/*
 * Registers the client-only "tdwcmc" command tree, which needs permission level 4, and sends each
 * subcommand to a handler that edits the screen filters kept by RegisteredFilters or the darkness
 * level kept by LightingManager. Each handler except debug first reads the local player and
 * returns 0 without acting if there is none. Replies go to that player as system messages with §
 * colour codes. Handlers return 1 on success and 0 on failure, and that value becomes the command
 * result.
 */
package net.dalnofen.tdwcm.commands.tdwcm;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.dalnofen.tdwcm.rendering.filter.RegisteredFilters;
import net.dalnofen.tdwcm.rendering.filter.ScreenFilter;
import net.dalnofen.tdwcm.rendering.lighting.LightingManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class TdwcmCommandClient {
    /**
     * The whole tree is built in one register call. Each then nests a node, so "filter add <type>"
     * runs addFilter and "filter add <type> <intensity>" runs addFilterWithIntensity.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("tdwcmc")
                        .requires(source -> source.hasPermission(4))
                        .then(Commands.literal("debug")
                                .executes(TdwcmCommandClient::debugExecution)
                        )
                        .then(Commands.literal("filter")
                                .then(Commands.literal("add")
                                        .then(Commands.argument("type", StringArgumentType.word())
                                                .suggests((context, builder) -> {
                                                    // Add suggests every registered filter name.
                                                    // Suggestions do not restrict input, so an unknown
                                                    // word still reaches addFilterInternal, which
                                                    // rejects it.
                                                    for (String filterName : RegisteredFilters.getAllFilters().keySet()) {
                                                        builder.suggest(filterName);
                                                    }
                                                    return builder.buildFuture();
                                                })
                                                .executes(TdwcmCommandClient::addFilter)
                                                .then(Commands.argument("intensity", FloatArgumentType.floatArg(0.0f, 1.0f))
                                                        .executes(TdwcmCommandClient::addFilterWithIntensity)
                                                )
                                        )
                                )
                                .then(Commands.literal("remove")
                                        .then(Commands.argument("type", StringArgumentType.word())
                                                .suggests((context, builder) -> {
                                                    // Remove suggests only the names of filters that are
                                                    // active now, which matches the active-list check in
                                                    // removeSpecificFilter.
                                                    for (ScreenFilter filter : RegisteredFilters.getActiveFilters()) {
                                                        builder.suggest(filter.getName());
                                                    }
                                                    return builder.buildFuture();
                                                })
                                                .executes(TdwcmCommandClient::removeSpecificFilter)
                                        )
                                )
                                .then(Commands.literal("clear")
                                        .executes(TdwcmCommandClient::clearAllFilters)
                                )
                                .then(Commands.literal("list")
                                        .executes(TdwcmCommandClient::listActiveFilters)
                                )
                                .then(Commands.literal("intensity")
                                        .then(Commands.argument("value", FloatArgumentType.floatArg(0.0f, 1.0f))
                                                .executes(TdwcmCommandClient::setFilterIntensity)
                                        )
                                )
                        )
                        .then(Commands.literal("darkness")
                                .then(Commands.argument("value", FloatArgumentType.floatArg(0.0f, 1.0f))
                                        .executes(TdwcmCommandClient::setDarknessIntensity)
                                )
                                .then(Commands.literal("reset")
                                        .executes(TdwcmCommandClient::resetDarkness)
                                )
                        )
        );
    }

    private static int debugExecution(CommandContext<CommandSourceStack> context) {
        return 1;
    }

    /**
     * With no intensity argument, the filter is added at full strength, 1.0.
     */
    private static int addFilter(CommandContext<CommandSourceStack> context) {
        String filterType = StringArgumentType.getString(context, "type");
        return addFilterInternal(context, filterType, 1.0f);
    }

    private static int addFilterWithIntensity(CommandContext<CommandSourceStack> context) {
        String filterType = StringArgumentType.getString(context, "type");
        float intensity = FloatArgumentType.getFloat(context, "intensity");
        return addFilterInternal(context, filterType, intensity);
    }

    /**
     * Shared by both add paths, so both resolve the name, report errors and reply in the same way.
     */
    private static int addFilterInternal(CommandContext<CommandSourceStack> context, String filterType, float intensity) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return 0;

        ScreenFilter filter = RegisteredFilters.fromName(filterType);
        // A null lookup means the name is unknown. The player then gets the error and a
        // comma-separated list of every registered name to choose from.
        if (filter == null) {
            player.sendSystemMessage(Component.literal("§cUnknown filter type: " + filterType));
            player.sendSystemMessage(Component.literal("§eAvailable filters: " + String.join(", ", RegisteredFilters.getAllFilters().keySet())));
            return 0;
        }

        // The intensity is set before the filter is added, so it enters the active list already
        // holding the requested value.
        filter.setIntensity(intensity);
        RegisteredFilters.addFilter(filter);

        List<ScreenFilter> activeFilters = RegisteredFilters.getActiveFilters();
        // The total is read after the add, so adding to two active filters reports 3.
        player.sendSystemMessage(Component.literal("§aAdded " + filterType + " filter (Total active: " + activeFilters.size() + ")"));
        return 1;
    }

    /**
     * There are two separate failures, an unknown name and a known but inactive filter, and each
     * has its own message and returns 0.
     */
    private static int removeSpecificFilter(CommandContext<CommandSourceStack> context) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return 0;

        String filterType = StringArgumentType.getString(context, "type");
        ScreenFilter filter = RegisteredFilters.fromName(filterType);

        if (filter == null) {
            player.sendSystemMessage(Component.literal("§cUnknown filter type: " + filterType));
            return 0;
        }

        List<ScreenFilter> activeFilters = RegisteredFilters.getActiveFilters();
        // This relies on contains matching the object returned by fromName against the entries in
        // the active list.
        if (!activeFilters.contains(filter)) {
            player.sendSystemMessage(Component.literal("§cFilter " + filterType + " is not active"));
            return 0;
        }

        RegisteredFilters.removeFilter(filter);
        // The count is read after removal, so removing one of three active filters reports 2
        // remaining.
        int remaining = RegisteredFilters.getActiveFilters().size();
        player.sendSystemMessage(Component.literal("§aRemoved " + filterType + " filter (" + remaining + " remaining)"));
        return 1;
    }

    private static int clearAllFilters(CommandContext<CommandSourceStack> context) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return 0;

        List<ScreenFilter> activeFilters = RegisteredFilters.getActiveFilters();
        // With nothing active, the command fails with 0 and does not call clearFilter.
        if (activeFilters.isEmpty()) {
            player.sendSystemMessage(Component.literal("§cNo filters are currently active"));
            return 0;
        }

        // The size is taken before clearFilter runs, so the message reports how many were active,
        // for example 3.
        int count = activeFilters.size();
        RegisteredFilters.clearFilter();
        player.sendSystemMessage(Component.literal("§aCleared " + count + " filter(s)"));
        return 1;
    }

    private static int listActiveFilters(CommandContext<CommandSourceStack> context) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return 0;

        List<ScreenFilter> activeFilters = RegisteredFilters.getActiveFilters();
        if (activeFilters.isEmpty()) {
            player.sendSystemMessage(Component.literal("§eNo filters are currently active"));
            // An empty list still returns 0 here, although the message is only informational and
            // shown in yellow.
            return 0;
        }

        player.sendSystemMessage(Component.literal("§aActive filters (" + activeFilters.size() + "):"));
        // Entries are numbered from 1 by printing i + 1. Intensity is formatted to two decimals,
        // so 0.5 shows as 0.50.
        for (int i = 0; i < activeFilters.size(); i++) {
            ScreenFilter filter = activeFilters.get(i);
            player.sendSystemMessage(Component.literal("  §7" + (i + 1) + ". §f" + filter.getName() + " §7(intensity: " + String.format("%.2f", filter.getIntensity()) + ")"));
        }
        return 1;
    }

    private static int removeFilter(CommandContext<CommandSourceStack> context) {
        return clearAllFilters(context);
    }

    private static int setFilterIntensity(CommandContext<CommandSourceStack> context) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return 0;

        // Every active filter gets the new value; with several, getActiveFilter only names their
        // combination.
        ScreenFilter filter = RegisteredFilters.getActiveFilter();
        // A null result means no filter is active, so no value is read and nothing is changed.
        if (filter == null) {
            player.sendSystemMessage(Component.literal("§cNo filter is currently active"));
            return 0;
        }

        float intensity = FloatArgumentType.getFloat(context, "value");
        // The new value is applied to the whole active list, not only to the filter named in the
        // reply.
        RegisteredFilters.getActiveFilters().forEach(active -> active.setIntensity(intensity));
        player.sendSystemMessage(Component.literal("§aSet " + filter.getName() + " intensity to " + intensity));
        return 1;
    }

    private static int setDarknessIntensity(CommandContext<CommandSourceStack> context) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return 0;

        // The value is already bounded to 0 to 1 by the argument type and is passed unchanged to
        // LightingManager.
        float intensity = FloatArgumentType.getFloat(context, "value");
        LightingManager.setIntensity(intensity);
        // The echo is formatted to two decimals, so 0.333 shows as 0.33.
        player.sendSystemMessage(Component.literal("§aSet darkness intensity to " + String.format("%.2f", intensity)));
        return 1;
    }

    private static int resetDarkness(CommandContext<CommandSourceStack> context) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return 0;

        // Resetting goes through LightingManager.reset and not setIntensity; the message text
        // reports 0 as the resulting level.
        LightingManager.reset();
        player.sendSystemMessage(Component.literal("§aReset darkness intensity to 0"));
        return 1;
    }
}
