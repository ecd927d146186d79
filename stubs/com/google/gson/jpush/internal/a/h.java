// Stand-in for the push SDK's bundled gson: the tree reader, handing on to the served gson's JsonTreeReader.
package com.google.gson.jpush.internal.a;

import com.google.gson.JsonElement;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.jpush.b.a;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class h extends a {
  private final JsonTreeReader tree;

  /**
   * Only beginObject, nextString and o use the tree; other reads find empty text.
   */
  public h(JsonElement element) {
    super("");
    tree = new JsonTreeReader(element);
  }

  /** Promotes the name the reader stands at to a value. */
  public void o() {
    try {
      tree.promoteNameToValue();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public void beginObject() throws IOException {
    tree.beginObject();
  }

  @Override
  public String nextString() throws IOException {
    return tree.nextString();
  }
}
