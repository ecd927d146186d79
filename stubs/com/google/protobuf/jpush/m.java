// Stand-in for the push SDK's bundled protobuf runtime (com.google.protobuf.jpush): thrown when a built message is not initialized.
package com.google.protobuf.jpush;

/**
 * Carries no message or missing fields, unlike protobuf's UninitializedMessageException.
 */
public final class m extends RuntimeException {
}
