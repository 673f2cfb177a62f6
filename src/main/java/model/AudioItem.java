/*
 * Holds one playlist track's data and play state as plain fields, plus two lyric lists that start
 * empty and only grow through the add methods. compareTo orders by position alone, so sorting
 * items puts them in position order, and two items at the same position compare as equal even when
 * their other fields differ.
 */
package model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * One track of the playlist; items sort by position.
 */
public class AudioItem implements Comparable<AudioItem> {

  private int id;
  private String file;
  private int position;
  private Uri uri;
  private String title;
  private String image;
  private String info;
  private boolean playing;
  private boolean repeat;
  private String errorMessage;
  /**
   * Both lists are final and the getters return these same objects, so a caller that changes a
   * returned list changes this item's lyrics.
   */
  private final List<LyricLine> lyrics = new ArrayList<>();
  private final List<LyricLine> lyricTranslations = new ArrayList<>();

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getFile() {
    return file;
  }

  public void setFile(String file) {
    this.file = file;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public Uri getUri() {
    return uri;
  }

  public void setUri(Uri uri) {
    this.uri = uri;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setInfo(String info) {
    this.info = info;
  }

  public boolean isPlaying() {
    return playing;
  }

  public void setPlaying(boolean playing) {
    this.playing = playing;
  }

  public void setRepeat(boolean repeat) {
    this.repeat = repeat;
  }

  public boolean hasError() {
    return errorMessage != null;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public List<LyricLine> getLyrics() {
    return lyrics;
  }

  public void addLyric(LyricLine line) {
    lyrics.add(line);
  }

  public List<LyricLine> getLyricTranslations() {
    return lyricTranslations;
  }

  public void addLyricTranslation(LyricLine line) {
    lyricTranslations.add(line);
  }

  @Override
  public int compareTo(AudioItem other) {
    // Integer.compare instead of subtraction, so far-apart positions such as Integer.MIN_VALUE and
    // 1 cannot overflow into the wrong sign.
    return Integer.compare(position, other.position);
  }
}
