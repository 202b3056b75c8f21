/*
 * Sends messages to widgets through dispatch, where true applies the message's values and false
 * writes the widget's current values back into the message. A container takes new bounds while its
 * child box keeps its own, and a leaf text goes through the base handler. A colour box takes
 * message 8, and the values it keeps depend on the message's state.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class DispatchTest {
	/**
	 * Handlers read the values from slot 2 of a kind 168 element, so every test message is built
	 * this way.
	 */
	static Element message(int... data) {
		Element message = new Element(168);
		message.slots[2] = data;
		return message;
	}

	@Test
	public void containerTakesNewBoundsAndItsChildrenFollow() {
		Element container = new Element(61);
		Engine.setBounds((short) 1, (short) 1, (short) 5, (short) 5, container);
		Element box = LayoutTest.box(container, 2, 3, 1, 1);
		// Message 13 sets the container to x 11, y 21, width 30, height 40, while the box still
		// reports its own 2, 3, 1, 1.
		container.dispatch(13, true, message(11, 21, 30, 40));
		assertArrayEquals(new short[] { 11, 21, 30, 40 }, Engine.getSize(container));
		assertArrayEquals(new short[] { 2, 3, 1, 1 }, Engine.getSize(box));
		Element view = new Element(50, 50, 33);
		container.layout(view);
		// The box draws at the container origin plus its offset: 11 + 2 = 13 and 21 + 3 = 24. A
		// point inside the container but outside the box stays empty.
		assertEquals(LayoutTest.RED, LayoutTest.pixel(view, 13, 24));
		assertEquals(LayoutTest.NONE, LayoutTest.pixel(view, 23, 44));

		Element stored = message(0, 0, 0, 0);
		// With false the handler fills the message's array from the bounds instead of reading it.
		container.dispatch(13, false, stored);
		assertArrayEquals(new int[] { 11, 21, 30, 40 }, (int[]) stored.slots[2]);
	}

	@Test
	public void leafWidgetsGoThroughTheBaseHandler() {
		Element text = new Element(137);
		text.dispatch(13, true, message(1, 2, 3, 4));
		assertArrayEquals(new short[] { 1, 2, 3, 4 }, Engine.getSize(text));
		Element stored = message(0, 0, 0, 0);
		text.dispatch(13, false, stored);
		assertArrayEquals(new int[] { 1, 2, 3, 4 }, (int[]) stored.slots[2]);
		// Message 8 leaves a text's bounds unchanged, even with true.
		text.dispatch(8, true, stored);
		assertArrayEquals(new short[] { 1, 2, 3, 4 }, Engine.getSize(text));
	}

	@Test
	public void colourBoxTakesMessageEightWrappedAndStoresItBack() {
		Element box = new Element(186);
		Element colour = message(200, 10, 300, 0, 100, 5, 0);
		box.dispatch(8, true, colour);
		// 300 is kept as its low byte, 300 - 256 = 44.
		assertArrayEquals(new short[] { 200, 10, 44 }, (short[]) box.slots[2]);
		// State 1 on the same message changes which values the box keeps.
		colour.state = 1;
		box.dispatch(8, true, colour);
		assertArrayEquals(new short[] { 44, 15, 44 }, (short[]) box.slots[2]);

		Element stored = message(0, 0, 0, 0, 0, 0, 0);
		box.dispatch(8, false, stored);
		// Storing back writes positions 4 to 6 of the array and leaves 0 to 3 at zero.
		assertArrayEquals(new int[] { 0, 0, 0, 0, 44, 15, 44 }, (int[]) stored.slots[2]);
	}
}
