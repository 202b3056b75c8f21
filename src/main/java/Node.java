/**
 * One link of the list a Cursor walks.
 */
public class Node {
	public Element element;
	/**
	 * Null at the last link.
	 */
	public Node next;
}
