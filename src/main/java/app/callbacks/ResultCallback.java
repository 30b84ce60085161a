package app.callbacks;

/** Receives the player picked in a selection sheet: the player's id, team, name and role. */
public interface ResultCallback {
    void onResult(String playerId, String teamName, String playerName, String role);
}
