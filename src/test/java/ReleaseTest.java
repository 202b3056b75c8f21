/*
 * Calls release on each kind that cleans up and checks what it detaches, nulls or resets, and that
 * a second call finds nothing left to do. The cases cover containers, frames, views and buttons
 * leaving their parents and a text that keeps its shared font. They also cover table entries reset
 * by a kind 80 view, counted entries cleared by kind 89, events unset by kind 149 according to its
 * state, a queued message, and the progress cleanup of kind 172.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class ReleaseTest {
	@Test
	public void containerFrameAndViewReleaseOnceAndThenSkipWhatTheyCleared() {
		Element parent = new Element(61);
		Element container = new Element(61);
		Engine.setParent(parent, container);
		Element box = LayoutTest.box(container, 0, 0, 1, 1);
		Element frame = new Element(container, new Layout() {{ values = new short[8]; }});
		Element view = new Element(4, 4, 33);
		// Running the three releases twice shows the second pass skips what the first already
		// cleared.
		for (int time = 0; time < 2; time++) {
			frame.release();
			container.release();
			view.release();
		}
		assertFalse(Engine.isAttached(frame));
		assertFalse(Engine.isAttached(box));
		assertFalse(Engine.isAttached(container));
		// The container, with the box and frame inside it, is detached, and the parent has no
		// children left.
		assertEquals(0, Toolkit.getChildren(parent).length);
		assertNull(container.slots[1]);
		assertNull(view.slots[8]);
	}

	@Test
	public void loadedButtonReleasesAndLeavesItsContainer() throws Exception {
		Element container = new Element(61);
		Element button = new Element(90);
		Engine.setParent(container, button);
		LoadTest.bounds(1, 2, 30, 10);
		LoadTest.text("OK");
		// Button data as LoadTest writes it: bounds, text "OK", an int, then two flag bytes.
		Fixture.out.writeInt(-1);
		Fixture.out.write(new byte[] { 1, 0 });
		button.load(Fixture.stream("button.dat"));
		button.release();
		assertEquals(0, Toolkit.getChildren(container).length);
		assertFalse(Engine.isAttached(button));
		assertNull(button.slots[7]);
	}

	@Test
	public void textPoolAndScreenWithoutCellsReleaseWhatTheirSlotsHold() throws Exception {
		Element container = new Element(61);
		Element font = LayoutTest.font("ab", 3, 5);
		Element text = new Element(container, font, Engine.lookup("ab"), (short) 0, (short) 0,
				(short) 9, (short) 5, (byte) 0);
		// Element(2, 91) holds a 50-entry array in slot 1, which release leaves in place.
		Element pool = new Element(2, 91);
		Element screen = new Element(157);
		text.release();
		pool.release();
		screen.release();
		assertEquals(0, Toolkit.getChildren(container).length);
		// the font is shared: releasing a text keeps its glyph map
		assertNotNull(((Element) font.slots[1]).slots[2]);
		assertEquals(50, ((Element[]) pool.slots[1]).length);
		assertFalse(Engine.isRegistered(screen));
	}

	@Test
	public void viewOfKindEightyResetsTableEntriesThatEqualTheirIndex() {
		Element game = Fixture.game();
		short table[] = (short[]) game.slots[10];
		// Entry 5 equals its index and is reset to 0; entry 6 holds 7 and is kept.
		table[5] = 5;
		table[6] = 7;
		Element view = new Element(4, 4, 80);
		view.release();
		assertEquals(0, table[5]);
		assertEquals(7, table[6]);
		// Release also leaves event 6 pending on the graph's first element and records active as
		// false for graph slot 18.
		assertTrue(Toolkit.isPending((byte) 6, (Element) ((Element) game.slots[12]).slots[0]));
		assertEquals(Boolean.FALSE, Engine.records((Element) ((Element) game.slots[12]).slots[18], false).get("active"));
	}

	@Test
	public void kindEightyNineClearsItsCountedEntriesAndResetsTheCount() {
		Element action = new Element(0, 0, 89);
		Element entries[] = { new Element(3), new Element(3), new Element(3) };
		action.slots[16] = entries;
		// With count 2 in int 5, release clears entries 0 and 1, keeps entry 2 and sets the count
		// back to 0.
		Toolkit.setInt(5, 2, action);
		action.release();
		assertNull(entries[1]);
		assertNotNull(entries[2]);
		assertEquals(0, Toolkit.getInt(5, action));
		assertFalse(Engine.isRegistered(action));
	}

	@Test
	public void kindOneFortyNineUnsetsTheEventItsStateNames() {
		Element target = (Element) ((Element) Fixture.game().slots[12]).slots[0];
		int states[] = { 3, 4, 5 };
		// State 3 unsets event 9, state 4 unsets event 8 and state 5 unsets both; each round posts
		// both events first.
		boolean eight[] = { false, true, true }, nine[] = { true, false, true };
		for (int i = 0; i < states.length; i++) {
			Engine.post((byte) 8, 1, target);
			Engine.post((byte) 9, 1, target);
			Element view = new Element(4, 4, 0, 0);
			view.state = (short) states[i];
			view.release();
			assertEquals(eight[i], Toolkit.isSet((byte) 8, target));
			assertEquals(nine[i], Toolkit.isSet((byte) 9, target));
		}
	}

	@Test
	public void queuedMessageLeavesTheQueueAndOtherwiseDropsItsTarget() {
		Element target = new Element(3);
		Engine.post((byte) 1, 0, target);
		// Engine.post appends a message element to the vector in slot 4 of the context.
		Vector queue = (Vector) Engine.context.slots[4];
		Element message = (Element) queue.lastElement();
		// The first release takes the message out of the queue but keeps its target in slot 4; the
		// second finds it no longer queued and drops the target.
		message.release();
		assertFalse(queue.contains(message));
		assertSame(target, message.slots[4]);
		message.release();
		assertNull(message.slots[4]);
	}

	@Test
	public void progressBitZeroCleansUpOnceAndIsCleared() {
		Element graph = (Element) Fixture.game().slots[12];
		Element progress = (Element) graph.slots[22];
		Element last = (Element) graph.slots[18];
		// Graph slot 18 points at itself in slot 4, so the cleanup has something to clear.
		last.slots[4] = last;
		// Value 3 has bits 0 and 1 set; the kind 172 release clears bit 0, leaving 2, and leaves
		// event 0 pending.
		Engine.post((byte) 1, 3, progress);
		new Element(0, 0, 172).release();
		assertEquals(2, Toolkit.getInt(0, progress));
		assertNull(last.slots[4]);
		assertTrue(Toolkit.isPending((byte) 0, (Element) graph.slots[0]));

		Toolkit.unset((byte) 0, (Element) graph.slots[0]);
		// With event 0 unset, another release leaves progress at 2 and posts nothing.
		new Element(0, 0, 172).release();
		assertFalse(Toolkit.isPending((byte) 0, (Element) graph.slots[0]));
		assertEquals(2, Toolkit.getInt(0, progress));
	}
}
