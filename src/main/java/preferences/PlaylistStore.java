package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the playlist order, as comma-separated item ids, in the app's shared preferences.
 */
public class PlaylistStore {

  private static final String KEY_PLAYLIST_ORDER = "playlist_order";

  private final SharedPreferences preferences;

  public PlaylistStore(Context context) {
    preferences = context.getSharedPreferences("playlist", Context.MODE_PRIVATE);
  }

  public String getPlaylistOrder() {
    // Returns null until an order has been saved.
    return preferences.getString(KEY_PLAYLIST_ORDER, null);
  }

  public void setPlaylistOrder(String playlistOrder) {
    // apply() writes to disk in the background; reads see the new value at once.
    preferences.edit().putString(KEY_PLAYLIST_ORDER, playlistOrder).apply();
  }
}
