/**
 * Base of the game's model and drawing classes; app is the one shared AppState.
 */
public class Component {
    public AppState app = AppState.getInstance();
}
