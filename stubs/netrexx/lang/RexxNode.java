/* A small replacement of the NetRexx runtime class RexxNode, holding only the members this
 * project calls: one indexed value of a Rexx string. */
package netrexx.lang;

public class RexxNode {
	public Rexx leaf;

	public RexxNode(Rexx leaf) { this.leaf = leaf; }
}
