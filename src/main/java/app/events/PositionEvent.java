package app.events;

/** Posted on EventBus with the position of the grid row that is now selected. */
public class PositionEvent {
    private final int position;

    public PositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
