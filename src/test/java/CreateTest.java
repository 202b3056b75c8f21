/*
 * Checks how Element constructors map a type code and argument shape onto the kind they store. It
 * also checks what the game, graph and root built by Fixture expose to kinds created later, and
 * how a stream element takes its header range from a class-path resource or keeps its defaults
 * when none exists. The last case runs every constructor shape for type codes 0 to 192 once a game
 * is built.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class CreateTest {
	@Test
	public void typeCodesCollapseOntoTheKindsTheCommentsName() {
		// Each line pairs one constructor shape and type code with the kind it ends up as, so a
		// change to that mapping fails exactly one line.
		assertEquals(146, new Element(11).kind);
		assertEquals(143, new Element(0, 0, 25).kind);
		assertEquals(56, new Element(38).kind);
		assertEquals(88, new Element(63).kind);
		assertEquals(33, new Element(4, 4, 149).kind);
		assertEquals(149, new Element(4, 4, 0, 0).kind);
		assertEquals(173, new Element(3, 0).kind);
		// A name buffer with type code 0 still ends up as kind 38.
		assertEquals(38, new Element(Engine.lookup("absent"), 0).kind);
	}

	@Test
	public void gameGraphAndRootAreWhatLaterKindsRead() {
		Element game = Fixture.game();
		Element graph = (Element) game.slots[12];
		// The game just built is the one Toolkit reports, so Fixture.game must run before anything
		// that reads it.
		assertSame(game, Toolkit.getGame());
		assertTrue(Engine.isRegistered(graph));
		// Kind 156 copies the graph's first slot into its slot 1 and kind 80 into its slot 11, so
		// they must be constructed after Fixture.game has filled the graph.
		assertSame(graph.slots[0], new Element(156).slots[1]);
		Element view = new Element(4, 4, 80);
		assertSame(graph.slots[0], view.slots[11]);
		assertEquals(-1, ((Element) graph.slots[1]).x);
		// Kind 5 takes the first entry of the root's slot-1 array into its slot 0.
		assertSame(((Element[]) Engine.getRoot().slots[1])[0], new Element(5).slots[0]);
	}

	@Test
	public void streamReadsItsHeaderRangeOrKeepsItsDefaults() throws Exception {
		// Four bytes of data, so Fixture.stream writes the header 8 and 8 + 4 = 12 in front of
		// them.
		Fixture.out.writeInt(7);
		Element stream = Fixture.stream("create.dat");
		assertEquals(7, Engine.readInt(stream));
		// Slots 3 and 2 hold the data start, 8, and slot 1 the end, 12; slot 2 still reads 8 after
		// the int was read.
		assertEquals(8, Toolkit.getInt(3, stream));
		assertEquals(12, Toolkit.getInt(1, stream));
		assertEquals(8, Toolkit.getInt(2, stream));

		// A resource that was never written leaves slot 3 null and slot 1 at 0.
		Element missing = new Element(Engine.lookup("missing.dat"), 38);
		assertNull(missing.slots[3]);
		assertEquals(0, Toolkit.getInt(1, missing));
	}

	@Test
	public void everyConstructorRunsOnceTheGameIsBuilt() {
		Element game = Fixture.game();
		Element a = new Element(0), b = new Element(0);
		Buffer name = Engine.lookup("n");
		Layout layout = new Layout();
		layout.values = new short[8];
		// Every shape is tried with each of the 193 type codes; the test passes as long as none of
		// them throws.
		for (int type = 0; type < 193; type++) {
			new Element(type);
			new Element(2, 2, type);
			new Element(2, type);
			new Element(2, 2, 0, type);
			new Element(new int[1], type);
			new Element(1, 2, 3, 4, 5, type);
			new Element(name, type);
			new Element(name, name, type);
			new Element(a, type);
			new Element(a, b, a, type);
			new Element(a, b, type);
			Engine.activate(game);
		}
		// Constructor shapes that take no separate type code, each run once.
		new Element(0, (byte) 1);
		new Element(name, (byte) 0, 0);
		new Element(1, 2, 3, 4, 5, 6, 7);
		new Element(name, name, name, name, name, new Area(), 130);
		new Element(a, layout);
		new Element(name, new Element[0], 0, 107);
		// The trailing byte of the text constructor comes back as flag 2.
		Element text = new Element(a, null, name, (short) 0, (short) 0, (short) 9, (short) 9, (byte) 1);
		assertEquals(1, Toolkit.getFlag(2, text));
	}
}
