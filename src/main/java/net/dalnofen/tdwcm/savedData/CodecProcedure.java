/*
 * Declares an empty class with no fields or methods.
 */
package net.dalnofen.tdwcm.savedData;

public class CodecProcedure {
}
