/*
 * Holds a private deferred register that collects attachment types into NeoForge's attachment type
 * registry, using the namespace given as its second argument.
 */
package net.dalnofen.tdwcm.attachment;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class AttachementTypes {

    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
    DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "neoforge");
}
