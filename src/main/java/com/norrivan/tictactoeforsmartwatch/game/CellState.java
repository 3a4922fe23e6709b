/*
 * Holds the three states a board square can take: empty, cross, circle.
 */
package com.norrivan.tictactoeforsmartwatch.game;

public enum CellState {
	OPEN, CROSS, CIRCLE;
}
