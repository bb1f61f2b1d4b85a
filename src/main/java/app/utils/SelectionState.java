package app.utils;

/** The row last selected in the search, history and favourites grid, shared by its tabs. */
public class SelectionState {
    public static int selectedPosition;
}
