/**
 * The head of a list of Nodes; Engine.first gives its first node.
 */
public class Cursor {
	/**
	 * Null for an empty list; Engine.first returns it without a check.
	 */
	public Node first;
}
