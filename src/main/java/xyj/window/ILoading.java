/*
 * Two methods; progress comes back as a float rather than a percentage.
 */
package xyj.window;

/**
 * What a LoadActivity loads: load() starts the loading once and gives the screen to show when it
 * is done, loading() reports the progress from 0 to 1.
 */
public interface ILoading {
	Activity load();

	float loading();
}
