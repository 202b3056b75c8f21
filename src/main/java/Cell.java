/**
 * A widget cell of a screen's grid; screens detach their cells through Engine.setParent.
 */
public class Cell extends Element {
	public Cell(int type) {
		// The type is passed to Element unchanged; Cell adds no state of its own.
		super(type);
	}
}
