// Stand-in for the push SDK's bundled protobuf runtime (com.google.protobuf.jpush): the input,
// over protobuf-java's CodedInputStream. Its reads declare no checked exception: an IOException goes on unchecked.
package com.google.protobuf.jpush;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class d {
  private interface Read<T> {
    T run() throws IOException;
  }

  private final CodedInputStream input;

  public d(byte[] data) {
    input = CodedInputStream.newInstance(data);
  }

  private static <T> T unchecked(Read<T> read) {
    try {
      return read.run();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Reads a tag, 0 at the end. */
  public int a() {
    return unchecked(input::readTag);
  }

  /** Skips the field of tag; false at an end-group tag. */
  public boolean b(int tag) {
    return unchecked(() -> input.skipField(tag));
  }

  /** Reads an int64. */
  public long b() {
    return unchecked(input::readInt64);
  }

  /** Reads bytes. */
  public c d() {
    return new c(unchecked(input::readBytes));
  }
}
