/* A small replacement of the NetRexx runtime class RexxSet: the type of the operators' first
 * parameter, which this project always passes as null. */
package netrexx.lang;

/**
 * This stub has no members, unlike NetRexx's RexxSet, which carries the NUMERIC digits and form.
 */
public class RexxSet {
}
