// Stand-in for the push SDK's bundled gson: the reader's internal access, held by the one shared instance.
package com.google.gson.jpush.internal;

public abstract class u_2 {
  /** Set when the reader class loads. */
  public static u_2 INSTANCE;

  /** Turns the name the reader stands at into a string value. */
  public abstract void a(com.google.gson.jpush.b.a reader);
}
