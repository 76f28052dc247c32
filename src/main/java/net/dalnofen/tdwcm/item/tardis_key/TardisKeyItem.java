/*
 * Right-clicking a block on the server with the TARDIS key summons the key's TARDIS, or creates a
 * new one when the stored ID is -1. Nothing happens inside the interior dimension. The ID is kept
 * on the stack through ItemUtils under "TardisKeyID" and shown in the tooltip. Summoning passes a
 * security check and depends on the dematerialisation manager's state, while creation obeys the
 * maxTardisPerPlayer game rule. The item also plays a GeckoLib idle animation through a lazily
 * built renderer and a single instance cache.
 */
package net.dalnofen.tdwcm.item.tardis_key;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.dalnofen.tdwcm.commands.tardis.TardisNew;
import net.dalnofen.tdwcm.entity.custom.tardis.tardis_default.TardisDefault;
import net.dalnofen.tdwcm.gamerules.ModGamerules;
import net.dalnofen.tdwcm.item.ModItems;
import net.dalnofen.tdwcm.item.tardis_key.client.TardisKeyRenderer;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDematManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDimensionManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisEntityManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisOwnerManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisSecurityManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisTravelManager;
import net.dalnofen.tdwcm.utils.BlockUtils;
import net.dalnofen.tdwcm.utils.EntityUtils;
import net.dalnofen.tdwcm.utils.ItemUtils;
import net.dalnofen.tdwcm.utils.MiscUtils;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

public class TardisKeyItem extends Item implements GeoItem {
    public TardisKeyItem(Properties properties) {
        super(properties);
    }

    public static Integer TardisKeyID = -1;
    /**
     * Writes the ID onto this one stack; writing -1 makes isTardisKeyNull treat the key as
     * unassigned.
     */
    public static void setTardisKeyID(ItemStack item, Integer tardisID) {
        ItemUtils.setCompoundTagItem(item, "TardisKeyID", tardisID);
    }
    public static int getTardisKeyID(ItemStack item) {
        return ItemUtils.getCompoundTagItem(item, "TardisKeyID");
    }
    public static boolean isTardisKeyItem(ItemStack item) {
        return item.getItem() == ModItems.TARDISKEY.get();
    }
    /**
     * Looks only at the main hand, so a key held in the off hand is not detected.
     */
    public static boolean isTardisKeyItem(Player player) {
        return isTardisKeyItem(player.getMainHandItem());
    }
    public static boolean isTardisKeyNull(ItemStack item) {
        return getTardisKeyID(item) == -1;
    }

    @Override
    public void appendHoverText(ItemStack itemStack, TooltipContext tooltipContext, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // Unassigned keys (ID -1) get no ID line; the vanilla tooltip lines follow after the ID
        // line.
        int id = getTardisKeyID(itemStack);
        if (id != -1) {
            tooltipComponents.add(Component.literal("Tardis ID : " + id));

        }
        super.appendHoverText(itemStack, tooltipContext, tooltipComponents, tooltipFlag);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level world = context.getLevel();
        Player player = context.getPlayer();
        BlockPos pos = context.getClickedPos();

        // All logic runs server-side; both sides return SUCCESS, so the click is consumed even
        // when nothing happens.
        if (!world.isClientSide() && !Objects.isNull(player)) {
            // only outside the tardis interior dimension
            if (!(world == TardisDimensionManager.getTardisInteriorDimension())) {
                ItemStack key = context.getItemInHand();
                if (!isTardisKeyNull(key)){
                    // TARDIS IS ASIGNED
                    useKeyAsigned(player, key, pos);
                }else{
                    // TARDIS NEW
                    createTardis(player, pos);
                }
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Sends the key's TARDIS to the clicked block, rotated to face the player. It does so only
     * when the player passes isIsomorphic for that ID and the TARDIS is present in the
     * dematerialisation manager. Otherwise the player gets a hotbar message telling them to wait,
     * and the TARDIS stays where it is.
     */
    private static void useKeyAsigned(Player player, ItemStack key, BlockPos pos0) {
        int id = getTardisKeyID(key);
        // Silent return: a player who fails the check sees no message at all.
        if (!TardisSecurityManager.isIsomorphic(id, player)) {
            return;
        }

        Vec3 pos = BlockUtils.blockPosToVec3(pos0);
        Vec2 rot = getRotationFacingPlayer(player);
        Level level = player.level();

        if (TardisDematManager.isPresent(id)) {
            String message = MiscUtils.getTranslation("hotbar.tdwcm.key.tardis_on_way");
            EntityUtils.setHotbarMessage(player, message);
            TardisTravelManager.tardisDematTo(id, true, pos,  rot, level);
        } else{
            String message = MiscUtils.getTranslation("hotbar.tdwcm.key.tardis_wait");
            EntityUtils.setHotbarMessage(player, message);
        }
    }

    /**
     * Creates a TARDIS for the player unless the per-player limit blocks it, then materialises it
     * at the clicked block. The entity has to exist before its ID is looked up. The demat tick is
     * reset before tardisRematTo is called.
     */
    private static void createTardis(Player player, BlockPos pos) {
        if (hasReachedMaxTardis(player)) {
            return;
        }
        TardisDefault tardis = TardisNew.tardisNew(player);
        tardis.tardisPartsRightClick(player, tardis);
        int id = TardisEntityManager.getTardisId(tardis);
        Vec3 pos0 = BlockUtils.blockPosToVec3(pos);
        Vec2 lookAngle = getRotationFacingPlayer(player);
        Level level = tardis.level();

        // Zero is written to both the manager and the entity, so the two agree before
        // rematerialisation starts.
        int dematValue = 0;
        TardisDematManager.setTardisDematTick(id, dematValue);
        tardis.setDematValue(dematValue);
        TardisTravelManager.tardisRematTo(id, pos0, lookAngle, level);
    }

    /**
     * Adds 180 degrees to the player's yaw so the TARDIS faces back toward the player, with pitch 0;
     * a player yaw of 30 gives 30 + 180 = 210.
     */
    private static Vec2 getRotationFacingPlayer(Player player) {
        return new Vec2(player.getYRot() + 180, 0);
    }

    /**
     * Negative rule values, including the default -1, turn the limit off. Otherwise the owner
     * count is compared with >=. With the rule at 2, a player who already has 2 is blocked and
     * sees the translated limit text, then " 2 !".
     */
    private static boolean hasReachedMaxTardis(Player player) {
        if(ModGamerules.getInt(player.level(), ModGamerules.MAX_TARDIS_COUNT) < 0)
            return false;

        boolean limitReached = TardisOwnerManager.getTardisCount(player) >= ModGamerules.getInt(player.level(), ModGamerules.MAX_TARDIS_COUNT);
        if (limitReached) {
            String message = MiscUtils.getTranslation("hotbar.tdwcm.key.tardis_limit") + " " +  ModGamerules.getInt(player.level(), ModGamerules.MAX_TARDIS_COUNT) + " !";
            EntityUtils.setHotbarMessage(player, message);
        }
        return limitReached;
    }


    // GECKO LIB animation

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        // The renderer is created on the first getGeoItemRenderer call and reused for every later
        // call on this provider.
        consumer.accept(new GeoRenderProvider() {
            private TardisKeyRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getGeoItemRenderer() {
                if(renderer == null)
                    this.renderer = new TardisKeyRenderer();

                return this.renderer;
            }
        });
    }

    /**
     * A singleton cache, so all key stacks share one animation instance; GeckoLib reads it through
     * getAnimatableInstanceCache.
     */
    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller named "anim", with 0 transition ticks, always asks
        // idleAnimController for its state.
        controllers.add(
                new AnimationController<TardisKeyItem>(this,"anim", 0, this::idleAnimController)
        );
    }

    /**
     * Returns a continuing play state with the idle animation set, so the key shows only this
     * animation.
     */
    protected <E extends TardisKeyItem> PlayState idleAnimController(final AnimationState<E> event) {
        return event.setAndContinue(IDLE_ANIM);
    }

    /**
     * Refers to the animation named "idle" in the key's GeckoLib animation file.
     */
    protected static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenPlay("idle");

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
