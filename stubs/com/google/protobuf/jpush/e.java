// Stand-in for the push SDK's bundled protobuf runtime (com.google.protobuf.jpush): the output,
// over protobuf-java's CodedOutputStream.
package com.google.protobuf.jpush;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.io.OutputStream;

public final class e {
  private final CodedOutputStream output;

  public e(OutputStream out) {
    output = CodedOutputStream.newInstance(out);
  }

  /** The size of an int64 field. */
  public static int b(int field, long value) {
    return CodedOutputStream.computeInt64Size(field, value);
  }

  /** The size of a bytes field. */
  public static int b(int field, c value) {
    return CodedOutputStream.computeBytesSize(field, value.bytes);
  }

  public void a(int field, long value) throws IOException {
    output.writeInt64(field, value);
  }

  public void a(int field, c value) throws IOException {
    output.writeBytes(field, value.bytes);
  }

  public void flush() throws IOException {
    output.flush();
  }
}
