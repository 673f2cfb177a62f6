package model;

/**
 * One lyric or translation line, with its timing in the track and its number among non-blank lines.
 */
public class LyricLine {

  /**
   * Until set, text is null and the times and number are 0.
   */
  private String text;
  private int startTime;
  private int endTime;
  private int number;

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public int getStartTime() {
    return startTime;
  }

  public void setStartTime(int startTime) {
    this.startTime = startTime;
  }

  public int getEndTime() {
    return endTime;
  }

  public void setEndTime(int endTime) {
    this.endTime = endTime;
  }

  public int getNumber() {
    return number;
  }

  public void setNumber(int number) {
    this.number = number;
  }
}
