package util;

import java.text.NumberFormat;

/**
 * Formats a time in milliseconds as "mm:ss", or "hh:mm:ss", each part through the given format.
 */
public final class TimeFormatter {

  /**
   * With hideZeroHours the hours are left out while they are zero.
   */
  public static String format(Long millis, NumberFormat numberFormat, boolean hideZeroHours) {
    // A null millis throws on unboxing. Division truncates, so 1999 ms gives 1 second.
    long seconds = millis / 1000;
    long hours = seconds / 3600;
    // For example, 3725000 ms is 3725 s: minutes are 62 % 60 = 2, seconds 5, hours 1. Hours never
    // wrap.
    String time = numberFormat.format(seconds / 60 % 60) + ":" + numberFormat.format(seconds % 60);
    if (hideZeroHours && hours == 0) {
      return time;
    }
    return numberFormat.format(hours) + ":" + time;
  }
}
