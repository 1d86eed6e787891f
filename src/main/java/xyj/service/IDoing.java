/*
 * Two methods: one moves the task on by a step, the other reports whether it has finished.
 */
package xyj.service;

/** A task that DoingManager runs a step of each frame until it is over. */
public interface IDoing {
	void doing();

	boolean isDoingOver();
}
