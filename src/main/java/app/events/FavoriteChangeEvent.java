package app.events;

import com.purple.iptv.player.models.BaseModel;

/**
 * Posted on EventBus when a movie or series is added to or removed from the favourites, so that the
 * list it was opened from marks the same row. Without a row (the plain "favourites changed" signal)
 * the position is -1 and the lists leave their rows as they are.
 */
public class FavoriteChangeEvent {
    private final boolean add;
    private final int adapterPosition;
    private final BaseModel model;

    public FavoriteChangeEvent() {
        this(false, -1, null);
    }

    public FavoriteChangeEvent(boolean isAdd, int adapterPosition, BaseModel model) {
        this.add = isAdd;
        this.adapterPosition = adapterPosition;
        this.model = model;
    }

    public boolean isAdd() {
        return add;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public BaseModel getModel() {
        return model;
    }
}
