package com.rensalio.jctep.transaction;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The helper used to convert string timestamps to Dates.
 */
public class TimestampHelper {
  private TimestampHelper() {
  }

  /**
   * Parses and returns a Date object from {@code timestamp}.
   *
   * @param timestamp The string representation of a Date in the format {@code "yyyyMMddHHmmss"}.
   * @return The Date object, or null if {@code timestamp} is null or blank.
   */
  public static Date parseTimestamp(String timestamp) {
    // Whitespace-only input is treated as blank and gives null rather than a parse error.
    if (timestamp == null || timestamp.trim().length() == 0) {
      return null;
    }

    try {
      // A new SimpleDateFormat per call, since instances are not thread-safe; the default time
      // zone is used.
      DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
      return dateFormat.parse(timestamp);
    } catch (ParseException e) {
      // Non-blank malformed input throws an unchecked exception instead of returning null.
      throw new RuntimeException("Unable to parse timestamp: " + timestamp);
    }
  }
}
