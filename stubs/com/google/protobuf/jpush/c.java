// Stand-in for the push SDK's bundled protobuf runtime (com.google.protobuf.jpush): the byte string,
// over protobuf-java's ByteString.
package com.google.protobuf.jpush;

import com.google.protobuf.ByteString;

public final class c {
  /** The empty byte string. */
  public static final c a = new c(ByteString.EMPTY);

  final ByteString bytes;

  c(ByteString bytes) {
    this.bytes = bytes;
  }

  public static c copyFrom(byte[] data) {
    return new c(ByteString.copyFrom(data));
  }

  public byte[] toByteArray() {
    return bytes.toByteArray();
  }
}
