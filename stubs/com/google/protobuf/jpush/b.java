// Stand-in for the push SDK's bundled protobuf runtime (com.google.protobuf.jpush): the abstract builder.
package com.google.protobuf.jpush;

public abstract class b implements l {
  /** Merges the fields read from input. */
  public abstract b a(d input, g registry);

  /** A copy of this builder. */
  public abstract b d();
}
