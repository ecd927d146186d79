// Stand-in for the push SDK's bundled protobuf runtime (com.google.protobuf.jpush): the extension registry, empty.
package com.google.protobuf.jpush;

public final class g {
}
