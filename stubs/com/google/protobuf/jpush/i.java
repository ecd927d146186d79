// Stand-in for the push SDK's bundled protobuf runtime (com.google.protobuf.jpush): the message builder.
package com.google.protobuf.jpush;

public abstract class i extends b {
  /** A copy of this builder. */
  public abstract i c();
}
