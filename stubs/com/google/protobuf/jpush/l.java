// Stand-in for the push SDK's bundled protobuf runtime (com.google.protobuf.jpush): the builder interface.
package com.google.protobuf.jpush;

public interface l {
  /** Merges the fields read from input. */
  l b(d input, g registry);
}
