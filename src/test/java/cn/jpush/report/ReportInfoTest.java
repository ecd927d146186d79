/*
 * Checks ReportInfo's wire form and builders through the com.google.protobuf.jpush types c, e, d
 * and g. Written bytes are decoded with protobuf-java's UnknownFieldSet to see fields 1, 2 and 3,
 * then read back through a builder's merge. Reports are compared both by value and by which fields
 * are set.
 */
package cn.jpush.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.google.protobuf.ByteString;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.g;

import java.io.ByteArrayOutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ReportInfoTest {
	private static c bytes(String text) {
		return c.copyFrom(text.getBytes(StandardCharsets.UTF_8));
	}

	private static ReportInfo report() {
		return ReportInfo.newBuilder().setTimestamp(1700000000123L).setPayload(bytes("payload"))
				.setExtra(bytes("extra")).buildChecked();
	}

	/**
	 * e buffers its writes, so flush is what moves the bytes into out.
	 */
	private static byte[] write(ReportInfo report) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		e output = new e(out);
		report.a(output);
		output.flush();
		return out.toByteArray();
	}

	/**
	 * Merges from the bytes with an empty registry, then builds; the cast is needed because a is
	 * declared to return the base builder b.
	 */
	private static ReportInfo read(byte[] data) {
		return ((ReportInfoBuilder) ReportInfo.newBuilder().a(new d(data), new g())).buildChecked();
	}

	private static void assertSameFields(ReportInfo expected, ReportInfo actual) {
		assertEquals(expected.getTimestamp(), actual.getTimestamp());
		assertArrayEquals(expected.getPayload().toByteArray(), actual.getPayload().toByteArray());
		assertArrayEquals(expected.getExtra().toByteArray(), actual.getExtra().toByteArray());
		assertEquals(Arrays.asList(expected.hasTimestamp(), expected.hasPayload(), expected.hasExtra()),
				Arrays.asList(actual.hasTimestamp(), actual.hasPayload(), actual.hasExtra()));
	}

	@Test
	public void writesTheProtobufEncodingOfSetFields() throws Exception {
		byte[] data = write(report());
		UnknownFieldSet fields = UnknownFieldSet.parseFrom(data);
		assertEquals(List.of(1700000000123L), fields.getField(1).getVarintList());
		assertEquals(List.of(ByteString.copyFromUtf8("payload")), fields.getField(2).getLengthDelimitedList());
		assertEquals(List.of(ByteString.copyFromUtf8("extra")), fields.getField(3).getLengthDelimitedList());
		// c() is the computed size and must equal the number of bytes actually written.
		assertEquals(data.length, report().c());

		ReportInfo onlyTime = ReportInfo.newBuilder().setTimestamp(5).buildChecked();
		// Only field 1 appears, because unset bytes fields are left out rather than written as
		// empty.
		assertEquals(List.of(1), List.copyOf(UnknownFieldSet.parseFrom(write(onlyTime)).asMap().keySet()));
		assertFalse(onlyTime.hasPayload() || onlyTime.hasExtra());
	}

	@Test
	public void readsBackSkippingUnknownFieldsAndRefusesCutOffBytes() throws Exception {
		byte[] data = write(report());
		assertSameFields(report(), read(data));
		byte[] withUnknown = Arrays.copyOf(data, data.length + 2);
		// Appends an unknown field 5 as a varint of 7: the tag byte is 5 << 3 = 40, which is wire
		// type 0, followed by 7. Reading must skip it.
		withUnknown[data.length] = 5 << 3;
		withUnknown[data.length + 1] = 7;
		assertSameFields(report(), read(withUnknown));
		// Dropping the last two bytes leaves a field shorter than its length says, and d turns the
		// read error into UncheckedIOException.
		assertThrows(UncheckedIOException.class, () -> read(Arrays.copyOf(data, data.length - 2)));
	}

	@Test
	public void copiesAndMergesBuilders() {
		ReportInfo report = report();
		ReportInfoBuilder builder = ReportInfo.newBuilderFrom(report);
		assertSameFields(report, builder.buildChecked());
		assertSameFields(report, ((ReportInfoBuilder) builder.clone()).buildChecked());
		// c() and d() copy the builder like clone does, and each copy must build the same report.
		assertSameFields(report, ((ReportInfoBuilder) builder.c()).buildChecked());
		assertSameFields(report, ((ReportInfoBuilder) builder.d()).buildChecked());
		// The default instance has no field set, so merging it changes nothing.
		assertSameFields(report, builder.mergeFrom(ReportInfo.getDefaultInstance()).buildChecked());
		assertThrows(NullPointerException.class, () -> builder.setPayload(null));
		assertThrows(NullPointerException.class, () -> builder.setExtra(null));
	}
}
