// Stand-in for Minecraft's net.minecraft.commands.arguments.selector.EntitySelector: plain replacement written for this mod, see README.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

// @a @p @s @e (options limit and type), a player name or a UUID.
public class EntitySelector {
    private char kind;
    private String playerName;
    private UUID uuid;
    private int limit = Integer.MAX_VALUE;
    private ResourceLocation type;

    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        EntitySelector s = new EntitySelector();
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) throw reader.error("Missing selector type");
            s.kind = reader.read();
            // Only @a, @p, @s and @e pass; Minecraft also has @r, a random player, which is
            // reported as unknown here.
            if ("apse".indexOf(s.kind) < 0) {
                reader.setCursor(start);
                throw reader.error("Unknown selector type '@" + s.kind + "'");
            }
            if (s.kind == 'p' || s.kind == 's') s.limit = 1;
            if (reader.canRead() && reader.peek() == '[') s.parseOptions(reader);
            return s;
        }
        // The name runs to the next space without quote handling, unlike Minecraft, which reads a
        // Brigadier string, so a quoted name also parses there.
        String word = reader.getRemaining().split(" ", 2)[0];
        reader.setCursor(start + word.length());
        try {
            s.uuid = UUID.fromString(word);
        } catch (IllegalArgumentException e) {
            if (word.isEmpty() || word.length() > 16) {
                reader.setCursor(start);
                throw reader.error("Invalid name or UUID");
            }
            s.playerName = word;
        }
        s.limit = 1;
        return s;
    }

    private void parseOptions(StringReader reader) throws CommandSyntaxException {
        reader.skip();
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != ']') {
            int start = reader.getCursor();
            String key = reader.readUnquotedString();
            reader.skipWhitespace();
            reader.expect('=');
            reader.skipWhitespace();
            switch (key) {
                case "limit" -> {
                    int at = reader.getCursor();
                    limit = reader.readInt();
                    if (limit < 1) {
                        reader.setCursor(at);
                        throw reader.error("Limit must be at least 1");
                    }
                }
                case "type" -> type = ResourceLocation.read(reader);
                // Options other than limit and type, such as distance, tag or sort, are rejected
                // here though Minecraft accepts them.
                default -> {
                    reader.setCursor(start);
                    throw reader.error("Unknown option '" + key + "'");
                }
            }
            reader.skipWhitespace();
            if (reader.canRead() && reader.peek() == ',') {
                reader.skip();
                reader.skipWhitespace();
            } else if (!reader.canRead() || reader.peek() != ']') {
                throw reader.error("Expected end of options");
            }
        }
        reader.expect(']');
    }

    public int getMaxResults() {
        return limit;
    }

    public boolean includesEntities() {
        return (kind == 'e' || kind == 's' || uuid != null) && !ResourceLocation.withDefaultNamespace("player").equals(type);
    }

    public boolean isSelfSelector() {
        return kind == 's';
    }

    /**
     * No permission check is made, unlike Minecraft, which refuses @ selectors to sources below
     * permission level 2.
     */
    public List<Entity> findEntities(CommandSourceStack source) {
        List<Entity> found = new ArrayList<>();
        if (playerName != null) {
            ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(playerName);
            if (player != null) found.add(player);
        } else if (uuid != null || kind == 'e') {
            for (ServerLevel level : source.getServer().getAllLevels())
                for (Entity e : level.allEntities())
                    if (uuid != null ? uuid.equals(e.getUUID()) : e.isAlive()) found.add(e);
        } else if (kind == 's') {
            if (source.getEntity() != null) found.add(source.getEntity());
        } else {
            found.addAll(source.getServer().getPlayerList().getPlayers());
        }
        found.removeIf(e -> type != null && !type.equals(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType())));
        if (kind == 'p') found.sort(Comparator.comparingDouble(e -> e.distanceToSqr(source.getPosition())));
        return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        return findEntities(source).stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }
}
