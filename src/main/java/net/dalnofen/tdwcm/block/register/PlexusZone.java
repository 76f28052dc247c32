/*
 * Holds one zone's music, optional screen filter, lighting level, origin offset, a structure that
 * is either a ResourceLocation or a HugeStructureResource, and an ordered list of doors. Door
 * positions are kept relative to the origin. getDoor adds the origin and maps the result into one
 * TARDIS's space through TardisPlexusManager. The static methods record a player's current zone as
 * a name string in persistent data, and entering or leaving pushes music, filter and lighting
 * changes to that player.
 */
package net.dalnofen.tdwcm.block.register;

import java.util.ArrayList;
import java.util.Objects;

import net.dalnofen.tdwcm.rendering.filter.FilterUtils;
import net.dalnofen.tdwcm.rendering.filter.ScreenFilter;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisFilterManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisLightingManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisMusicManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlayerManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlexusManager;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.DynamicMusicSource;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.DynamicPlaylistUtils;
import net.dalnofen.tdwcm.structures.huge_structures.HugeStructureResource;
import net.dalnofen.tdwcm.utils.EntityUtils;
import net.dalnofen.tdwcm.utils.LightingUtils;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class PlexusZone {
    private final String name;
    private final DynamicMusicSource music;
    private final ScreenFilter filter;
    private final float lighting;
    private final Vec3 coords;
    /**
     * Typed as Object so that one field can hold either structure kind. Callers test it with
     * isHugeStructure or use the typed getters, which return null for the other kind.
     */
    private final Object structure;

    /**
     * A door's id is its index in this list, so appending a door shifts nothing, but inserting one
     * would break every destination that names a later index.
     */
    ArrayList<DoorData> DoorDatas = new ArrayList<>();

    private static final String zoneKey = "plexus_zone";

    /**
     * The filter may be null, and enterPlexusZone maps that to "#none".
     */
    PlexusZone(String name, DynamicMusicSource music, ScreenFilter filter, float lighting, Vec3 coords, ResourceLocation structure) {
        this.name = name;
        this.music = music;
        this.filter = filter;
        this.lighting = lighting;
        this.coords = coords;
        this.structure = structure;
    }

    PlexusZone(String name, DynamicMusicSource music, ScreenFilter filter, float lighting, Vec3 coords, HugeStructureResource structure) {
        this.name = name;
        this.music = music;
        this.filter = filter;
        this.lighting = lighting;
        this.coords = coords;
        this.structure = structure;
    }

    /**
     * Defaults lighting to 0.
     */
    PlexusZone(String name, DynamicMusicSource music, ScreenFilter filter, Vec3 coords, ResourceLocation structure) {
        this(name, music, filter, 0f, coords, structure);
    }

    PlexusZone(String name, DynamicMusicSource music, ScreenFilter filter, Vec3 coords, HugeStructureResource structure) {
        this(name, music, filter, 0f, coords, structure);
    }

    /**
     * Defaults the filter to null and lighting to 0.
     */
    PlexusZone(String name, DynamicMusicSource music, Vec3 coords, ResourceLocation structure) {
        this(name, music, null, 0f, coords, structure);
    }

    PlexusZone(String name, DynamicMusicSource music, Vec3 coords, HugeStructureResource structure) {
        this(name, music, null, 0f, coords, structure);
    }




    // === Getters ===
    public String getName() {
        return name;
    }

    public DynamicMusicSource getMusic() {
        return music;
    }



    public ScreenFilter getFilter() { return filter; }
    public float getLighting() {
        return lighting;
    }

    public static PlexusZone fromName(String name) {
        if (name == null) return null;
        // Lowercases before lookup, matching the lowercase keys in PlexusRegister, so "Gothic" and
        // "gothic" both resolve. A name that is not registered gives null.
        return PlexusRegister.ZONES.get(name.toLowerCase());
    }

    /**
     * Both destination fields are null for a door without a destination.
     */
    public record DoorData(Vec3 doorPos, Direction FACING, Integer registeredDestDoorId, String registeredDestZoneName) {

        /**
         * Resolves the stored name each call, which lets a door name a zone created after it.
         */
        public PlexusZone getRegisteredDestZone() { return registeredDestZoneName != null ? PlexusZone.fromName(registeredDestZoneName) : null; }

        public boolean hasRegisteredDestination() {
            return registeredDestDoorId != null && registeredDestZoneName != null;
        }
    }


    public PlexusZone addDoor(Vec3 doorPos, Direction FACING) {
        DoorDatas.add(new DoorData(doorPos, FACING, null, null));
        return this;
    }

    public PlexusZone addDoor(Vec3 doorPos, Direction FACING, int destDoorId, String destZoneName) {
        // toLowerCase throws a NullPointerException for a null zone name; the int id is boxed into
        // the record's Integer.
        DoorDatas.add(new DoorData(doorPos, FACING, destDoorId, destZoneName.toLowerCase()));
        return this;
    }

    public PlexusZone addDoor(Vec3 doorPos, Direction FACING, int destDoorId, PlexusZone destZone) {
        DoorDatas.add(new DoorData(doorPos, FACING, destDoorId, destZone.getName().toLowerCase()));
        return this;
    }

    /**
     * Returns the stored entry with its zone-relative position and destination. ArrayList.get
     * throws IndexOutOfBoundsException for an id outside 0 to getDoorCount() - 1.
     */
    public DoorData getRawDoor(int doorId) { return DoorDatas.get(doorId);}

    public int getDoorCount() { return DoorDatas.size();}

    public DoorData getDoor(int doorId, int tardisId) {
        DoorData door = DoorDatas.get(doorId);
        // Zone-relative to plexus-relative; for example, sleeping city door 0 (45,2,10) plus
        // origin (200,0,0) gives (245,2,10) before the TARDIS mapping.
        Vec3 doorPos = door.doorPos.add(coords);
        System.out.println(doorPos);
        Vec3 newPos = TardisPlexusManager.absolutePosition(doorPos, tardisId);
        System.out.println(newPos);
        // The returned copy drops the destination, so callers needing it must read getRawDoor.
        return new DoorData(newPos, door.FACING, null, null);
    }

    public Object getStructure() {
        return structure;
    }

    public boolean isHugeStructure() {
        return structure instanceof HugeStructureResource;
    }

    public ResourceLocation getStructureAsResourceLocation() {
        if (structure instanceof ResourceLocation) {
            return (ResourceLocation) structure;
        }
        return null;
    }

    public HugeStructureResource getStructureAsHugeStructure() {
        if (structure instanceof HugeStructureResource) {
            return (HugeStructureResource) structure;
        }
        return null;
    }

    public Vec3 getCoords(int tardisId) {
        // Same origin-to-TARDIS mapping as getDoor, applied to the zone origin alone.
        return TardisPlexusManager.absolutePosition(coords, tardisId);
    }


    // === Entity Methods ===

    public static void enterPlexusZone(Player player, PlexusZone zone) {

        int TardisId = TardisPlayerManager.getPlayerTardisId(player);

        // The ambient flags are read per TARDIS; a channel that is not ambient keeps its current
        // music, filter or lighting even though the zone record is still updated.
        boolean changeMusic = TardisMusicManager.isTardisMusicAmbient(TardisId);
        boolean changeFilter = TardisFilterManager.isTardisFilterAmbient(TardisId);
        boolean changeLighting = TardisLightingManager.isTardisLightingAmbient(TardisId);

        setPlayerPlexusZoneData(player, zone);

        if (changeMusic) {
            DynamicPlaylistUtils.setMusicToPlayer(player, zone.getMusic().getName(), true);
        }


        if (changeFilter) {
            // A zone without a filter clears any existing one through the "#none" name.
            String filterName = "#none";
            if (!Objects.isNull(zone.getFilter()))
                filterName = zone.getFilter().getName();

            FilterUtils.setFilterToPlayer(player, filterName, true);
        }


        if (changeLighting) {
            LightingUtils.setLightingToPlayer(player, zone.getLighting(), true);
        }
    }

    public static void exitPlexusZone(Player player) {

        // Returns early when no zone is recorded, so exiting twice only resets the player once.
        if (!isPlayerInPlexusZone(player)) return;

        // Unlike entry, exit resets music, filter and lighting whatever the ambient flags say.
        DynamicPlaylistUtils.setMusicToPlayer(player, "#mute");
        FilterUtils.setFilterToPlayer(player, "#none");
        LightingUtils.setLightingToPlayer(player, 0.0f);

        setPlayerRemovePlexusZoneData(player);

    }


    // === Player Data Methods ===

    private static void setPlayerPlexusZoneData(Player player, PlexusZone zone) {
        CompoundTag compoundTag = EntityUtils.persistentDataUnchanging(player);

        compoundTag.putString(zoneKey, zone.getName());
    }

    private static void setPlayerRemovePlexusZoneData(Player player) {
        CompoundTag compoundTag = EntityUtils.persistentDataUnchanging(player);

        // Clears with an empty string rather than removing the key; isPlayerInPlexusZone treats an
        // empty value the same as an absent one.
        compoundTag.putString(zoneKey, "");
    }


    public static PlexusZone getPlayerPlexusZone(Player player) {
        CompoundTag compoundTag = EntityUtils.persistentDataUnchanging(player);

        // A recorded name that no longer matches a registered zone still passes this check, and
        // fromName then returns null.
        if (!isPlayerInPlexusZone(player)) return null;

        String name = compoundTag.getString(zoneKey);
        // The name was stored with its original case, and fromName lowercases it, so the round
        // trip still finds the registry entry.
        return PlexusZone.fromName(name);
    }

    public static boolean isPlayerInPlexusZone(Player player) {
        CompoundTag compoundTag = EntityUtils.persistentDataUnchanging(player);

        return compoundTag.contains(zoneKey) && !compoundTag.getString(zoneKey).isEmpty();
    }
}
