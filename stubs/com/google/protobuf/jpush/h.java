// Stand-in for the push SDK's bundled protobuf runtime (com.google.protobuf.jpush): the message base.
package com.google.protobuf.jpush;

import java.io.IOException;

public abstract class h {
  /** The serialized size. */
  public abstract int c();

  /** Writes the message. */
  public abstract void a(e output) throws IOException;
}
