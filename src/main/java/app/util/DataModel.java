package app.util;

/**
 * An item of the chess leaderboard screen's spare data list; the screen keeps the list and puts
 * nothing in it.
 */
public class DataModel {
}
