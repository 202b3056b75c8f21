/**
 * The frame a kind 157 screen keeps in slots[12]; Toolkit.releaseFrame lets go of it. Element
 * reads nothing from it.
 */
public class Frame {
}
