/*
 * Single callback; one call can report several changed properties at once through set bits.
 */
package xyj.data.role;

/** Told when hero properties change; property is a mask of TProperty positions. */
public interface IHeroDelegate {
	void heroPropertyUpdata(int property);
}
