/*
 * Stores a slot count given once at construction; subclasses read the protected size directly.
 */
package xyj.data.duplicate.array;

/**
 * Base of the fixed-size duplicate arrays: the number of slots.
 */
public class ArrayData {
	protected int size;

	public ArrayData(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}
}
