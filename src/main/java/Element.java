/*
 * Creates, draws, loads, passes messages to and tears down a general-purpose element whose
 * behaviour depends on a numeric kind. Each constructor picks a number from its type argument and
 * passes it, along with counts, to Engine.init. It then fills the generic slots array with the
 * arrays, buffers or child elements that number uses. release, layout, load and dispatch each
 * switch on the kind field, so the slot indices a constructor fills must be the ones those methods
 * read for that kind. Elements point at each other through slots, and several kinds read and
 * change the shared game element returned by Toolkit.getGame().
 */
import java.util.Vector;

public class Element {
	/**
	 * A general short whose meaning depends on the kind: kind 168 resets it to 0 on release, kind
	 * 149 is torn down differently for Toolkit states 3 and 4, and dispatch for kind 186 reads the
	 * source's low byte as an on/off switch.
	 */
	public short state;
	/**
	 * For drawn kinds, x, y, width and height are the box that layout paints into. When an element
	 * is passed to layout as the target, its y, width and x fields are read as the clip's left,
	 * top and height instead, and its state is set to 1 or 0 around each text draw.
	 */
	public short x;
	public short y;
	public short width;
	public short height;
	/**
	 * release, layout, load and dispatch all switch on this value; no constructor assigns it
	 * directly, only the numbers they pass to Engine.init and the branches that read it are shown.
	 */
	public short kind;
	/**
	 * Per-kind storage. Each index holds whatever that kind puts there: primitive arrays, buffers,
	 * strings, vectors or other elements. Every cast elsewhere relies on the constructor for that
	 * kind having placed that type at that index.
	 */
	public Object slots[];

	/**
	 * Builds kinds that take two ints. Most pass them to Engine.initBounds, types 33 and 149 pass
	 * them to Toolkit.initView, and types 54 and 93 store them as ints instead. Types 11, 25, 60
	 * and 143 all initialise with 143, 33 and 149 both with 33, and any unlisted type with 127.
	 */
	public Element(int first, int second, int type) {
		switch (type) {
		case 11:
		case 25:
		case 60:
		case 143:
			Engine.init((short) 143, 16, 0, -1, 4, 0, 0, -1, this);
			Engine.initBounds(first, second, this);
			return;
		case 28:
			Engine.init((short) 28, 24, 0, -1, 6, 0, 0, -1, this);
			Engine.initBounds(first, second, this);
			// The second init argument is 24, one more than the highest slot filled here;
			// throughout the class this argument matches the top slot index a kind later uses plus
			// one.
			slots[23] = new int[17];
			slots[20] = new int[17];
			slots[22] = new int[40];
			slots[21] = new int[40];
			slots[19] = new int[32];
			return;
		case 30:
			Engine.init((short) 30, 25, 0, -1, 8, 0, 0, -1, this);
			Engine.initBounds(first, second, this);
			// Ints 5 and 7 start at -1; release for kind 30 later puts int 5 back to -1.
			Toolkit.setInt(5, -1, this);
			Toolkit.setInt(7, -1, this);
			return;
		case 33:
		case 149:
			Engine.init((short) 33, 10, 0, -1, 4, 0, 0, -1, this);
			Toolkit.initView(first, second, this);
			return;
		case 54:
			Engine.init((short) 54, 2, 0, -1, 2, 0, 0, -1, this);
			// slots[1] stays null when first is 0, so no zero-length array is made; with first
			// equal to 3 it becomes an int[3]. The one-argument type 54 instead fixes int 0 at 32
			// and leaves slot 1 null.
			slots[1] = null;
			Toolkit.setInt(0, second, this);
			if (first != 0)
				slots[1] = new int[first];
			return;
		case 80:
			Engine.init((short) 80, 33, 2, 10, 4, 0, 0, -1, this);
			Toolkit.initView(first, second, this);
			// Slot 11 shares, without copying, the object held in slot 0 of the game's slot-12
			// element. Release for kind 80 later posts an event to that same object.
			slots[11] = ((Element) Toolkit.getGame().slots[12]).slots[0];
			Engine.setMode(1, (short) 5, this);
			width = 0;
			Engine.setMode(0, (short) 0, this);
			height = 1;
			// Besides its own int 3, this kind resets state to 0 on the element at slot 15 of the
			// game's slot-12 element and x to -1 on the one at slot 1. Constructing kind 80
			// therefore changes shared game state.
			Toolkit.setInt(3, 8, this);
			((Element) ((Element) Toolkit.getGame().slots[12]).slots[15]).state = 0;
			((Element) ((Element) Toolkit.getGame().slots[12]).slots[1]).x = -1;
			return;
		case 85:
			Engine.init((short) 85, 19, 0, -1, 5, 0, 0, -1, this);
			Engine.initBounds(first, second, this);
			return;
		case 89:
			Engine.init((short) 89, 17, 0, -1, 6, 0, 0, -1, this);
			Engine.initBounds(first, second, this);
			slots[16] = null;
			return;
		case 93:
			Engine.init((short) 93, 3, 0, -1, 3, 0, 0, -1, this);
			Toolkit.setInt(1, 401, this);
			Toolkit.setInt(0, first, this);
			Toolkit.setInt(2, second, this);
			return;
		case 96:
			Engine.init((short) 96, 20, 0, -1, 6, 0, 0, -1, this);
			Engine.initBounds(first, second, this);
			slots[19] = null;
			Toolkit.setInt(5, -1, this);
			// Slot 19 becomes an eight-entry Buffer array whose entries all start null.
			slots[19] = new Buffer[8];
			return;
		case 104:
			Engine.init((short) 104, 16, 0, -1, 5, 0, 0, -1, this);
			Engine.initBounds(first, second, this);
			Toolkit.setInt(4, -1, this);
			return;
		case 134:
			Engine.init((short) 134, 21, 0, -1, 4, 0, 0, -1, this);
			Engine.initBounds(first, second, this);
			return;
		case 145:
			Engine.init((short) 145, 16, 0, -1, 5, 0, 0, -1, this);
			Engine.initBounds(first, second, this);
			return;
		case 152:
			Engine.init((short) 152, 18, 0, -1, 4, 0, 0, -1, this);
			Engine.initBounds(first, second, this);
			return;
		case 163:
			Engine.init((short) 163, 15, 0, -1, 4, 0, 0, -1, this);
			Engine.initBounds(first, second, this);
			return;
		case 172:
			Engine.init((short) 172, 19, 0, -1, 5, 0, 0, -1, this);
			Engine.initBounds(first, second, this);
			return;
		default:
			Engine.init((short) 127, 16, 0, -1, 5, 0, 0, -1, this);
			Engine.initBounds(first, second, this);
			return;
		}
	}

	/**
	 * Builds kinds from a type alone. Most cases only call Engine.init, and others also fill slots
	 * with new arrays, buffers or nested elements. One call can therefore build a small tree: type
	 * 24 makes a kind-190 element and a kind-129 child, and that child makes a kind-188 element.
	 * Types listed together share one number, and any unlisted type builds kind 191.
	 */
	public Element(int type) {
		switch (type) {
		case 0:
			Engine.init((short) 0, 6, 4, 2, 0, -1, 0, -1, this);
			Toolkit.initWidget(this);
			Toolkit.setFlag(1, (short) -1, this);
			return;
		case 2:
			Engine.init((short) 2, 41, 7, 0, 34, 1, 0, -1, this);
			Engine.initScreen(this);
			Toolkit.setScreenValue(33, -1, this);
			Toolkit.setScreenValue(32, -1, this);
			Toolkit.setScreenValue(31, -1, this);
			Toolkit.setScreenValue(29, -1, this);
			Toolkit.setScreenValue(17, 1245222, this);
			Toolkit.setScreenValue(22, 1, this);
			// Screens 2 and 29 own a kind-156 element in slot 40, which their release branches
			// release directly, while screens 26 and 181 get a kind-178 element there.
			slots[40] = new Element(156);
			return;
		case 3:
			Engine.init((short) 3, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 4:
			Engine.init((short) 4, 2, 0, -1, 3, 0, 0, -1, this);
			slots[1] = null;
			Toolkit.setInt(1, 18, this);
			return;
		case 5:
			Engine.init((short) 5, 2, 0, -1, 0, -1, 0, -1, this);
			slots[1] = new Element(35);
			slots[0] = ((Element[]) Engine.getRoot().slots[1])[0];
			Toolkit.initList(this);
			return;
		case 6:
			Engine.init((short) 6, 3, 0, -1, 0, -1, 0, -1, this);
			return;
		case 7:
			Engine.init((short) 7, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 8:
		case 38:
		case 56:
			Engine.init((short) 56, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 9:
			Engine.init((short) 9, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 11:
		case 28:
		case 30:
		case 33:
		case 50:
		case 60:
		case 80:
		case 85:
		case 89:
		case 96:
		case 104:
		case 127:
		case 134:
		case 143:
		case 144:
		case 145:
		case 146:
		case 149:
		case 152:
		case 163:
		case 172:
			// Twenty-one type numbers map to 146 here with no slots, among them 28, 80 and 172.
			// Those numbers get their bounds and slot setup only from the constructors that take
			// ints or other arguments.
			Engine.init((short) 146, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 12:
			Engine.init((short) 12, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 13:
			Engine.init((short) 13, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 14:
			Engine.init((short) 14, 6, 0, -1, 0, -1, 0, -1, this);
			slots[1] = null;
			slots[2] = null;
			slots[5] = null;
			slots[4] = null;
			slots[3] = null;
			return;
		case 15:
			Engine.init((short) 15, 5, 0, -1, 6, 0, 0, -1, this);
			slots[3] = null;
			slots[4] = null;
			Toolkit.setInt(4, 0, this);
			slots[2] = new Buffer();
			return;
		case 16:
		case 67:
		case 79:
		case 114:
		case 116:
		case 123:
		case 131:
		case 167:
		case 183:
			// Nine type numbers share 116 with no slots; the effect kinds among them get their
			// setup from the three-element constructor.
			Engine.init((short) 116, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 17:
			Engine.init((short) 17, 2, 0, -1, 3, 0, 0, -1, this);
			slots[1] = null;
			Toolkit.setInt(1, 18, this);
			return;
		case 18:
			Engine.init((short) 18, 3, 0, -1, 0, -1, 0, -1, this);
			slots[1] = new String();
			slots[0] = null;
			return;
		case 19:
			Engine.init((short) 19, 2, 0, -1, 3, 0, 0, -1, this);
			slots[1] = null;
			Toolkit.setInt(1, 18, this);
			return;
		case 20:
			Engine.init((short) 20, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 22:
			Engine.init((short) 22, 14, 0, -1, 2, 0, 0, -1, this);
			Toolkit.setInt(0, 2555982, this);
			return;
		case 23:
			Engine.init((short) 23, 24, 0, -1, 0, -1, 0, -1, this);
			return;
		case 24: {
			Engine.init((short) 24, 2, 0, -1, 0, -1, 0, -1, this);
			slots[1] = null;
			// x is set to 255 and y copies it, so both start at 255. The element also installs
			// itself as slot 2 of the shared Engine.context, replacing whatever was there, before
			// its one-entry child array is filled.
			x = 255;
			slots[0] = new Element(190);
			y = x;
			Engine.context.slots[2] = this;
			Element[] children = new Element[1];
			for (int i = 0; i < 1; i++)
				children[i] = new Element(129);
			slots[1] = children;
			return;
		}
		case 25:
			Engine.init((short) 25, 17, 0, -1, 7, 0, 0, -1, this);
			// Unlike the two-int form, where type 25 becomes 143, this form initialises with 25
			// itself, uses fixed bounds and sets ints 3, 4 and 5.
			Engine.initBounds(22, 3047517, this);
			Toolkit.setInt(5, 0, this);
			Toolkit.setInt(4, 6, this);
			Toolkit.setInt(3, 4, this);
			return;
		case 26:
			Engine.init((short) 26, 41, 8, 0, 31, 1, 0, -1, this);
			Engine.initScreen(this);
			Toolkit.setScreenValue(17, 1441836, this);
			Toolkit.setScreenValue(22, 2, this);
			slots[40] = new Element(178);
			return;
		case 29:
			Engine.init((short) 29, 42, 7, 0, 31, 1, 0, -1, this);
			Engine.initScreen(this);
			Toolkit.setScreenValue(29, -1, this);
			Toolkit.setScreenValue(17, 1474605, this);
			Toolkit.setScreenValue(22, 2, this);
			slots[40] = new Element(156);
			return;
		case 31:
			Engine.init((short) 31, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 34:
			Engine.init((short) 34, 2, 0, -1, 3, 0, 0, -1, this);
			slots[1] = null;
			Toolkit.setInt(1, 18, this);
			return;
		case 35:
			Engine.init((short) 35, 3, 0, -1, 0, -1, 0, -1, this);
			return;
		case 36:
			Engine.init((short) 36, 2, 3, 0, 1, 1, 0, -1, this);
			Toolkit.initList(this);
			return;
		case 37:
			Engine.init((short) 37, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 39:
			Engine.init((short) 39, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 41:
			Engine.init((short) 41, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 43:
			Engine.init((short) 43, 53, 9, 0, 34, 1, 0, -1, this);
			Engine.initScreen(this);
			slots[41] = null;
			slots[40] = null;
			slots[42] = null;
			Toolkit.setScreenValue(29, -1, this);
			Toolkit.setScreenValue(32, -1, this);
			Toolkit.setScreenValue(33, -1, this);
			Toolkit.setScreenValue(17, 1146915, this);
			Toolkit.setScreenValue(22, 2, this);
			return;
		case 45:
			Engine.init((short) 45, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 46:
			Engine.init((short) 46, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 47:
			Engine.init((short) 47, 5, 0, -1, 0, -1, 0, -1, this);
			return;
		case 51:
			Engine.init((short) 51, 6, 4, 2, 0, -1, 0, -1, this);
			Toolkit.initWidget(this);
			Toolkit.setFlag(1, (short) -1, this);
			return;
		case 52:
			Engine.init((short) 52, 19, 0, -1, 5, 0, 0, -1, this);
			Engine.initBounds(12, 3211362, this);
			Toolkit.setInt(4, -1, this);
			return;
		case 53:
			Engine.init((short) 53, 40, 7, 0, 29, 1, 0, -1, this);
			Engine.initScreen(this);
			Toolkit.setScreenValue(17, 1048608, this);
			Toolkit.setScreenValue(22, 2, this);
			return;
		case 54:
			Engine.init((short) 54, 2, 0, -1, 2, 0, 0, -1, this);
			slots[1] = null;
			Toolkit.setInt(0, 32, this);
			return;
		case 55:
			Engine.init((short) 55, 4, 0, -1, 1, 0, 0, -1, this);
			Toolkit.initSound(this);
			return;
		case 58:
			Engine.init((short) 58, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 59:
			Engine.init((short) 59, 12, 8, 0, 7, 1, 0, -1, this);
			slots[10] = null;
			slots[7] = null;
			slots[8] = null;
			slots[6] = null;
			slots[11] = null;
			slots[3] = null;
			slots[4] = null;
			slots[5] = null;
			slots[2] = null;
			slots[9] = null;
			Engine.setOption(3, (short) -1, this);
			Engine.setOption(5, (short) 8, this);
			Engine.setOption(4, (short) 4, this);
			Toolkit.setScreenValue(1, -1, this);
			Toolkit.setScreenValue(4, -1, this);
			// The arrays come in two sizes, 32 for slots 2, 5 and 11 and 17 for slots 3 and 9,
			// plus an eight-entry int array in slot 10. Toolkit.initTable runs only after all of
			// them exist.
			slots[2] = new boolean[32];
			slots[9] = new int[17];
			slots[5] = new byte[32];
			slots[10] = new int[8];
			slots[3] = new boolean[17];
			slots[11] = new short[32];
			Toolkit.initTable(this);
			return;
		case 61:
			Engine.init((short) 61, 12, 12, 2, 2, 5, 0, -1, this);
			Toolkit.initContainer(this);
			return;
		case 62:
			Engine.init((short) 62, 13, 12, 2, 2, 5, 0, -1, this);
			Toolkit.initContainer(this);
			// Seeds int 0 of the shared Engine.context with the current time in milliseconds, cast
			// to int so only the low 32 bits survive; 0x100000005 ms is stored as 5. The kind-23
			// element is registered before this container is activated.
			Toolkit.setInt(0, (int) System.currentTimeMillis(), Engine.context);
			slots[12] = new Element(23);
			Engine.register((Element) slots[12]);
			Engine.activate(this);
			return;
		case 63:
		case 88:
			Engine.init((short) 88, 2, 0, -1, 0, -1, 0, -1, this);
			Toolkit.initWidget(this);
			return;
		case 64:
			Engine.init((short) 64, 3, 0, -1, 0, -1, 0, -1, this);
			return;
		case 65:
			Engine.init((short) 65, 3, 0, -1, 1, 0, 0, -1, this);
			Toolkit.initSound(this);
			return;
		case 66:
			Engine.init((short) 66, 1, 0, -1, 0, -1, 0, -1, this);
			slots[0] = new Element(18);
			return;
		case 69:
			Engine.init((short) 69, 6, 9, 2, 0, -1, 0, -1, this);
			Toolkit.initWidget(this);
			Toolkit.setFlag(1, (short) -1, this);
			Toolkit.setFlag(8, (short) -1, this);
			return;
		case 70:
			Engine.init((short) 70, 1, 0, -1, 1, 0, 0, -1, this);
			Toolkit.setInt(0, 0, this);
			return;
		case 72:
			Engine.init((short) 72, 40, 9, 0, 33, 1, 0, -1, this);
			Engine.initScreen(this);
			Toolkit.setScreenValue(29, -1, this);
			Toolkit.setScreenValue(32, -1, this);
			Toolkit.setScreenValue(31, -1, this);
			Toolkit.setScreenValue(17, 1310760, this);
			Toolkit.setScreenValue(22, 2, this);
			return;
		case 76:
			Engine.init((short) 76, 1, 0, -1, 0, -1, 0, -1, this);
			return;
		case 77:
			Engine.init((short) 77, 1, 0, -1, 0, -1, 0, -1, this);
			slots[0] = new Element[51];
			for (int i = 0; i < ((Element[]) slots[0]).length; i++)
				((Element[]) slots[0])[i] = null;
			return;
		case 82:
			Engine.init((short) 82, 2, 0, -1, 2, 0, 0, -1, this);
			Toolkit.setInt(0, 106, this);
			return;
		case 86:
			Engine.init((short) 86, 1, 0, -1, 0, -1, 0, -1, this);
			return;
		case 90:
			Engine.init((short) 90, 10, 8, 2, 4, 5, 0, -1, this);
			Toolkit.initWidget(this);
			Toolkit.setFlag(1, (short) -1, this);
			Toolkit.setFlag(4, (short) 1, this);
			// Flag 4 is set to 1 and then, after the two links and flag 7, back to 0, so kind 90
			// ends with flag 4 at 0.
			Toolkit.setLink(2, -1, this);
			Toolkit.setLink(3, -1, this);
			Toolkit.setFlag(7, (short) 1, this);
			Toolkit.setFlag(4, (short) 0, this);
			return;
		case 92:
			Engine.init((short) 92, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 94:
			Engine.init((short) 94, 2, 0, -1, 0, -1, 0, -1, this);
			return;
		case 99:
			Engine.init((short) 99, 5, 0, -1, 1, 0, 0, -1, this);
			state = 1;
			return;
		case 100:
			Engine.init((short) 100, 6, 4, 2, 0, -1, 0, -1, this);
			Toolkit.initWidget(this);
			Toolkit.setFlag(1, (short) -1, this);
			return;
		case 102:
			Engine.init((short) 102, 3, 0, -1, 0, -1, 0, -1, this);
			slots[1] = null;
			slots[2] = null;
			// Slot 0 becomes a kind-27 library element whose name comes from the "gamelib" lookup
			// concatenated with an empty buffer. Slots 1 and 2 are parallel 106-entry element and
			// int arrays.
			slots[0] = new Element(Toolkit.concat(Engine.lookup("gamelib").data,
					new Buffer()), 27);
			slots[1] = new Element[106];
			slots[2] = new int[106];
			return;
		case 103:
			Engine.init((short) 103, 46, 9, 0, 37, 1, 0, -1, this);
			Engine.initScreen(this);
			slots[41] = null;
			slots[42] = null;
			slots[40] = null;
			Toolkit.setScreenValue(29, -1, this);
			Toolkit.setScreenValue(35, -1, this);
			Toolkit.setScreenValue(33, -1, this);
			Toolkit.setScreenValue(34, -1, this);
			Toolkit.setScreenValue(36, -1, this);
			Toolkit.setScreenValue(32, -1, this);
			Toolkit.setScreenValue(17, 1540143, this);
			Toolkit.setScreenValue(22, 2, this);
			return;
		case 105:
			Engine.init((short) 105, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 108:
			Engine.init((short) 108, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 109:
			Engine.init((short) 109, 2, 0, -1, 1, 0, 0, -1, this);
			slots[1] = null;
			Toolkit.setInt(0, -1, this);
			slots[1] = new int[9];
			// Slots 8, 7, 6, 5, 4 and 2 are enabled in that order; slots 3, 1 and 0 are not.
			Engine.enableSlot(8, this);
			Engine.enableSlot(7, this);
			Engine.enableSlot(6, this);
			Engine.enableSlot(5, this);
			Engine.enableSlot(4, this);
			Engine.enableSlot(2, this);
			return;
		case 111:
			Engine.init((short) 111, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 112:
			Engine.init((short) 112, 10, 6, 2, 2, 5, 0, -1, this);
			Toolkit.initWidget(this);
			Toolkit.setFlag(1, (short) -1, this);
			Toolkit.setFlag(4, (short) 1, this);
			return;
		case 113:
			Engine.init((short) 113, 5, 0, -1, 0, -1, 0, -1, this);
			// The kind-51 child gets a back-reference to this element in its slot 5; kind 51 is
			// initialised with 6 as its slot argument, so that index exists. Types 151 and 162 set
			// up the same link.
			slots[4] = new Element(51);
			((Element) slots[4]).slots[5] = this;
			return;
		case 115:
			Engine.init((short) 115, 2, 0, -1, 3, 0, 0, -1, this);
			slots[1] = null;
			Toolkit.setInt(1, 18, this);
			return;
		case 117:
			Engine.init((short) 117, 3, 0, -1, 0, -1, 0, -1, this);
			slots[2] = null;
			return;
		case 119:
			Engine.init((short) 119, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 120:
			Engine.init((short) 120, 42, 8, 0, 29, 1, 0, -1, this);
			Engine.initScreen(this);
			Toolkit.setScreenValue(17, 1507374, this);
			Toolkit.setScreenValue(22, 2, this);
			return;
		case 121:
			Engine.init((short) 121, 1, 0, -1, 1, 0, 0, -1, this);
			Toolkit.setInt(0, 0, this);
			Toolkit.setTimer(3, this);
			return;
		case 122:
			Engine.init((short) 122, 1, 0, -1, 0, -1, 0, -1, this);
			slots[0] = null;
			state = 5;
			height = 2;
			// state is 5, the length of this five-entry array, and height is 2.
			slots[0] = new short[] { 4, 5, 6, 8, 10 };
			return;
		case 124:
			Engine.init((short) 124, 42, 13, 0, 30, 1, 0, -1, this);
			Engine.initScreen(this);
			Toolkit.setScreenValue(29, -1, this);
			Engine.setOption(10, (short) -1, this);
			Engine.setOption(11, (short) -1, this);
			Engine.setOption(9, (short) 6, this);
			Engine.setOption(12, (short) 6, this);
			Toolkit.setScreenValue(17, 1376298, this);
			Toolkit.setScreenValue(22, 2, this);
			Engine.setOption(8, (short) 1, this);
			Engine.setOption(7, (short) 1, this);
			return;
		case 125:
			Engine.init((short) 125, 9, 0, -1, 2, 0, 0, -1, this);
			return;
		case 126:
			Engine.init((short) 126, 2, 0, -1, 3, 0, 0, -1, this);
			slots[1] = null;
			Toolkit.setInt(1, 18, this);
			return;
		case 128:
			Engine.init((short) 128, 1, 0, -1, 0, -1, 0, -1, this);
			slots[0] = new Element(86);
			return;
		case 129:
			Engine.init((short) 129, 2, 0, -1, 0, -1, 0, -1, this);
			slots[0] = new Element(188);
			return;
		case 132:
			Engine.init((short) 132, 10, 0, -1, 3, 0, 0, -1, this);
			Toolkit.setInt(2, 1000, this);
			Toolkit.setInt(0, 2523213, this);
			return;
		case 135: {
			Engine.init((short) 135, 2, 0, -1, 0, -1, 0, -1, this);
			// Both children are kind-107 elements that share the array returned by
			// Toolkit.getChildren(this) and a count of 3. They differ only in the name prefix: a
			// buffer built from 1 for slot 0 and from 2 for slot 1.
			Buffer name = new Buffer(Toolkit.concat(Engine.lookup("a").data, new Buffer()));
			slots[0] = new Element(Toolkit.concat(new Buffer(1).data, name),
					Toolkit.getChildren(this), 3, 107);
			slots[1] = new Element(
					Toolkit.concat(new Buffer(2).data, name),
					Toolkit.getChildren(this), 3, 107);
			return;
		}
		case 136:
			Engine.init((short) 136, 3, 0, -1, 0, -1, 0, -1, this);
			// state, height and x all start at -1; release for kind 136 then acts only on slots 0
			// and 2.
			state = -1;
			height = -1;
			x = -1;
			return;
		case 137:
			Engine.init((short) 137, 8, 6, 2, 1, 3, 0, -1, this);
			Toolkit.initWidget(this);
			Toolkit.setFlag(2, (short) 0, this);
			slots[5] = new Buffer();
			Toolkit.setFlag(4, (short) 1, this);
			return;
		case 139:
			Engine.init((short) 139, 2, 0, -1, 1, 0, 0, -1, this);
			return;
		case 141:
			Engine.init((short) 141, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 142:
			Engine.init((short) 142, 2, 0, -1, 3, 0, 0, -1, this);
			Toolkit.initText(this);
			return;
		case 147:
			Engine.init((short) 147, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 148:
			Engine.init((short) 148, 14, 0, -1, 18, 0, 0, -1, this);
			Toolkit.setInt(12, -1, this);
			Toolkit.setInt(7, -1, this);
			Toolkit.setInt(6, -1, this);
			height = 1;
			Toolkit.setInt(11, -1, this);
			Toolkit.setInt(17, 0, this);
			Toolkit.setInt(0, 1, this);
			Toolkit.setInt(3, -1, this);
			// Slot 11 holds three ints, all set to -1, after ints 12, 7, 6, 11 and 3 are also set
			// to -1.
			slots[11] = new int[3];
			for (int i = 0; i < ((int[]) slots[11]).length; i++)
				((int[]) slots[11])[i] = -1;
			return;
		case 150:
			Engine.init((short) 150, 62, 9, 0, 36, 1, 0, -1, this);
			Engine.initScreen(this);
			slots[40] = null;
			slots[44] = null;
			slots[45] = null;
			slots[42] = null;
			slots[43] = null;
			Toolkit.setScreenValue(35, -1, this);
			Toolkit.setScreenValue(29, -1, this);
			Toolkit.setScreenValue(30, -1, this);
			Toolkit.setScreenValue(34, -1, this);
			Toolkit.setScreenValue(32, -1, this);
			Engine.setOption(8, (short) -1, this);
			Toolkit.setScreenValue(31, -1, this);
			Toolkit.setScreenValue(17, 1114146, this);
			Toolkit.setScreenValue(22, 2, this);
			return;
		case 151:
			Engine.init((short) 151, 4, 0, -1, 3, 0, 0, -1, this);
			slots[3] = null;
			slots[2] = null;
			Toolkit.setInt(1, -1, this);
			// Slot 3 is a single row of 128 ints. Slot 2 holds the values 1 through 6 in order,
			// and slot 1 is a kind-51 child pointing back through its slot 5.
			slots[3] = new int[1][128];
			slots[2] = new int[6];
			((int[]) slots[2])[0] = 1;
			((int[]) slots[2])[1] = 2;
			((int[]) slots[2])[2] = 3;
			((int[]) slots[2])[3] = 4;
			((int[]) slots[2])[4] = 5;
			((int[]) slots[2])[5] = 6;
			slots[1] = new Element(51);
			((Element) slots[1]).slots[5] = this;
			return;
		case 153:
			Engine.init((short) 153, 4, 2, 2, 0, -1, 0, -1, this);
			Toolkit.initWidget(this);
			return;
		case 154:
			Engine.init((short) 154, 40, 7, 0, 29, 1, 0, -1, this);
			Engine.initScreen(this);
			return;
		case 155:
			Engine.init((short) 155, 1, 0, -1, 0, -1, 0, -1, this);
			return;
		case 156:
			Engine.init((short) 156, 6, 0, -1, 2, 0, 0, -1, this);
			slots[5] = null;
			slots[1] = ((Element) Toolkit.getGame().slots[12]).slots[0];
			return;
		case 157:
			Engine.init((short) 157, 45, 8, 0, 32, 1, 0, -1, this);
			Engine.initScreen(this);
			slots[40] = null;
			Toolkit.setScreenValue(31, -1, this);
			Toolkit.setScreenValue(30, -1, this);
			Toolkit.setScreenValue(17, 1081377, this);
			Toolkit.setScreenValue(22, 2, this);
			return;
		case 158:
			Engine.init((short) 158, 3, 0, -1, 1, 0, 0, -1, this);
			return;
		case 161:
			Engine.init((short) 161, 48, 10, 0, 36, 1, 0, -1, this);
			Engine.initScreen(this);
			slots[43] = new int[5];
			slots[40] = null;
			Toolkit.setScreenValue(32, -1, this);
			Toolkit.setScreenValue(30, -1, this);
			Toolkit.setScreenValue(31, -1, this);
			Toolkit.setScreenValue(29, -1, this);
			Toolkit.setScreenValue(34, -1, this);
			Engine.setOption(9, (short) -1, this);
			Toolkit.setScreenValue(17, 1277991, this);
			Toolkit.setScreenValue(22, 2, this);
			return;
		case 162:
			Engine.init((short) 162, 3, 0, -1, 5, 0, 0, -1, this);
			slots[2] = null;
			Toolkit.setInt(0, 0, this);
			slots[1] = new Element(51);
			((Element) slots[1]).slots[5] = this;
			slots[2] = new int[13];
			return;
		case 164:
			Engine.init((short) 164, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 165:
			Engine.init((short) 165, 5, 4, 2, 0, -1, 0, -1, this);
			Toolkit.initWidget(this);
			Toolkit.setFlag(1, (short) -1, this);
			return;
		case 166:
			Engine.init((short) 166, 3, 0, -1, 0, -1, 0, -1, this);
			slots[2] = null;
			slots[0] = new byte[2];
			for (int i = 0; i < 2; i++)
				((byte[]) slots[0])[i] = 0;
			return;
		case 168:
			Engine.init((short) 168, 6, 0, -1, 6, 0, 0, -1, this);
			state = 0;
			return;
		case 169:
			Engine.init((short) 169, 6, 0, -1, 1, 0, 0, -1, this);
			// java.util.Vector with initial capacity 0 that grows by 32 entries at a time.
			slots[4] = new Vector(0, 32);
			return;
		case 171:
			Engine.init((short) 171, 6, 0, -1, 0, -1, 0, -1, this);
			slots[5] = null;
			slots[4] = null;
			slots[1] = null;
			state = -1;
			return;
		case 173:
			Engine.init((short) 173, 3, 0, -1, 3, 0, 0, -1, this);
			Toolkit.initText(this);
			slots[2] = null;
			return;
		case 174:
			Engine.init((short) 174, 41, 7, 0, 36, 1, 0, -1, this);
			Engine.initScreen(this);
			Toolkit.setScreenValue(32, -1, this);
			Toolkit.setScreenValue(30, -1, this);
			Toolkit.setScreenValue(35, -1, this);
			Toolkit.setScreenValue(33, -1, this);
			Toolkit.setScreenValue(34, -1, this);
			Toolkit.setScreenValue(29, -1, this);
			Toolkit.setScreenValue(31, -1, this);
			Toolkit.setScreenValue(17, 1343529, this);
			Toolkit.setScreenValue(22, 1, this);
			return;
		case 176:
			Engine.init((short) 176, 1, 0, -1, 0, -1, 0, -1, this);
			slots[0] = null;
			slots[0] = new Node[10];
			for (int i = 0; i < 10; i++)
				((Node[]) slots[0])[i] = null;
			return;
		case 178:
			Engine.init((short) 178, 4, 0, -1, 1, 0, 0, -1, this);
			slots[3] = null;
			slots[2] = null;
			x = -1;
			state = -1;
			Toolkit.setInt(0, -1, this);
			height = -1;
			return;
		case 179:
			Engine.init((short) 179, 44, 8, 0, 37, 1, 0, -1, this);
			Engine.initScreen(this);
			slots[40] = null;
			slots[42] = null;
			slots[43] = null;
			Toolkit.setScreenValue(35, -1, this);
			Toolkit.setScreenValue(29, -1, this);
			Toolkit.setScreenValue(33, -1, this);
			Toolkit.setScreenValue(34, -1, this);
			Toolkit.setScreenValue(17, 1409067, this);
			Toolkit.setScreenValue(22, 2, this);
			return;
		case 181:
			Engine.init((short) 181, 41, 8, 0, 31, 1, 0, -1, this);
			Engine.initScreen(this);
			Toolkit.setScreenValue(17, 1212453, this);
			Toolkit.setScreenValue(22, 2, this);
			slots[40] = new Element(178);
			return;
		case 182:
			Engine.init((short) 182, 2, 0, -1, 0, -1, 0, -1, this);
			return;
		case 185:
			Engine.init((short) 185, 2, 0, -1, 3, 0, 0, -1, this);
			slots[1] = null;
			Toolkit.setInt(1, 18, this);
			return;
		case 186:
			Engine.init((short) 186, 3, 0, -1, 0, -1, 0, -1, this);
			Toolkit.initWidget(this);
			slots[2] = new short[3];
			return;
		case 187:
			Engine.init((short) 187, 44, 8, 0, 36, 1, 0, -1, this);
			Engine.initScreen(this);
			slots[40] = null;
			slots[41] = null;
			Toolkit.setScreenValue(29, -1, this);
			Toolkit.setScreenValue(35, -1, this);
			Toolkit.setScreenValue(33, -1, this);
			Toolkit.setScreenValue(34, -1, this);
			Toolkit.setScreenValue(32, -1, this);
			Toolkit.setScreenValue(17, 1179684, this);
			Toolkit.setScreenValue(22, 2, this);
			return;
		case 188:
			Engine.init((short) 188, 1, 0, -1, 0, -1, 0, -1, this);
			y = 255;
			return;
		case 189:
			Engine.init((short) 189, 0, 0, -1, 0, -1, 0, -1, this);
			return;
		case 190:
			Engine.init((short) 190, 3, 0, -1, 1, 0, 0, -1, this);
			slots[1] = new Element[4];
			slots[2] = new int[4];
			return;
		default:
			Engine.init((short) 191, 43, 7, 0, 33, 1, 0, -1, this);
			Engine.initScreen(this);
			slots[41] = null;
			slots[40] = null;
			Toolkit.setScreenValue(31, -1, this);
			Toolkit.setScreenValue(30, -1, this);
			Toolkit.setScreenValue(29, -1, this);
			Toolkit.setScreenValue(32, -1, this);
			Toolkit.setScreenValue(17, 1572912, this);
			Toolkit.setScreenValue(22, 2, this);
			return;
		}
	}

	/**
	 * Tears this element down according to its kind. It releases owned child elements, detaches
	 * others with Engine.setParent(null, ...), unloads resources from slot 5 by byte code and
	 * unsets flags on slot 4. It then calls one closing Toolkit call: closeScreen, finishTask,
	 * finishAction, finishEffect or finish. Slots are mostly nulled right after their contents are
	 * released, so the null checks skip parts already cleared. Unlisted kinds fall to the widget
	 * release in default.
	 */
	public void release() {
		switch (kind) {
		case 2:
			((Element) slots[40]).release();
			if (slots[5] != null) {
				if (Toolkit.isPending((byte) 19, (Element) slots[4]))
					Toolkit.fireEvent(this);
				Toolkit.unload((byte) 19, (Element) slots[5]);
			}
			Toolkit.closeScreen(this);
			return;

		case 11:
			// Only in Toolkit state 23 is the slot-17 element detached and the slot-18 element
			// moved under slot 9 and refreshed. Child 19 of slot 4 is then assigned entry 0 from
			// slot 7's list and then from slot 6's. Kinds 50 and 144 repeat this with state 25 and
			// child 20.
			if (Toolkit.getState(this) == 23) {
				Engine.setParent(null, (Element) slots[17]);
				slots[17] = null;
				Engine.setParent((Element) slots[9], (Element) slots[18]);
				Engine.refresh((Element) slots[18]);
				Element target = Engine.findChild(19, (Element) slots[4]);
				Engine.assign(target, Engine.entry(0, (Element) ((Element) slots[7]).slots[0]));
				Engine.assign(target, Engine.entry(0, (Element) ((Element) slots[6]).slots[0]));
			}
			if (slots[16] != null) {
				((Element) slots[16]).release();
				slots[16] = null;
			}
			slots[15] = null;
			Toolkit.finishTask(this);
			return;

		case 14:
			Engine.setActive(true, this);
			return;

		case 16:
			if (slots[12] != null) {
				Engine.setParent(null, (Element) slots[12]);
				slots[12] = null;
			}
			if (slots[9] != null)
				Engine.dispose((Element) slots[9]);
			Toolkit.finishEffect(this);
			return;

		case 25:
			if (slots[16] != null)
				((Element) slots[16]).state = height;
			if (slots[8] != null)
				Engine.detachFrom((Element) slots[8], (Element) Toolkit.getGame().slots[8]);
			slots[15] = null;
			Toolkit.finishTask(this);
			return;

		case 26:
		case 181:
			if (slots[5] != null)
				Toolkit.unload((byte) 41, (Element) slots[5]);
			Toolkit.releaseItems(this);
			slots[36] = null;
			slots[37] = null;
			if (slots[5] != null)
				Toolkit.unload((byte) 50, (Element) slots[5]);
			Toolkit.closeScreen(this);
			return;

		case 28:
			if (slots[17] != null) {
				((Element) slots[17]).release();
				slots[17] = null;
			}
			if (slots[18] != null) {
				((Element) slots[18]).release();
				slots[18] = null;
			}
			if (slots[16] != null) {
				((Element) slots[16]).release();
				slots[16] = null;
			}
			Toolkit.finishAction(this);
			return;

		case 29:
			if (slots[5] != null)
				Toolkit.unload((byte) 19, (Element) slots[5]);
			if (slots[41] != null) {
				Engine.setParent(null, (Element) slots[41]);
				slots[41] = null;
			}
			if (Toolkit.isSet((byte) 38, (Element) slots[4]))
				Toolkit.unset((byte) 38, (Element) slots[4]);
			((Element) slots[40]).release();
			Toolkit.closeScreen(this);
			return;

		case 30:
			if (slots[22] != null) {
				((Element) slots[22]).release();
				slots[22] = null;
			}
			// Resets the element at slot 16 of the game's slot-12 element, clears this element's
			// target, then puts int 5 back to -1 as the constructor had it.
			Toolkit.reset((Element) ((Element) Toolkit.getGame().slots[12]).slots[16]);
			Engine.resetTarget(this);
			if (slots[18] != null) {
				((Element) slots[18]).release();
				slots[18] = null;
			}
			Toolkit.setInt(5, -1, this);
			Toolkit.finishAction(this);
			return;

		case 33:
			Toolkit.finish(this);
			return;

		case 43:
			if (kind != 150)
				Engine.leaveScreen(this);
			else
				Engine.leaveMenu(this);
			if (slots[52] != null)
				slots[52] = null;
			// The bound comes from Engine.getCount(33, this) and is read again on each pass. Each
			// non-null cell in slot 42 is detached and its entry cleared.
			for (int i = 0; i < Engine.getCount(33, this); i++)
				if (((Cell[]) slots[42])[i] != null) {
					Engine.setParent(null, ((Cell[]) slots[42])[i]);
					((Cell[]) slots[42])[i] = null;
				}
			// Resources 18, 49, 19 and 31 are unloaded in that order, with slot 50 dropped between
			// the first two, before flags 32 and 48 on slot 4 are unset.
			Toolkit.unload((byte) 18, (Element) slots[5]);
			slots[50] = null;
			Toolkit.unload((byte) 49, (Element) slots[5]);
			Toolkit.unload((byte) 19, (Element) slots[5]);
			Toolkit.unload((byte) 31, (Element) slots[5]);
			Toolkit.unset((byte) 32, (Element) slots[4]);
			Toolkit.unset((byte) 48, (Element) slots[4]);
			Toolkit.closeScreen(this);
			return;

		case 47:
			if (slots[4] != null)
				Engine.setParent(null, this);
			if (slots[1] != null) {
				((Element) slots[1]).release();
				slots[1] = null;
			}
			if (slots[2] != null) {
				((Element) slots[2]).release();
				slots[2] = null;
			}
			if (slots[0] != null) {
				Engine.dispose((Element) slots[0]);
				slots[0] = null;
			}
			return;

		case 50:
		case 144:
			if (Toolkit.getState(this) == 25) {
				Engine.setParent(null, (Element) slots[17]);
				slots[17] = null;
				Engine.setParent((Element) slots[9], (Element) slots[18]);
				Engine.refresh((Element) slots[18]);
				Element target = Engine.findChild(20, (Element) slots[4]);
				Engine.assign(target, Engine.entry(0, (Element) ((Element) slots[7]).slots[0]));
				Engine.assign(target, Engine.entry(0, (Element) ((Element) slots[6]).slots[0]));
			}
			if (slots[16] != null) {
				((Element) slots[16]).release();
				slots[16] = null;
			}
			Toolkit.finishAction(this);
			return;

		case 52:
			if (slots[17] != null) {
				((Element) slots[17]).release();
				slots[17] = null;
			}
			if (slots[18] != null) {
				((Element) slots[18]).release();
				slots[18] = null;
			}
			if (slots[16] != null) {
				((Element) slots[16]).release();
				slots[16] = null;
			}
			Toolkit.finishAction(this);
			return;

		case 53:
		case 72:
		case 154:
			Toolkit.closeScreen(this);
			return;

		case 60: {
			if (slots[16] != null) {
				((Element) slots[16]).release();
				slots[16] = null;
			}
			if (slots[17] != null) {
				((Element) slots[17]).release();
				slots[17] = null;
			}
			// State 7 on slot 10 is stopped only if Engine.hasState also reports it, but it is
			// cleared whenever Toolkit.isSet finds it set; state 6 is stopped and cleared whenever
			// set.
			Element target = (Element) slots[10];
			if (Toolkit.isSet((byte) 7, target)) {
				if (Engine.hasState((byte) 7, target))
					Toolkit.stop((byte) 7, target);
				Engine.clearState((byte) 7, target);
			}
			if (Toolkit.isSet((byte) 6, target)) {
				Toolkit.stop((byte) 6, target);
				Engine.clearState((byte) 6, target);
			}
			slots[15] = null;
			Toolkit.finishTask(this);
			return;
		}

		case 63:
			// Detaches this element and drops slot 4, which layout for kind 63 reads as the inner
			// fill colour.
			Engine.setParent(null, this);
			slots[4] = null;
			return;

		case 67:
			if (slots[12] != null) {
				Engine.setParent(null, (Element) slots[12]);
				slots[12] = null;
			}
			if (slots[9] != null) {
				((Element) slots[9]).release();
				slots[9] = null;
			}
			if (slots[10] != null)
				Engine.dispose((Element) slots[10]);
			Toolkit.finishEffect(this);
			return;

		case 79:
			if (slots[16] != null) {
				Engine.setParent(null, (Element) slots[16]);
				slots[16] = null;
			}
			if (slots[11] != null)
				Engine.dispose((Element) slots[11]);
			Toolkit.finishEffect(this);
			return;

		case 80: {
			// Saves the game's state, resets shared game tables and its panel, releases each owned
			// sub-element in a fixed order, and finally deactivates the game's slot-18 element
			// before finishing.
			Element game = Toolkit.getGame();
			Engine.saveState(game);
			// Zeroes each of the first 121 entries of the game's slot-10 short array whose value
			// equals its own index. An entry 5 holding 5 becomes 0, while entry 5 holding 7 stays
			// 7.
			for (short s = 0; s < 121; s++)
				if (((short[]) game.slots[10])[s] == s)
					((short[]) game.slots[10])[s] = 0;
			// Clears the panel at slot 15 of the game's slot-12 element, then disposes of the
			// object in slot 0 of that panel's slot-1 element.
			Toolkit.clearPanel((Element) ((Element) game.slots[12]).slots[15]);
			Element panel = (Element) ((Element) ((Element) game.slots[12]).slots[15]).slots[1];
			if (panel.slots[0] != null) {
				Engine.dispose((Element) panel.slots[0]);
				panel.slots[0] = null;
			}
			if (slots[24] != null) {
				((Element) slots[24]).release();
				slots[24] = null;
			}
			if (slots[20] != null) {
				((Element) slots[20]).release();
				slots[20] = null;
			}
			if (slots[21] != null) {
				((Element) slots[21]).release();
				slots[21] = null;
			}
			if (slots[22] != null) {
				((Element) slots[22]).release();
				slots[22] = null;
			}
			if (slots[23] != null) {
				((Element) slots[23]).release();
				slots[23] = null;
			}
			if (slots[19] != null) {
				((Element) slots[19]).release();
				slots[19] = null;
			}
			// Slot 17 is released only while Engine.isAttached reports it, but the slot is nulled
			// either way.
			if (slots[17] != null && Engine.isAttached((Element) slots[17]))
				((Element) slots[17]).release();
			slots[17] = null;
			Toolkit.releaseHud(this);
			if (slots[29] != null) {
				((Element) slots[29]).release();
				slots[29] = null;
			}
			if (slots[13] != null) {
				((Element) slots[13]).release();
				slots[13] = null;
			}
			if (slots[32] != null) {
				Engine.setParent(null, (Element) slots[32]);
				slots[32] = null;
			}
			if (slots[31] != null) {
				Engine.setParent(null, (Element) slots[31]);
				slots[31] = null;
			}
			Toolkit.releaseWorld(this);
			// Posts event 6 with value 11 to slot 11, the object the constructor shared from the
			// game's slot-12 element, before the game's slot-18 element is deactivated.
			if (slots[11] != null)
				Engine.post((byte) 6, 11, (Element) slots[11]);
			Engine.setActive(false, (Element) ((Element) game.slots[12]).slots[18]);
			Toolkit.finish(this);
			return;
		}

		case 85:
			if (slots[17] != null) {
				((Element) slots[17]).release();
				slots[17] = null;
			}
			if (slots[18] != null) {
				((Element) slots[18]).release();
				slots[18] = null;
			}
			if (slots[16] != null) {
				((Element) slots[16]).release();
				slots[16] = null;
			}
			Toolkit.finishAction(this);
			return;

		case 89:
			if (slots[16] != null) {
				// Clears only the first Toolkit.getInt(5) entries, then resets that count to 0.
				// With a count of 3, entries 0 to 2 are nulled and any later ones are dropped with
				// the array.
				for (int i = 0; i < Toolkit.getInt(5, this); i++)
					((Element[]) slots[16])[i] = null;
			}
			slots[16] = null;
			Toolkit.setInt(5, 0, this);
			Toolkit.finishAction(this);
			return;

		case 94:
			if (slots[1] != null) {
				// This element is detached only while Engine.isAttached reports slot 1, but slot 1
				// is disposed of and nulled whenever it is set.
				if (Engine.isAttached((Element) slots[1]))
					Engine.setParent(null, this);
				Engine.dispose((Element) slots[1]);
				slots[1] = null;
			}
			return;

		case 96:
			if (slots[16] != null) {
				((Element) slots[16]).release();
				slots[16] = null;
			}
			if (slots[17] != null) {
				((Element) slots[17]).release();
				slots[17] = null;
			}
			slots[19] = null;
			Toolkit.finishAction(this);
			return;

		case 99:
			if (slots[4] != null)
				Engine.setParent(null, this);
			// The slot-3 element is detached from the game's slot-8 element only while
			// Engine.isRegistered reports it.
			if (slots[3] != null && Engine.isRegistered((Element) slots[3]))
				Engine.detachFrom((Element) slots[3], (Element) Toolkit.getGame().slots[8]);
			if (slots[1] != null) {
				Engine.dispose((Element) slots[1]);
				slots[1] = null;
			}
			return;

		case 103:
			// Slot 41 is walked up to count 31, and slots 40 and 42 together up to count 36 with
			// the same index. Each non-null cell is detached and its entry nulled.
			for (int i = 0; i < Engine.getCount(31, this); i++)
				if (((Cell[]) slots[41])[i] != null) {
					Engine.setParent(null, ((Cell[]) slots[41])[i]);
					((Cell[]) slots[41])[i] = null;
				}
			for (int i = 0; i < Engine.getCount(36, this); i++) {
				if (((Cell[]) slots[40])[i] != null) {
					Engine.setParent(null, ((Cell[]) slots[40])[i]);
					((Cell[]) slots[40])[i] = null;
				}
				if (((Cell[]) slots[42])[i] != null) {
					Engine.setParent(null, ((Cell[]) slots[42])[i]);
					((Cell[]) slots[42])[i] = null;
				}
			}
			// Unloads 20 and 21 before dropping slots 44 and 45, and unloads 18 before dropping
			// slot 43, all only when slot 5 is set.
			if (slots[5] != null) {
				Toolkit.unload((byte) 20, (Element) slots[5]);
				Toolkit.unload((byte) 21, (Element) slots[5]);
			}
			slots[44] = null;
			slots[45] = null;
			if (slots[5] != null)
				Toolkit.unload((byte) 18, (Element) slots[5]);
			slots[43] = null;
			Toolkit.closeScreen(this);
			return;

		case 104:
		case 145:
			// Kinds 104 and 145 reset the element at slot 16 of the game's slot-12 element before
			// finishing.
			Toolkit.reset((Element) ((Element) Toolkit.getGame().slots[12]).slots[16]);
			Toolkit.finishAction(this);
			return;

		case 114:
			if (slots[12] != null) {
				Engine.setParent(null, (Element) slots[12]);
				slots[12] = null;
			}
			if (slots[9] != null)
				Engine.dispose((Element) slots[9]);
			Toolkit.finishEffect(this);
			return;

		case 117:
			if (slots[0] != null) {
				Engine.dispose((Element) slots[0]);
				slots[0] = null;
			}
			return;

		case 120:
			if (slots[41] != null) {
				Engine.setParent(null, (Element) slots[41]);
				slots[41] = null;
			}
			if (slots[40] != null) {
				Engine.setParent(null, (Element) slots[40]);
				slots[40] = null;
			}
			Toolkit.closeScreen(this);
			return;

		case 123:
			Toolkit.finishEffect(this);
			return;

		case 124:
			if (slots[40] != null) {
				Engine.setParent(null, (Element) slots[40]);
				slots[40] = null;
			}
			if (slots[41] != null) {
				Engine.setParent(null, (Element) slots[41]);
				slots[41] = null;
			}
			if (Toolkit.isSet((byte) 37, (Element) slots[4]))
				Toolkit.unset((byte) 37, (Element) slots[4]);
			Toolkit.closeScreen(this);
			return;

		case 127:
			Toolkit.finishAction(this);
			return;

		case 131:
			Toolkit.stopEffect(this);
			if (slots[12] != null) {
				Engine.setParent(null, (Element) slots[12]);
				slots[12] = null;
			}
			if (slots[10] != null)
				Engine.dispose((Element) slots[10]);
			Toolkit.finishEffect(this);
			return;

		case 134:
			if (slots[18] != null) {
				((Element) slots[18]).release();
				slots[18] = null;
			}
			if (slots[19] != null) {
				((Element) slots[19]).release();
				slots[19] = null;
			}
			if (slots[20] != null)
				slots[20] = null;
			if (slots[17] != null)
				slots[17] = null;
			if (slots[16] != null)
				slots[16] = null;
			slots[15] = null;
			Toolkit.finishTask(this);
			return;

		case 136:
			if (slots[0] != null)
				Engine.setParent(null, (Element) slots[0]);
			if (slots[2] != null)
				Engine.detachFrom((Element) slots[2], (Element) Toolkit.getGame().slots[8]);
			return;

		case 143:
			slots[15] = null;
			Toolkit.finishTask(this);
			return;

		case 149: {
			Element target = (Element) ((Element) Toolkit.getGame().slots[12]).slots[0];
			int event = -1;
			int found = 0;
			// Picks the flag to unset from the Toolkit state: 3 unsets flag 8 and 4 unsets flag 9
			// on slot 0 of the game's slot-12 element. In any other state nothing is unset and
			// found stays 0.
			if (Toolkit.getState(this) == 3) {
				event = 8;
				found = 1;
			}
			if (Toolkit.getState(this) == 4) {
				event = 9;
				found = 1;
			}
			if (found != 0)
				Toolkit.unset((byte) event, target);
			Toolkit.finish(this);
			return;
		}

		case 150:
			if (kind != 150)
				Engine.leaveScreen(this);
			else
				Engine.leaveMenu(this);
			slots[40] = null;
			if (slots[58] != null)
				slots[58] = null;
			if (slots[60] != null)
				slots[60] = null;
			if (slots[5] != null) {
				Toolkit.unload((byte) 47, (Element) slots[5]);
				Toolkit.unload((byte) 49, (Element) slots[5]);
				Toolkit.unload((byte) 19, (Element) slots[5]);
				Toolkit.unload((byte) 27, (Element) slots[5]);
			}
			// The five flags are unset together, and only when flag 30 is set on slot 4.
			if (Toolkit.isSet((byte) 30, (Element) slots[4])) {
				Toolkit.unset((byte) 30, (Element) slots[4]);
				Toolkit.unset((byte) 28, (Element) slots[4]);
				Toolkit.unset((byte) 46, (Element) slots[4]);
				Toolkit.unset((byte) 48, (Element) slots[4]);
				Toolkit.unset((byte) 29, (Element) slots[4]);
			}
			Toolkit.closeScreen(this);
			return;

		case 152:
			if (slots[16] != null) {
				((Element) slots[16]).release();
				slots[16] = null;
			}
			if (slots[17] != null) {
				((Element) slots[17]).release();
				slots[17] = null;
			}
			slots[15] = null;
			Toolkit.finishTask(this);
			return;

		case 156:
			if (slots[4] != null)
				Engine.setParent(null, (Element) slots[4]);
			// Flags 23 and 24 on slot 1 are unset together, and only when flag 23 is set.
			if (Toolkit.isSet((byte) 23, (Element) slots[1])) {
				Toolkit.unset((byte) 23, (Element) slots[1]);
				Toolkit.unset((byte) 24, (Element) slots[1]);
			}
			return;

		case 157:
			Toolkit.releaseFrame((Frame) slots[12], this);
			if (slots[5] != null)
				Toolkit.unload((byte) 26, (Element) slots[5]);
			if (slots[40] != null) {
				// Walks a fixed 20 cells; kind 161 walks 4 and kinds 179 and 191 walk 10 in slot
				// 40.
				for (int i = 0; i < 20; i++)
					if (((Cell[]) slots[40])[i] != null) {
						Engine.setParent(null, ((Cell[]) slots[40])[i]);
						((Cell[]) slots[40])[i] = null;
					}
			}
			if (slots[5] != null)
				Toolkit.unload((byte) 18, (Element) slots[5]);
			slots[43] = null;
			if (slots[5] != null)
				Toolkit.unload((byte) 25, (Element) slots[5]);
			Toolkit.closeScreen(this);
			return;

		case 161:
			Engine.setOption(9, (short) -1, this);
			if (slots[44] != null)
				slots[44] = null;
			if (slots[5] != null)
				Toolkit.unload((byte) 35, (Element) slots[5]);
			if (slots[40] != null) {
				// Unloading resource 18 and dropping slot 45 happen only inside this branch, that
				// is only when slot 40 is set.
				for (int i = 0; i < 4; i++)
					if (((Cell[]) slots[40])[i] != null) {
						Engine.setParent(null, ((Cell[]) slots[40])[i]);
						((Cell[]) slots[40])[i] = null;
					}
				Toolkit.unload((byte) 18, (Element) slots[5]);
				slots[45] = null;
			}
			slots[46] = null;
			slots[47] = null;
			Toolkit.closeScreen(this);
			return;

		case 163:
			Toolkit.finishTask(this);
			return;

		case 167:
			Engine.cancel(this);
			if (slots[13] != null) {
				Engine.setParent(null, (Element) slots[13]);
				slots[13] = null;
			}
			if (slots[11] != null) {
				((Element) slots[11]).release();
				slots[11] = null;
			}
			if (slots[10] != null)
				Engine.dispose((Element) slots[10]);
			Toolkit.finishEffect(this);
			return;

		case 168:
			// A queued element is removed from the Vector in slot 4 of Engine.context. Otherwise
			// only its own slot 4 is dropped; state returns to 0 in both paths.
			if (Engine.isQueued(this)) {
				((Vector) Engine.context.slots[4]).removeElement(this);
				state = 0;
				return;
			}
			slots[4] = null;
			state = 0;
			return;

		case 171:
			Toolkit.stopPlayer(this);
			if (slots[2] != null) {
				Engine.dispose((Element) slots[2]);
				slots[2] = null;
			}
			return;

		case 172: {
			// In Toolkit state 17 only, the slot-18 element is detached, slot 16 is released, and
			// slots 15 and 17 are moved under slot 9 and refreshed; slot 17 is nulled after being
			// moved.
			if (Toolkit.getState(this) == 17) {
				Engine.setParent(null, (Element) slots[18]);
				slots[18] = null;
				((Element) slots[16]).release();
				slots[16] = null;
				Engine.setParent((Element) slots[9], (Element) slots[15]);
				Engine.refresh((Element) slots[15]);
				Engine.setParent((Element) slots[9], (Element) slots[17]);
				Engine.refresh((Element) slots[17]);
				slots[17] = null;
			}
			Toolkit.update((Element) ((Element) Toolkit.getGame().slots[12]).slots[22]);
			Element progress = (Element) ((Element) Toolkit.getGame().slots[12]).slots[22];
			// Bit 0 of the progress element's int 0 gates a one-time cleanup: a post to the game's
			// slot-0 element, release of its slot-18 element and four keys cleared on the world
			// element.
			if ((Toolkit.getInt(0, progress) & 1) != 0) {
				Element game = Toolkit.getGame();
				Element world = (Element) ((Element) game.slots[12]).slots[8];
				Engine.post((byte) 0, 2, (Element) ((Element) game.slots[12]).slots[0]);
				((Element) ((Element) game.slots[12]).slots[18]).release();
				Engine.clearKey(-2143977370, world);
				Engine.clearKey(3309669, world);
				Engine.clearKey(3145824, world);
				Engine.clearKey(2326599, world);
				// Clears only bit 0 so the cleanup does not run again; a value of 5 becomes 4 and
				// the other bits stay.
				Toolkit.setInt(0, Toolkit.getInt(0, progress) & ~1, progress);
			}
			Toolkit.finishAction(this);
			return;
		}

		case 174:
			if (slots[40] != null) {
				Engine.setParent(null, (Element) slots[40]);
				slots[40] = null;
			}
			if (slots[5] != null)
				Toolkit.unload((byte) 50, (Element) slots[5]);
			if (Toolkit.isSet((byte) 36, (Element) slots[4]))
				Toolkit.unset((byte) 36, (Element) slots[4]);
			Toolkit.closeScreen(this);
			return;

		case 177:
			Toolkit.empty((Element) slots[3]);
			Toolkit.empty((Element) slots[4]);
			// Walks the node chain that Engine.first returns for the slot-1 cursor and releases
			// each node's element, skipping nodes that hold none.
			for (Node node = Engine.first((Cursor) slots[1]); node != null; node = node.next)
				if (node.element != null)
					node.element.release();
			return;

		case 179:
			if (slots[40] != null) {
				// Besides detaching the ten cells, nulls row i of the short[][] arrays in slots 42
				// and 43, then drops all three slots.
				for (int i = 0; i < 10; i++) {
					if (((Cell[]) slots[40])[i] != null) {
						Engine.setParent(null, ((Cell[]) slots[40])[i]);
						((Cell[]) slots[40])[i] = null;
					}
					((short[][]) slots[42])[i] = null;
					((short[][]) slots[43])[i] = null;
				}
			}
			slots[40] = null;
			slots[42] = null;
			slots[43] = null;
			if (slots[5] != null)
				Toolkit.unload((byte) 21, (Element) slots[5]);
			slots[41] = null;
			Toolkit.closeScreen(this);
			return;

		case 183:
			if (slots[11] != null) {
				Engine.setParent(null, (Element) slots[11]);
				slots[11] = null;
			}
			if (slots[9] != null)
				Engine.dispose((Element) slots[9]);
			Toolkit.finishEffect(this);
			return;

		case 187:
			// Slots 40 and 41 are walked together up to Engine.getCount(33, this), so both arrays
			// need at least that many entries.
			for (int i = 0; i < Engine.getCount(33, this); i++) {
				if (((Cell[]) slots[40])[i] != null) {
					Engine.setParent(null, ((Cell[]) slots[40])[i]);
					((Cell[]) slots[40])[i] = null;
				}
				if (((Cell[]) slots[41])[i] != null) {
					Engine.setParent(null, ((Cell[]) slots[41])[i]);
					((Cell[]) slots[41])[i] = null;
				}
			}
			if (slots[5] != null) {
				Toolkit.unload((byte) 21, (Element) slots[5]);
				Toolkit.unload((byte) 34, (Element) slots[5]);
				Toolkit.unload((byte) 33, (Element) slots[5]);
			}
			slots[42] = null;
			slots[43] = null;
			Toolkit.closeScreen(this);
			return;

		case 191:
			// The event fires only when flag 19 on slot 4 is both set and pending.
			if (Toolkit.isSet((byte) 19, (Element) slots[4])
					&& Toolkit.isPending((byte) 19, (Element) slots[4]))
				Toolkit.fireEvent(this);
			if (slots[5] != null)
				Toolkit.unload((byte) 19, (Element) slots[5]);
			if (slots[5] != null) {
				Toolkit.unload((byte) 39, (Element) slots[5]);
				Toolkit.unload((byte) 40, (Element) slots[5]);
			}
			if (slots[41] != null) {
				for (int i = 0; i < Engine.getCount(32, this); i++)
					if (((Cell[]) slots[41])[i] != null) {
						Engine.setParent(null, ((Cell[]) slots[41])[i]);
						((Cell[]) slots[41])[i] = null;
					}
				slots[41] = null;
			}
			if (slots[40] != null) {
				for (int i = 0; i < 10; i++)
					if (((Cell[]) slots[40])[i] != null) {
						Engine.setParent(null, ((Cell[]) slots[40])[i]);
						((Cell[]) slots[40])[i] = null;
					}
			}
			slots[40] = null;
			Toolkit.closeScreen(this);
			return;

		default:
			Toolkit.releaseWidget(this);
			// The rest serves the larger kinds; a smaller one owns no slots 7 and 8, and a text's
			// slots[4] is its shared font.
			if (slots.length < 9)
				return;
			if (slots[8] != null)
				Engine.setParent(null, (Element) slots[8]);
			slots[7] = null;
			// instanceof is false for null, so these checks also skip empty slots and slots
			// holding arrays or buffers rather than elements.
			if (slots[3] instanceof Element) {
				((Element) slots[3]).release();
				slots[3] = null;
			}
			if (slots[4] instanceof Element) {
				((Element) slots[4]).release();
				slots[4] = null;
			}
			if (slots[1] instanceof Element) {
				Engine.dispose((Element) slots[1]);
				slots[1] = null;
			}
			return;
		}
	}

	/**
	 * Builds kind 110, a byte array of size entries with int 0 holding size, or kind 91, a set of
	 * tables. Any other type builds text kind 173, with size * 2 shorts in slot 2 and its slot-1
	 * Vector resized to size. That gives two shorts per Vector entry, matching what load reads for
	 * kind 173.
	 */
	public Element(int size, int type) {
		if (type != 110) {
			if (type != 91) {
				Engine.init((short) 173, 3, 0, -1, 3, 0, 0, -1, this);
				Toolkit.initText(this);
				slots[2] = null;
				slots[2] = new short[size * 2];
				((Vector) slots[1]).setSize(size);
				return;
			}
			Engine.init((short) 91, 9, 0, -1, 5, 0, 0, -1, this);
			slots[6] = null;
			slots[3] = null;
			slots[1] = null;
			slots[7] = null;
			slots[8] = null;
			slots[4] = null;
			slots[5] = null;
			Toolkit.setInt(0, size, this);
			// Int 3 is set to 50 and then read back as the length and loop bound for slot 1, so
			// slot 1 gets 50 new kind-55 elements. Slot 6 holds 51 ints set to -1, and slot 4 has
			// size entries.
			Toolkit.setInt(3, 50, this);
			slots[3] = new Element[10];
			for (int i = 0; i < 10; i++)
				((Element[]) slots[3])[i] = null;
			slots[6] = new int[51];
			for (int i = 0; i < 51; i++)
				((int[]) slots[6])[i] = -1;
			slots[1] = new Element[Toolkit.getInt(3, this)];
			for (int i = 0; i < Toolkit.getInt(3, this); i++)
				((Element[]) slots[1])[i] = new Element(55);
			slots[4] = new Element[Toolkit.getInt(0, this)];
			slots[5] = new Element[4];
			return;
		}
		Engine.init((short) 110, 2, 0, -1, 2, 0, 0, -1, this);
		slots[1] = null;
		Toolkit.setInt(0, size, this);
		slots[1] = new byte[size];
	}

	/**
	 * Type 60 builds kind 60 from bounds. Every other type builds view kind 149 with int 3 fixed
	 * at 1, and both store option as int 4.
	 */
	public Element(int first, int second, int option, int type) {
		if (type != 60) {
			Engine.init((short) 149, 10, 0, -1, 6, 0, 0, -1, this);
			Toolkit.initView(first, second, this);
			Toolkit.setInt(4, option, this);
			Toolkit.setInt(3, 1, this);
			return;
		}
		Engine.init((short) 60, 18, 0, -1, 5, 0, 0, -1, this);
		Engine.initBounds(first, second, this);
		Toolkit.setInt(4, option, this);
	}

	/**
	 * Type 49 builds kind 49 with 10 slots; every other type builds kind 10 with 9. Both are then
	 * filled by Toolkit.initGrid from data.
	 */
	public Element(int data[], int type) {
		if (type != 49) {
			Engine.init((short) 10, 9, 3, 0, 3, 1, 0, -1, this);
			Toolkit.initGrid(data, this);
			return;
		}
		Engine.init((short) 49, 10, 3, 0, 3, 1, 0, -1, this);
		Toolkit.initGrid(data, this);
	}

	/**
	 * Type 144 builds kind 144 and every other type builds kind 50; both pass the five ints to
	 * Engine.initArea.
	 */
	public Element(int first, int second, int third, int fourth, int fifth, int type) {
		if (type != 144) {
			Engine.init((short) 50, 19, 0, -1, 8, 0, 0, -1, this);
			Engine.initArea(first, second, third, fourth, fifth, this);
			return;
		}
		Engine.init((short) 144, 19, 0, -1, 8, 0, 0, -1, this);
		Engine.initArea(first, second, third, fourth, fifth, this);
	}

	/**
	 * Type 27 keeps a copy of name in slot 1 and loads it as a library. Any other type builds kind
	 * 38: it sets up a path in slot 2 from two text entries around name and opens stream 0.
	 */
	public Element(Buffer name, int type) {
		if (type != 27) {
			Engine.init((short) 38, 4, 0, -1, 5, 0, 0, -1, this);
			slots[1] = new byte[4];
			slots[2] = new Buffer();
			Buffer path = Toolkit.concat(name.data, Engine.text((byte) 47));
			Toolkit.copy(Toolkit.concat(Engine.text((byte) 46).data, path), (Buffer) slots[2]);
			Toolkit.openStream(0, this);
			// The header is read only when slot 3 is non-null after openStream; otherwise the ints
			// stay as init left them.
			if (slots[3] != null) {
				Toolkit.setInt(1, 4096, this);
				Toolkit.setInt(4, Toolkit.getInt(1, this), this);
				int start = Engine.readInt(this);
				int end = Engine.readInt(this);
				Toolkit.setInt(2, Toolkit.getInt(2, this) + 8, this);
				// A start of 0, or an end below start, collapses start onto end. Start 0 with end
				// 100 gives 100, and start 120 with end 100 also gives 100. Ints 4 and 3 then take
				// start and int 1 takes end.
				if (start == 0 || end < start)
					start = end;
				Toolkit.setInt(4, start, this);
				Toolkit.setInt(1, end, this);
				Toolkit.setInt(3, start, this);
				Toolkit.closeStream(0, this);
			}
			return;
		}
		Engine.init((short) 27, 3, 0, -1, 0, -1, 0, -1, this);
		slots[2] = null;
		slots[1] = new Buffer(name);
		Toolkit.loadLibrary(this);
	}

	public Element(int index, byte initialState) {
		Engine.init((short) 159, 2, 0, -1, 2, 0, 0, -1, this);
		// state takes the byte argument. Slot 1 shares the game's slot-9 element and hides it, and
		// ints 0 and 1 start at 0.
		state = initialState;
		slots[1] = ((Element) Toolkit.getGame().slots[12]).slots[9];
		Engine.setVisible(false, (Element) slots[1]);
		Toolkit.setInt(1, 0, this);
		Toolkit.setInt(0, 0, this);
	}

	public Element(Buffer first, Buffer second, int type) {
		Engine.init((short) 97, 3, 0, -1, 1, 0, 0, -1, this);
		slots[2] = new Buffer(first);
		slots[1] = new Buffer(second);
	}

	public Element(Buffer path, byte mode, int flags) {
		Engine.init((short) 8, 4, 0, -1, 4, 0, 0, -1, this);
		Toolkit.initFile(path, mode, flags, true, this);
	}

	public Element(int first, int second, int third, int fourth, int fifth, int sixth, int seventh) {
		// Bounds take the first two ints. The rest are stored out of order: third to int 6, fourth
		// to int 7, fifth to int 8, sixth to int 4 and seventh to int 5.
		Engine.init((short) 11, 19, 0, -1, 9, 0, 0, -1, this);
		Engine.initBounds(first, second, this);
		Toolkit.setInt(6, third, this);
		Toolkit.setInt(7, fourth, this);
		Toolkit.setInt(4, sixth, this);
		Toolkit.setInt(8, fifth, this);
		Toolkit.setInt(5, seventh, this);
	}

	public Element(Buffer first, Buffer second, Buffer third,
			Buffer fourth, Buffer fifth, Area area, int type) {
		Engine.init((short) 130, 4, 0, -1, 0, -1, 0, -1, this);
		// Slot 1 gets a copy of first, slot 2 of fifth and slot 3 of third, and slot 0 takes area
		// itself without copying.
		slots[1] = new Buffer(first);
		new Buffer(second);
		slots[2] = new Buffer(fifth);
		new Buffer(fourth);
		slots[3] = new Buffer(third);
		slots[0] = area;
	}

	/**
	 * Draws this element into target according to its kind. Kind 153 is an image, 186 a filled
	 * rectangle, 137 single- or multi-line text and 63 a nine-piece frame. All other kinds shift
	 * target by their position and paint their children, clipped when flag 0 is set.
	 */
	public void layout(Element target) {
		switch (kind) {
		case 153: {
			Area image = (Area) slots[3];
			if (image == null)
				return;
			// With flags 0 and 1 both zero, the image is drawn once at the computed anchor.
			// Otherwise drawRegion stretches the whole image to this element's x, y, width and
			// height.
			if (Toolkit.getFlag(0, this) == 0
					&& Toolkit.getFlag(1, this) == 0) {
				Toolkit.drawImage(image, Engine.drawX(this),
						Toolkit.drawY(this), (short) 0, (short) 0,
						Toolkit.drawTransform(this),
						Engine.drawAnchor(this), target);
				return;
			}
			Toolkit.drawRegion(image, image.width, image.height,
					(short) 0, (short) 0, (short) 0, (short) 0,
					image.width, image.height, x, y, width, height,
					target);
			return;
		}

		case 186:
			// The three shorts in slot 2 are the colour components that Toolkit.readColor and
			// dispatch message 8 write.
			Engine.fillRect(x, y, width, height, ((short[]) slots[2])[0],
					((short[]) slots[2])[1], ((short[]) slots[2])[2], target);
			return;

		case 137: {
			Buffer text = (Buffer) slots[5];
			Element font = (Element) slots[4];
			int empty;
			// A zero first byte in the text counts as empty and nothing is drawn; a missing font
			// also draws nothing.
			if (text.data[0] == 0)
				empty = 1;
			else
				empty = 0;
			if (empty == 0) {
				if (font == null)
					return;
				// The multi-line path runs only when flag 0 is set and flag 4, the line count, is
				// above 1; otherwise the whole text is drawn as one line.
				if (Toolkit.getFlag(0, this) != 0 && Toolkit.getFlag(4, this) > 1) {
					int lines[] = (int[]) slots[6];
					short lineCount = Toolkit.getFlag(4, this);
					short left = x;
					short top = y;
					short boxWidth = width;
					short boxHeight = height;
					short firstLine = Toolkit.getFlag(3, this);
					byte align = (byte) Toolkit.getFlag(2, this);
					short lineWidths[] = (short[]) slots[7];
					if (font == null)
						return;
					int lineHeight = Toolkit.lineHeight(font);
					int firstHeight = lineHeight - Engine.descent(font);
					short drawLeft = (short) (left + Toolkit.viewValue(1, target));
					short originY = Toolkit.viewValue(2, target);
					short drawTop = (short) (top + originY);
					int fits;
					// fits is 1 only when the box lies entirely inside the target's horizontal
					// clip. Sums are cast to short, so large coordinates wrap.
					if (drawLeft >= target.y
							&& (short) (drawLeft + boxWidth - 1) <= (short) (target.y
									+ Toolkit.viewValue(0, target) - 1))
						fits = 1;
					else
						fits = 0;
					short clipTop = target.width;
					short clipBottom = (short) (target.width + target.x - 1);
					short boxBottom = (short) (drawTop + boxHeight - 1);
					// Skips the lines scrolled above the clip. With firstHeight 10, lineHeight 12
					// and hidden 35, line becomes firstLine + 1 + 25 / 12 = firstLine + 3. Rows 10
					// to 22 and 22 to 34 are skipped, so pixel 35 falls in the third line after
					// the first.
					int hidden = clipTop - drawTop;
					int line = firstLine;
					int visibleTop = drawTop;
					// skip the lines scrolled above the clip area
					if (hidden > 0) {
						visibleTop = drawTop + hidden;
						if (hidden > firstHeight) {
							line = firstLine + 1 + (hidden - firstHeight) / lineHeight;
							firstHeight = lineHeight;
						}
					}
					// When every line is scrolled past, nothing is drawn; otherwise the do-while
					// below draws at least one line.
					if (line > lineCount - 1)
						return;
					short visibleBottom = boxBottom;
					if (boxBottom > clipBottom)
						visibleBottom = clipBottom;
					// Starts drawing at the first visible line. lineY moves down by the skipped
					// lines' height, and lineTop and lineBottom track that line in element
					// coordinates to compare with the visible range.
					int skipped = (line - firstLine) * lineHeight;
					short lineY = (short) (drawTop - Toolkit.viewValue(2, target) + skipped);
					int rangeTop = visibleTop - originY;
					int rangeBottom = visibleBottom - originY;
					int index = line;
					int lineTop = top + skipped;
					int lineBottom = lineTop + firstHeight;
					do {
						int inside;
						// A line is flagged inside only when the box fits horizontally and the
						// line lies fully within the visible rows; target.state carries this into
						// drawText and is reset to 0 after the loop.
						if (fits != 0 && lineTop >= rangeTop && lineBottom - 1 <= rangeBottom)
							inside = 1;
						else
							inside = 0;
						target.state = (short) inside;
						// Each entry packs the end index in the high 16 bits and the start in the
						// low 16. An entry of 0x00050000 draws characters 0 to 5, six in all.
						int end = lines[index] >> 16;
						int start = lines[index] & 0xffff;
						Toolkit.drawText(target, text, (short) (left + Engine.alignOffset(align,
								boxWidth, lineWidths[index])), lineY, start, end - start + 1,
								font);
						lineY += lineHeight;
						index++;
						lineTop = lineBottom;
						lineBottom += lineHeight;
					} while (index < lineCount && lineTop <= rangeBottom);
					target.state = 0;
					return;
				}
				short left = x;
				short top = y;
				short boxWidth = width;
				short boxHeight = height;
				byte align = (byte) Toolkit.getFlag(2, this);
				// Single-line text uses the length that load stored in slot 3 and the width in
				// slot 7 entry 0 for alignment.
				int length = ((int[]) slots[3])[0];
				short lineWidth = ((short[]) slots[7])[0];
				if (text.data[0] == 0)
					return;
				short drawLeft = (short) (left + Toolkit.viewValue(1, target));
				short drawTop = (short) (top + Toolkit.viewValue(2, target));
				short clipLeft = target.y;
				short clipTop = target.width;
				short clipWidth = Toolkit.viewValue(0, target);
				short clipHeight = target.x;
				// A box fully inside the clip draws with target.state 1. A partly overlapping box
				// draws with state unchanged, and a box with no overlap is skipped.
				if (drawLeft >= clipLeft && drawTop >= clipTop
						&& (short) (drawLeft + boxWidth - 1) <= (short) (clipLeft + clipWidth - 1)
						&& (short) (drawTop + boxHeight - 1) <= (short) (clipTop + clipHeight - 1)) {
					target.state = 1;
				} else {
					int overlaps;
					if (drawLeft + boxWidth > clipLeft && drawTop + boxHeight > clipTop
							&& clipLeft + clipWidth > drawLeft && clipTop + clipHeight > drawTop)
						overlaps = 1;
					else
						overlaps = 0;
					if (overlaps == 0)
						return;
				}
				Toolkit.drawText(target, text,
						(short) (left + Engine.alignOffset(align, boxWidth, lineWidth)), top,
						0, length, font);
				target.state = 0;
			}
			return;
		}

		case 63: {
			// Draws a nine-piece frame: pieces 0 to 2 are the top row, 3 and 4 the sides, 5 to 7
			// the bottom row and 8 the centre. Pieces 1 and 6 stretch between the corners; with a
			// frame width of 100 and corners 8 wide, piece 1 is 84 wide at left + 8.
			Element frame = Toolkit.frameOf(this);
			short left = Toolkit.getFlag(2, frame);
			short top = Toolkit.getFlag(3, frame);
			short frameWidth = Engine.getSize(frame)[2];
			short frameHeight = Engine.getSize(frame)[3];
			Layout layout = (Layout) slots[3];
			short topLeftWidth = Engine.pieceWidth(0, layout);
			short topRightWidth = Engine.pieceWidth(2, layout);
			Engine.drawPiece(0, target, left, top,
					(short) 0, (short) 0, false, false, layout);
			Engine.drawPiece(1, target, (short) (left + topLeftWidth), top,
					(short) (frameWidth - topLeftWidth - topRightWidth), layout.values[11],
					true, false, layout);
			Engine.drawPiece(2, target, (short) (left + frameWidth - topRightWidth), top,
					(short) 0, (short) 0, false, false, layout);
			// Slot 2 entry 0 sets how much is drawn: the top row always, the sides and bottom
			// above 3, and the centre above 8 or whenever slot 4 holds a fill colour.
			if (((int[]) slots[2])[0] > 3) {
				short topLeftHeight = Toolkit.pieceHeight(0, layout);
				short topRightHeight = Toolkit.pieceHeight(2, layout);
				short bottomLeftHeight = Toolkit.pieceHeight(5, layout);
				short bottomLeftWidth = Engine.pieceWidth(5, layout);
				short bottomRightHeight = Toolkit.pieceHeight(7, layout);
				short bottomRightWidth = Engine.pieceWidth(7, layout);
				Engine.drawPiece(3, target, left, (short) (top + topLeftHeight),
						layout.values[26], (short) (frameHeight - topLeftHeight - bottomLeftHeight),
						false, true, layout);
				Engine.drawPiece(4, target, (short) (left + frameWidth
						- Engine.pieceWidth(4, layout)), (short) (top + topRightHeight),
						layout.values[34], (short) (frameHeight - topRightHeight - bottomRightHeight),
						false, true, layout);
				Engine.drawPiece(5, target, left,
						(short) (top + frameHeight - bottomLeftHeight), (short) 0, (short) 0,
						false, false, layout);
				Engine.drawPiece(6, target, (short) (left + bottomLeftWidth),
						(short) (top + frameHeight - Toolkit.pieceHeight(6, layout)),
						(short) (frameWidth - bottomLeftWidth - bottomRightWidth), layout.values[51],
						true, false, layout);
				Engine.drawPiece(7, target, (short) (left + frameWidth - bottomRightWidth),
						(short) (top + frameHeight - bottomRightHeight),
						(short) 0, (short) 0, false, false, layout);
				if (((int[]) slots[2])[0] > 8
						|| slots[4] != null) {
					short innerLeft = Engine.pieceWidth(3, layout);
					short innerX = (short) (left + innerLeft);
					short innerTop = Toolkit.pieceHeight(1, layout);
					short innerY = (short) (top + innerTop);
					short innerWidth = (short) (frameWidth - innerLeft - Engine.pieceWidth(4, layout));
					short innerHeight = (short) (frameHeight - innerTop - Toolkit.pieceHeight(6, layout));
					// A fill colour in slot 4 takes precedence over centre piece 8; the inner
					// rectangle excludes the side and top and bottom piece sizes.
					if (slots[4] != null) {
						Engine.fillRect(innerX, innerY, innerWidth, innerHeight,
								((short[]) slots[4])[0],
								((short[]) slots[4])[1],
								((short[]) slots[4])[2], target);
						return;
					}
					Engine.drawPiece(8, target, innerX, innerY, innerWidth, innerHeight,
							true, true, layout);
				}
			}
			return;
		}

		default: {
			// Shifts target by this element's position minus its scroll offsets in flags 2 and 3.
			// The shift is undone after the children are painted, so every path that reaches the
			// end leaves target as it was.
			short shiftX = (short) (x - Toolkit.getFlag(2, this));
			short shiftY = (short) (y - Toolkit.getFlag(3, this));
			Toolkit.translate(shiftX, shiftY, target);
			if (Toolkit.getFlag(0, this) != 0) {
				short clipLeft = (short) (target.y - Engine.offsetX(target));
				short clipTop = (short) (target.width - Engine.offsetY(target));
				short clipWidth = Toolkit.viewValue(0, target);
				short clipHeight = target.x;
				short scrollX = Toolkit.getFlag(2, this);
				short left = scrollX;
				short scrollY = Toolkit.getFlag(3, this);
				short top = scrollY;
				short boxWidth = width;
				int clipRight = clipLeft + clipWidth;
				int right = scrollX + boxWidth;
				int clipBottom = clipTop + clipHeight;
				int bottom = scrollY + height;
				// Intersects the scrolled box with target's clip. With clip left 0 and width 50
				// and a box at scroll 40 with width 30, left stays 40 and right becomes min(50,
				// 70) = 50, so 10 pixels are visible.
				if (clipLeft > scrollX)
					left = clipLeft;
				if (clipTop > scrollY)
					top = clipTop;
				if (clipRight < right)
					right = clipRight;
				if (clipBottom < bottom)
					bottom = clipBottom;
				short visibleWidth = (short) (right - left);
				short visibleHeight = (short) (bottom - top);
				// paint the children clipped to the visible part, then restore the clip
				if (visibleWidth > 0 && visibleHeight > 0) {
					Toolkit.setClip(left, top, visibleWidth, visibleHeight, target);
					Toolkit.paintChildren(target, this);
					Toolkit.setClip(clipLeft, clipTop, clipWidth, clipHeight, target);
				}
			} else {
				Toolkit.paintChildren(target, this);
			}
			Toolkit.translate((short) -shiftX, (short) -shiftY, target);
			return;
		}
		}
	}

	/**
	 * Reads this element's persistent fields from stream according to kind. The read order must
	 * match the stored order.
	 */
	public void load(Element stream) {
		switch (kind) {
		case 18:
			// Reads an int length, then that many bytes, into slot 0.
			slots[0] = Toolkit.readBytes(Engine.readInt(stream), stream);
			return;

		case 55:
			Engine.readResource(stream, this);
			slots[3] = Engine.readObject((byte) 6, false, false, stream);
			return;

		case 63:
		case 88:
			Engine.readBase(stream, this);
			return;

		case 65:
			Engine.readResource(stream, this);
			return;

		case 66: {
			String mimeType;
			// Maps the stored code to a MIME type string; codes 2, 9 and any unknown value give
			// "Undefined". A new kind-18 element holds the string in slot 1 and then reads its
			// bytes from the same stream.
			switch (Engine.readInt(stream)) {
			case 0:
				mimeType = "audio/x-wav";
				break;

			case 1:
				mimeType = "audio/midi";
				break;

			case 3:
				mimeType = "audio/vnd.qcelp";
				break;

			case 4:
				mimeType = "audio/aac";
				break;

			case 5:
				mimeType = "audio/x-tone-seq";
				break;

			case 6:
				mimeType = "application/x-smaf";
				break;

			case 7:
				mimeType = "text/x-imelody";
				break;

			case 8:
				mimeType = "audio/mpeg";
				break;

			case 10:
				mimeType = "audio/amr";
				break;

			case 2:
			case 9:
			default:
				mimeType = "Undefined";
				break;
			}
			slots[0] = new Element(18);
			((Element) slots[0]).slots[1] = mimeType;
			((Element) slots[0]).load(stream);
			return;
		}

		case 69:
			Engine.readDefault(stream, this);
			slots[5] = Engine.readObject((byte) -56, true, false, stream);
			// Three booleans and then two bytes are read into flags 4, 6, 5, 8 and 7 in that
			// order, so the stream order must match.
			Toolkit.setFlag(4, (short) (Toolkit.readBoolean(stream) ? 1 : 0), this);
			Toolkit.setFlag(6, (short) (Toolkit.readBoolean(stream) ? 1 : 0), this);
			Toolkit.setFlag(5, (short) (Toolkit.readBoolean(stream) ? 1 : 0), this);
			Toolkit.setFlag(8, Toolkit.readByte(stream), this);
			Toolkit.setFlag(7, Toolkit.readByte(stream), this);
			return;

		case 90: {
			Toolkit.readButton(stream, this);
			int selected = Engine.readInt(stream);
			Toolkit.setFlag(7, (short) (Toolkit.readBoolean(stream) ? 1 : 0), this);
			Toolkit.setFlag(6, (short) (Toolkit.readBoolean(stream) ? 1 : 0), this);
			// A negative index leaves the selection unchanged.
			if (selected >= 0)
				Engine.select(selected, false, this);
			return;
		}

		case 112:
			Toolkit.readButton(stream, this);
			return;

		case 137:
			Engine.readBase(stream, this);
			slots[5] = null;
			// The text's length is cached in slot 3 entry 0, which layout reads to draw
			// single-line text.
			slots[5] = Engine.readObject((byte) 14, false, false, stream);
			((int[]) slots[3])[0] = Engine.textLength(((Buffer) slots[5]).data);
			slots[4] = Engine.readObject((byte) 24, false, false, stream);
			Toolkit.setFlag(2, Toolkit.readByte(stream), this);
			// The short is read and discarded so the following boolean is read from the right
			// position.
			Engine.readShort(stream);
			Toolkit.setFlag(0, (short) (Toolkit.readBoolean(stream) ? 1 : 0), this);
			Toolkit.updateText(this);
			return;

		case 142:
			Toolkit.readText(stream, this);
			return;

		case 153: {
			Engine.readBase(stream, this);
			slots[3] = Engine.readObject((byte) -19, true, false, stream);
			// Bit 0 of the options byte sets flag 0 and bit 1 sets flag 1; a byte of 3 sets both,
			// and layout draws with drawRegion if either is set.
			byte options = Toolkit.readByte(stream);
			Toolkit.setFlag(0, (short) ((options & 1) != 0 ? 1 : 0), this);
			Toolkit.setFlag(1, (short) ((options & 2) != 0 ? 1 : 0), this);
			return;
		}

		case 173: {
			Toolkit.readText(stream, this);
			short count = Engine.readShort(stream);
			// The count is a number of shorts, two per Vector entry; a count of 10 gives five
			// entries.
			slots[2] = Engine.readShorts(count, stream);
			((Vector) slots[1]).setSize(count / 2);
			return;
		}

		case 182: {
			slots[1] = Engine.readObject((byte) -88, true, false, stream);
			slots[0] = Engine.readObject((byte) 11, true, false, stream);
			Element owner = (Element) slots[1];
			// build the lookup table from character code to glyph index
			if (owner instanceof Element && Engine.isKindOf(owner.kind, (short) 166)) {
				((Layout) slots[0]).values = (short[]) ((Element) slots[1]).slots[1];
				short values[] = ((Layout) slots[0]).values;
				int count = ((Layout) slots[0]).values.length >> 3;
				Element table = (Element) slots[1];
				// The map is built only when map[1], the code count, is still 0. Records are
				// groups of eight shorts with the character code in the low byte of the eighth
				// short. The range comes from the first and last records, so they are expected in
				// ascending code order. Codes 65 to 67 give map[0] = 65, map[1] = 3 and glyph
				// indices at map[2] to map[4], and missing codes stay -1.
				if (((short[]) table.slots[2])[1] == 0) {
					int low = values[7] & 0xff;
					int high = values[((count - 1) << 3) + 7] & 0xff;
					short map[] = (short[]) table.slots[2];
					for (int code = low; code <= high; code++)
						map[2 + code - low] = -1;

					for (int index = 0; index < count; index++)
						map[2 + (values[(index << 3) + 7] & 0xff) - low] = (short) index;

					map[0] = (short) low;
					map[1] = (short) (high - low + 1);
				}
			}
			return;
		}

		case 186:
			Engine.readBase(stream, this);
			Toolkit.readColor(stream, (short[]) slots[2]);
			return;

		default:
			Engine.readDefault(stream, this);
			return;
		}
	}

	/**
	 * apply true applies data from source to this element, and apply false writes this element's
	 * data into source. Message 13 carries the bounds.
	 */
	public void dispatch(int message, boolean apply, Element source) {
		switch (kind) {
		case 0:
		case 51:
		case 61:
		case 62:
		case 69:
		case 90:
		case 100:
		case 112:
		case 165:
			if (apply) {
				switch (message) {
				// Moves this container to new bounds, then shifts the children by the change in
				// position; moving x from 10 to 30 translates them by +20.
				case 13: {
					short bounds[] = Toolkit.readBounds(source);
					short newX = bounds[0];
					short newY = bounds[1];
					short newWidth = bounds[2];
					short newHeight = bounds[3];
					short oldX = x;
					short oldY = y;
					Engine.setBounds(newX, newY, newWidth, newHeight, this);
					// Children keep their bounds, which are relative to this container.
					Toolkit.translate((short) (newX - oldX), (short) (newY - oldY), this);
					return;
				}
				default:
					break;
				}
			} else {
				switch (message) {
				case 13:
					Toolkit.storeBounds(x, y, width, height, source);
					return;
				default:
					break;
				}
			}
			// Any message other than 13 is handed to Toolkit.handle, in both directions.
			Toolkit.handle(message, apply, source, this);
			return;

		case 63:
		case 88:
		case 137:
		case 153:
			Toolkit.handle(message, apply, source, this);
			return;

		case 186:
			switch (message) {
			case 8: {
				if (apply) {
					int color[] = (int[]) source.slots[2];
					short rgb[] = new short[3];
					// When the low byte of the source's state is non-zero, the offsets in
					// color[4..6] are added to the base values. Each sum is wrapped to a byte and
					// read back unsigned, so 250 + 10 gives 4.
					if ((byte) source.state != 0) {
						rgb[0] = (short) ((byte) (color[0] + color[4]) & 0xff);
						rgb[1] = (short) ((byte) (color[1] + color[5]) & 0xff);
						rgb[2] = (short) ((byte) (color[2] + color[6]) & 0xff);
					} else {
						rgb[0] = (short) ((byte) color[0] & 0xff);
						rgb[1] = (short) ((byte) color[1] & 0xff);
						rgb[2] = (short) ((byte) color[2] & 0xff);
					}
					Toolkit.setColor(rgb, this);
					return;
				}
				// Writing out stores the current components into the source's offset entries 4 to
				// 6 and leaves the base entries 0 to 2 untouched.
				short rgb[] = (short[]) slots[2];
				int color[] = (int[]) source.slots[2];
				color[4] = rgb[0];
				color[5] = rgb[1];
				color[6] = rgb[2];
				return;
			}
			default:
				Toolkit.handle(message, apply, source, this);
				return;
			}

		default:
			return;
		}
	}

	/**
	 * Builds effect kinds from three elements through Toolkit.initEffect, then sets ints 0, 1, 4
	 * and 5 to per-kind values. Type 131 sets int 4 to 6000, types 131 and 167 clear slot 9, and
	 * type 123 sets no ints. Any unlisted type builds kind 183.
	 */
	public Element(Element first, Element second, Element third, int type) {
		switch (type) {
		case 114:
			Engine.init((short) 114, 13, 0, -1, 7, 0, 0, -1, this);
			Toolkit.initEffect(first, second, third, this);
			Toolkit.setInt(5, 0, this);
			Toolkit.setInt(4, 0, this);
			Toolkit.setInt(0, 1, this);
			Toolkit.setInt(1, 0, this);
			return;
		case 67:
			Engine.init((short) 67, 13, 0, -1, 7, 0, 0, -1, this);
			Toolkit.initEffect(first, second, third, this);
			Toolkit.setInt(5, 1, this);
			Toolkit.setInt(4, 0, this);
			Toolkit.setInt(0, 0, this);
			Toolkit.setInt(1, 0, this);
			return;
		case 16:
			Engine.init((short) 16, 13, 0, -1, 7, 0, 0, -1, this);
			Toolkit.initEffect(first, second, third, this);
			Toolkit.setInt(5, 0, this);
			Toolkit.setInt(4, 0, this);
			Toolkit.setInt(0, 1, this);
			Toolkit.setInt(1, 1, this);
			return;
		case 123:
			Engine.init((short) 123, 9, 0, -1, 7, 0, 0, -1, this);
			Toolkit.initEffect(first, second, third, this);
			return;
		case 79:
			Engine.init((short) 79, 17, 0, -1, 7, 0, 0, -1, this);
			Toolkit.initEffect(first, second, third, this);
			Toolkit.setInt(5, 1, this);
			Toolkit.setInt(4, 0, this);
			Toolkit.setInt(0, 0, this);
			Toolkit.setInt(1, 1, this);
			return;
		case 167:
			Engine.init((short) 167, 14, 0, -1, 8, 0, 0, -1, this);
			Toolkit.initEffect(first, second, third, this);
			slots[9] = null;
			Toolkit.setInt(5, 1, this);
			Toolkit.setInt(4, 0, this);
			Toolkit.setInt(0, 0, this);
			Toolkit.setInt(1, 0, this);
			return;
		case 131:
			Engine.init((short) 131, 13, 0, -1, 7, 0, 0, -1, this);
			Toolkit.initEffect(first, second, third, this);
			slots[9] = null;
			Toolkit.setInt(5, 0, this);
			Toolkit.setInt(4, 6000, this);
			Toolkit.setInt(0, 1, this);
			Toolkit.setInt(1, 0, this);
			return;
		default:
			Engine.init((short) 183, 12, 0, -1, 7, 0, 0, -1, this);
			Toolkit.initEffect(first, second, third, this);
			Toolkit.setInt(5, 0, this);
			Toolkit.setInt(4, 0, this);
			Toolkit.setInt(0, 0, this);
			Toolkit.setInt(1, 0, this);
			return;
		}
	}

	public Element(Element element, Layout layout) {
		// Builds frame kind 63 under element with layout. Slot 4 starts null, so layout draws
		// centre piece 8 and not a fill colour.
		Engine.init((short) 63, 5, 0, -1, 1, 2, 0, -1, this);
		Toolkit.initWidget(this);
		Engine.setParent(element, this);
		Toolkit.setLayout(layout, this);
		slots[4] = null;
	}

	/**
	 * Builds pair kinds that hold first in slot 0 and second in slot 1, with state 0. Kind 160
	 * also sets slot 2 entry 0 to 10, and kind 180 keeps only second. Any unlisted type builds
	 * kind 48.
	 */
	public Element(Element first, Element second, int type) {
		switch (type) {
		case 68:
			Engine.init((short) 68, 2, 0, -1, 0, -1, 0, -1, this);
			slots[0] = first;
			slots[1] = second;
			state = 0;
			return;
		case 83:
			Engine.init((short) 83, 2, 0, -1, 0, -1, 0, -1, this);
			slots[0] = first;
			slots[1] = second;
			state = 0;
			return;
		case 84:
			Engine.init((short) 84, 2, 0, -1, 0, -1, 0, -1, this);
			slots[0] = first;
			slots[1] = second;
			state = 0;
			return;
		case 87:
			Engine.init((short) 87, 2, 0, -1, 0, -1, 0, -1, this);
			slots[0] = first;
			slots[1] = second;
			state = 0;
			return;
		case 101:
			Engine.init((short) 101, 2, 0, -1, 0, -1, 0, -1, this);
			slots[0] = first;
			slots[1] = second;
			state = 0;
			return;
		case 106:
			Engine.init((short) 106, 2, 0, -1, 0, -1, 0, -1, this);
			slots[0] = first;
			slots[1] = second;
			state = 0;
			return;
		case 118:
			Engine.init((short) 118, 2, 0, -1, 0, -1, 0, -1, this);
			slots[0] = first;
			slots[1] = second;
			state = 0;
			return;
		case 140:
			Engine.init((short) 140, 2, 0, -1, 0, -1, 0, -1, this);
			slots[0] = first;
			slots[1] = second;
			state = 0;
			return;
		case 160:
			Engine.init((short) 160, 3, 0, -1, 1, 2, 0, -1, this);
			slots[0] = first;
			slots[1] = second;
			state = 0;
			((int[]) slots[2])[0] = 10;
			return;
		case 170:
			Engine.init((short) 170, 2, 0, -1, 0, -1, 0, -1, this);
			slots[0] = first;
			slots[1] = second;
			state = 0;
			return;
		case 180:
			Engine.init((short) 180, 2, 0, -1, 0, -1, 0, -1, this);
			slots[0] = second;
			return;
		default:
			Engine.init((short) 48, 2, 0, -1, 0, -1, 0, -1, this);
			slots[0] = first;
			slots[1] = second;
			state = 0;
			return;
		}
	}

	public Element(Element element, int type) {
		switch (type) {
		case 40:
			Engine.init((short) 40, 4, 0, -1, 2, 0, 0, -1, this);
			slots[1] = null;
			slots[2] = element;
			slots[3] = new byte[7];
			return;

		case 71:
			Engine.init((short) 71, 3, 0, -1, 2, 0, 0, -1, this);
			slots[1] = null;
			slots[2] = element;
			return;

		case 133:
			Engine.init((short) 133, 3, 0, -1, 2, 0, 0, -1, this);
			slots[1] = null;
			slots[2] = element;
			return;

		case 186:
			Engine.init((short) 186, 3, 0, -1, 0, -1, 0, -1, this);
			Toolkit.initWidget(this);
			slots[2] = new short[3];
			Engine.setParent(element, this);
			return;

		case 177:
			Engine.init((short) 177, 7, 0, -1, 2, 0, 0, -1, this);
			slots[2] = null;
			slots[6] = null;
			Toolkit.setInt(1, 40, this);
			slots[5] = element;
			slots[3] = new Element(128);
			slots[4] = new Element(128);
			slots[1] = new Cursor();
			// Slot 2 is a 40 by 10 element grid, all null. Slot 6 holds 40 kind-176 elements, each
			// with its own ten-entry Node array, and slots 3 and 4 are kind-128 elements that
			// release empties.
			slots[2] = new Element[40][10];
			slots[6] = new Element[40];
			for (int i = 0; i < 40; i++) {
				((Element[]) slots[6])[i] = new Element(176);
				for (int k = 0; k < 10; k++)
					((Element[][]) slots[2])[i][k] = null;

			}
			return;

		case 75:
			Engine.init((short) 75, 2, 0, -1, 0, -1, 0, -1, this);
			slots[0] = null;
			slots[1] = element;
			slots[0] = new Element[9];
			return;

		case 74:
			Engine.init((short) 74, 2, 0, -1, 3, 0, 0, -1, this);
			slots[1] = element;
			Toolkit.setInt(1, 300, this);
			Toolkit.setInt(0, 0, this);
			Toolkit.setInt(2, 0, this);
			return;

		default:
			// Any type not listed builds a kind-165 widget under element.
			Engine.init((short) 165, 5, 4, 2, 0, -1, 0, -1, this);
			Toolkit.initWidget(this);
			Toolkit.setFlag(1, (short) -1, this);
			Engine.setParent(element, this);
			return;
		}
	}

	public Element(Buffer name, Element children[], int count, int type) {
		// Keeps a copy of name in slot 2 and the children array itself, not a copy, in slot 1,
		// with count as int 0.
		Engine.init((short) 107, 3, 0, -1, 2, 0, 0, -1, this);
		slots[1] = null;
		slots[2] = new Buffer(name);
		Toolkit.setInt(0, count, this);
		slots[1] = children;
	}

	public Element(Element parent, Element font, Buffer text, short left, short top,
			short boxWidth, short boxHeight, byte align) {
		Engine.init((short) 137, 8, 6, 2, 1, 3, 0, -1, this);
		Toolkit.initWidget(this);
		Toolkit.setFlag(4, (short) 1, this);
		Engine.setParent(parent, this);
		Engine.setBounds(left, top, boxWidth, boxHeight, this);
		Engine.assign(font, this);
		Engine.setText(text, this);
		// Alignment is stored, and relayout is called, only when the requested value differs from
		// flag 2 as set by init.
		if ((byte) Toolkit.getFlag(2, this) != align) {
			Toolkit.setFlag(2, align, this);
			Toolkit.relayout(this);
		}
	}

}
