/*
 * Declares an empty class; it holds no fields, methods or state.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

public class TardisExteriorManager {
}
