/*
 * Declares an empty public class with no fields or methods.
 */
package com.norrivan.tictactoeforsmartwatch;

public class StockInfo {
}
