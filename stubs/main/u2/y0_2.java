package u2;

import android.net.Uri;

import androidx.media3.common.MediaItem;

/**
 * Stand-in for the shrunk media item name the code uses: b(uri) makes a media3 MediaItem.
 */
public final class y0_2 {

  final MediaItem mediaItem;

  private y0_2(MediaItem mediaItem) {
    this.mediaItem = mediaItem;
  }

  public static y0_2 b(Uri uri) {
    return new y0_2(MediaItem.fromUri(uri));
  }
}
