/*
 * Writes the given key id onto the TARDIS key item in the player's main hand. If that item is not
 * such a key, nothing changes and a translatable failure message goes back to the command source.
 */
package net.dalnofen.tdwcm.commands.tdwcm;

import net.dalnofen.tdwcm.item.tardis_key.TardisKeyItem;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TardisKey {
    public static void tardisKey(CommandSourceStack source, Player player, Integer keyId) {
        assert player != null;
        ItemStack key = player.getMainHandItem();
        if (TardisKeyItem.isTardisKeyItem(key)) {
            TardisKeyItem.setTardisKeyID(key, keyId);
        } else {
            source.sendFailure(Component.translatable("chat.tdwcm.failure_tardis_key")); // For executer side
        }
    }
}
