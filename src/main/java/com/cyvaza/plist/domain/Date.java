/*
 * Holds a plist date as a java.util.Date parsed from text; setValue picks either the fixed UTC
 * pattern or the lenient legacy parser, depending on how the text starts.
 */
package com.cyvaza.plist.domain;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Scanner;
import java.util.TimeZone;

public class Date extends PListObject {
  private static final long serialVersionUID = 3846688440069431376L;
  protected java.util.Date date;

  private SimpleDateFormat formatter;

  public Date() {
    this.setType(PListObjectType.DATE);

    // The pattern has no zone, so times are read in UTC. Any trailing text after the
    // seconds is ignored by parse.
    formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  public void setValue(java.lang.String val) {
    // Null or empty input clears the date instead of failing.
    if (val == null || val.length() < 1) {
      this.date = null;
      return;
    }
    Scanner s = new Scanner(val).useDelimiter("-");

    // A leading integer before the first hyphen, as in 2011-03-05T10:00:00, selects the pattern;
    // other text goes to Date.parse, which throws IllegalArgumentException if unreadable.
    if (s.hasNextInt()) {
      try {
        this.date = formatter.parse(val);
      } catch (ParseException e) {
        Log.e("Date", "#setValue - error parsing val=" + val, e);
        this.date = null;
      }
    } else {
      this.date = new java.util.Date(java.util.Date.parse(val.trim()));
    }
  }
}
