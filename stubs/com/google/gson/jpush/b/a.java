// Stand-in for the push SDK's bundled gson: a plain JSON reader over a text, with just what its callers use.
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.u_2;

import java.io.IOException;

public class a {
  static {
    u_2.INSTANCE = new b();
  }

  private static final String SEPARATORS = " \t\r\n,:";

  private final String text;
  private int pos;
  private String value;

  /** The peeked token, 0 when none is. */
  int i;

  public a(String text) {
    this.text = text;
  }

  private int skip(int at, String chars) {
    while (at < text.length() && chars.indexOf(text.charAt(at)) >= 0) {
      at++;
    }
    return at;
  }

  /** Peeks: 1-4 the brackets, 8/9/10 a single-, double- or unquoted value, 12/13/14 such a name, 17 the end. */
  static int doPeek(a reader) {
    return reader.i = reader.peekToken();
  }

  /**
   * This reader is always lenient and has no escapes or literal and number tokens, so a bare 1
   * peeks as 10, unquoted. Gson's JsonReader peeks a number there and, unless lenient, refuses
   * single-quoted and unquoted text.
   */
  private int peekToken() {
    pos = skip(pos, SEPARATORS);
    if (pos == text.length()) {
      return 17;
    }
    char ch = text.charAt(pos);
    int bracket = "{}[]".indexOf(ch);
    if (bracket >= 0) {
      pos++;
      return bracket + 1;
    }
    int kind = 10;
    int start = pos;
    if (ch == '\'' || ch == '"') {
      kind = ch == '\'' ? 8 : 9;
      pos = text.indexOf(ch, pos + 1) + 1;
      value = text.substring(start + 1, pos - 1);
    } else {
      while (pos < text.length() && (SEPARATORS + "{}[]").indexOf(text.charAt(pos)) < 0) {
        pos++;
      }
      value = text.substring(start, pos);
    }
    int next = skip(pos, " \t\r\n");
    return next < text.length() && text.charAt(next) == ':' ? kind + 4 : kind;
  }

  private int peeked() {
    return i != 0 ? i : doPeek(this);
  }

  /** The line of the position. */
  static int getLineNumber(a reader) {
    return 1 + (int) reader.text.substring(0, reader.pos).chars().filter(c -> c == '\n').count();
  }

  /** The column of the position. */
  int u() {
    return pos - text.lastIndexOf('\n', pos - 1);
  }

  /** The next token's kind. */
  String f() {
    int token = peeked();
    if (token < 8) {
      return new String[] {"BEGIN_OBJECT", "END_OBJECT", "BEGIN_ARRAY", "END_ARRAY"}[token - 1];
    }
    return token == 17 ? "END_DOCUMENT" : token < 12 ? "STRING" : "NAME";
  }

  /**
   * Fixed "$" here, whereas gson's getPath adds the path walked.
   */
  String q() {
    return "$";
  }

  public void beginObject() throws IOException {
    if (peeked() != 1) {
      throw new IllegalStateException("Expected BEGIN_OBJECT but was " + f());
    }
    i = 0;
  }

  /** The next string value, a promoted name included. */
  public String nextString() throws IOException {
    int token = peeked();
    if (token < 8 || token > 10) {
      throw new IllegalStateException("Expected a string but was " + f());
    }
    i = 0;
    return value;
  }
}
