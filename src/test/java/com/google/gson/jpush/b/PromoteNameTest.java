/*
 * Checks the name-to-value promotion reached through u_2.INSTANCE. After beginObject, promoting
 * must let nextString return the name for double-quoted, single-quoted and unquoted names and for
 * the tree reader h. It must throw IllegalStateException wherever no name is next.
 */
package com.google.gson.jpush.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonObject;
import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u_2;

import org.junit.Test;

/** The name-to-value promotion, through u_2's shared instance as a caller finds it once a reader exists. */
public class PromoteNameTest {
	@Test
	public void promotesQuotedAndUnquotedNames() throws Exception {
		for (String json : new String[] {"{\"k\": 1}", "{'k': 1}", "{k: 1}"}) {
			// Creating an a loads its class, whose static block sets u_2.INSTANCE before the call
			// below.
			a reader = new a(json);
			reader.beginObject();
			u_2.INSTANCE.a(reader);
			assertEquals(json, "k", reader.nextString());
			assertEquals(json, "1", reader.nextString());
		}
	}

	@Test
	public void promotesTreeReaderName() throws Exception {
		JsonObject object = new JsonObject();
		object.addProperty("key", 1);
		h reader = new h(object);
		reader.beginObject();
		u_2.INSTANCE.a(reader);
		assertEquals("key", reader.nextString());
	}

	@Test
	public void refusesReaderNotAtName() throws Exception {
		assertThrows(IllegalStateException.class, () -> u_2.INSTANCE.a(new a("'v'")));
		// Without beginObject, "{}" peeks as the object's start, which is not a name.
		assertThrows(IllegalStateException.class, () -> u_2.INSTANCE.a(new a("{}")));
	}
}
