package app.events;

/** Posted on EventBus when the clock format or the time zone setting changes. */
public class TimeSettingsChangedEvent {
}
