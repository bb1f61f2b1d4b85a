package core.state;

/** The type of LoginConnectionListFragment's connectionStateHolder field, which the fragment declares and never sets. */
public class ConnectionStateHolder {
}
