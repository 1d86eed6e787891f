package xyj.common;

/** Marks the game's screens (Activity), which the controllers switch between. */
public interface IFlag {
}
