/*
 * Implements u_2.a for a reader: an h reader gets o() called, while any other reader has its
 * peeked state i moved by a fixed mapping or rejected with an IllegalStateException whose message
 * is built from decoded parts.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u_2;

final class b
  extends u_2
{
  private static final String[] MESSAGE_PARTS;
  
  static
  {
    String[] parts = new String[4];
    parts[0] = decode("");
    parts[1] = decode("");
    parts[2] = decode("");
    parts[3] = decode("");
    MESSAGE_PARTS = parts;
  }
  
  // Each char is XORed with a mask that cycles through five values.
  private static String decode(String value)
  {
    char[] chars = value.toCharArray();
    int length = chars.length;
    int index = 0;
    while (index < length)
    {
      int mask;
      switch (index % 5)
      {
      case 0: 
        mask = 84;
        break;
      case 1: 
        mask = 111;
        break;
      case 2: 
        mask = 27;
        break;
      case 3: 
        mask = 11;
        break;
      default: 
        mask = 63;
        break;
      }
      chars[index] = (char)(mask ^ chars[index]);
      index++;
    }
    // Interning lets equal decoded strings share one instance; since XOR undoes itself, decoding a
    // result again gives back the input.
    return new String(chars).intern();
  }
  
  @Override
  public final void a(a reader)
  {
    if (reader instanceof h)
    {
      ((h)reader).o();
      return;
    }
    int peeked = reader.i;
    if (peeked == 0) {
      // A state of 0 means nothing is peeked yet, so a.doPeek computes it first.
      peeked = a.doPeek(reader);
    }
    // Only 13, 12 and 14 are accepted, becoming 9, 8 and 10 respectively.
    if (peeked == 13)
    {
      reader.i = 9;
      return;
    }
    if (peeked == 12)
    {
      reader.i = 8;
      return;
    }
    if (peeked == 14)
    {
      reader.i = 10;
      return;
    }
    // The parts are used in the order 1, 0, 2, 3, interleaved with reader.f(), the line number,
    // reader.u() and reader.q().
    throw new IllegalStateException(MESSAGE_PARTS[1] + reader.f() + MESSAGE_PARTS[0] + a.getLineNumber(reader) + MESSAGE_PARTS[2] + reader.u() + MESSAGE_PARTS[3] + reader.q());
  }
}
