/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.drawing;

/** The end point and the two control points of a cubic Bezier move. */
public class BezierConfig {

	public PointF endPosition;
	public PointF controlPoint_1;
	public PointF controlPoint_2;
}
