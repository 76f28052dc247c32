/*
 * Applies a chameleon look to a TARDIS by id. The name is looked up in TardisChameleonRegister.
 * The name and variant are then saved through TardisPartsManager, and the live exterior and
 * interior entities found through TardisEntityManager are given the same chameleon and variant.
 * Saving comes before the entity updates, so a TARDIS whose parts are not present still records
 * the new look. The chameleon handlers in TardisCommand check their arguments and then call these
 * two methods.
 */
package net.dalnofen.tdwcm.commands.tardis;

import net.dalnofen.tdwcm.entity.custom.tardis.TardisPartsExterior;
import net.dalnofen.tdwcm.entity.custom.tardis.TardisPartsInterior;
import net.dalnofen.tdwcm.entity.register.TardisChameleon;
import net.dalnofen.tdwcm.entity.register.TardisChameleonRegister;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisEntityManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPartsManager;
import net.dalnofen.tdwcm.utils.DevUtils;

public class TardisChangeChameleon {

    /**
     * The variant is reset to an empty string together with the name, so a variant picked for the
     * previous chameleon is not carried over to the new one.
     */
    public static void changeChameleon(int id, String chameleonName) {

        TardisChameleon chameleon = TardisChameleonRegister.CHAMELEONS.get(chameleonName);

        // Unknown name: nothing is saved and entities keep their current look; the log line
        // appears only outside public releases.
        if (chameleon == null) {
            if (!DevUtils.isPublicRelease()) {
                System.out.println("Unknown exterior: " + chameleonName);
            }
            return;
        }
        TardisPartsManager.setTardisCameleon(id, chameleonName);
        // The same empty variant is written to the saved record here and to each entity below,
        // keeping them in step.
        TardisPartsManager.setTardisCameleonVariant(id, "");

        // A missing exterior or interior is logged and skipped on its own, so the other part and
        // the saved record are still updated.
        TardisPartsExterior exterior = TardisEntityManager.getTardisExterior(id);
        if (exterior != null) {
            exterior.setChameleon(chameleon);
            exterior.setVariant("");
        } else {
            if (!DevUtils.isPublicRelease()) {
                System.out.println("No TARDIS exterior found with id " + id);
            }
        }

        TardisPartsInterior interior = TardisEntityManager.getTardisInterior(id);
        if (interior != null) {
            interior.setChameleon(chameleon);
            interior.setVariant("");
        } else {
            if (!DevUtils.isPublicRelease()) {
                System.out.println("No TARDIS interior found with id " + id);
            }
        }
    }

    /**
     * Unlike changeChameleon, both the name and the variant are checked against the register
     * before either is saved.
     */
    public static void changeChameleonVariant(int id, String chameleonName, String variantName) {
        TardisChameleon chameleon = TardisChameleonRegister.CHAMELEONS.get(chameleonName);

        if (chameleon == null) {
            if (!DevUtils.isPublicRelease()) {
                System.out.println("Unknown exterior: " + chameleonName);
            }
            return;
        }

        // A variant the chameleon does not list leaves the saved record and the entities unchanged.
        if (!chameleon.hasVariant(variantName)) {
            if (!DevUtils.isPublicRelease()) {
                System.out.println("Unknown variant '" + variantName + "' for exterior " + chameleonName);
            }
            return;
        }
        // The order matches changeChameleon: the name and variant are saved first, then whichever
        // entities are present are updated.
        TardisPartsManager.setTardisCameleon(id, chameleonName);
        TardisPartsManager.setTardisCameleonVariant(id, variantName);

        TardisPartsExterior exterior = TardisEntityManager.getTardisExterior(id);
        if (exterior != null) {
            exterior.setChameleon(chameleon);
            exterior.setVariant(variantName);
        } else {
            if (!DevUtils.isPublicRelease()) {
                System.out.println("No TARDIS exterior found with id " + id);
            }
        }

        TardisPartsInterior interior = TardisEntityManager.getTardisInterior(id);
        if (interior != null) {
            interior.setChameleon(chameleon);
            interior.setVariant(variantName);
        } else {
            if (!DevUtils.isPublicRelease()) {
                System.out.println("No TARDIS interior found with id " + id);
            }
        }
    }
}
