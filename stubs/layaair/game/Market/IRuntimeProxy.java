package layaair.game.Market;

/**
 * Stand-in for the game engine's runtime-proxy type: what the game hands to
 * {@link GameEngine#game_plugin_set_runtime_proxy}. The stand-in engine asks nothing of it.
 */
public interface IRuntimeProxy {
}
