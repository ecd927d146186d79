/*
 * Holds a protobuf message with three optional fields: a long timestamp as field 1 and two c
 * values, payload as field 2 and extra as field 3. Presence of each field is a bit in bitField,
 * set only by ReportInfoBuilder.buildPartial, which writes the package-visible fields straight
 * into a new instance. c() sums the e.b results for the present fields and caches the total, and
 * a(e) hands the same present fields to the output in field order.
 */
package cn.jpush.report;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

import java.io.IOException;

public final class ReportInfo
  extends h
{
  /**
   * Has no presence bits set, which lets ReportInfoBuilder.mergeFrom recognise it by identity and
   * skip merging.
   */
  private static final ReportInfo defaultInstance = new ReportInfo();
  /**
   * Bit 0x1 marks timestamp, 0x2 payload and 0x4 extra; a field whose bit is clear is skipped by
   * c() and a(e) even if its value is set.
   */
  int bitField;
  c extra;
  long timestamp;
  c payload;
  private byte memoizedIsInitialized = -1;
  /**
   * -1 means not yet computed; once set it is never reset, so fields must not change after c() has
   * run.
   */
  private int memoizedSerializedSize = -1;
  
  static
  {
    defaultInstance.timestamp = 0L;
    defaultInstance.payload = c.a;
    defaultInstance.extra = c.a;
  }
  
  private ReportInfo()
  {
  }
  
  /**
   * Ignores the builder; buildPartial fills the fields after construction.
   */
  ReportInfo(ReportInfoBuilder builder)
  {
  }
  
  public static ReportInfo getDefaultInstance()
  {
    return defaultInstance;
  }
  
  public static ReportInfoBuilder newBuilderFrom(ReportInfo other)
  {
    return new ReportInfoBuilder().mergeFrom(other);
  }
  
  public static ReportInfoBuilder newBuilder()
  {
    return new ReportInfoBuilder();
  }
  
  @Override
  public final int c()
  {
    int size = this.memoizedSerializedSize;
    if (size == -1)
    {
      size = 0;
      if ((this.bitField & 0x1) == 1) {
        size += e.b(1, this.timestamp);
      }
      if ((this.bitField & 0x2) == 2) {
        size += e.b(2, this.payload);
      }
      if ((this.bitField & 0x4) == 4) {
        size += e.b(3, this.extra);
      }
      this.memoizedSerializedSize = size;
    }
    return size;
  }
  
  public final boolean hasTimestamp()
  {
    return (this.bitField & 0x1) == 1;
  }
  
  public final long getTimestamp()
  {
    return this.timestamp;
  }
  
  public final boolean hasPayload()
  {
    return (this.bitField & 0x2) == 2;
  }
  
  public final c getPayload()
  {
    return this.payload;
  }
  
  public final boolean hasExtra()
  {
    return (this.bitField & 0x4) == 4;
  }
  
  public final c getExtra()
  {
    return this.extra;
  }
  
  public final boolean isInitialized()
  {
    boolean initialized = true;
    byte state = this.memoizedIsInitialized;
    if (state != -1) {
      if (state != 1) {
        initialized = false;
      }
    } else {
      this.memoizedIsInitialized = 1;
    }
    return initialized;
  }
  
  @Override
  public final void a(e output) throws IOException
  {
    c();
    if ((this.bitField & 0x1) == 1) {
      output.a(1, this.timestamp);
    }
    if ((this.bitField & 0x2) == 2) {
      output.a(2, this.payload);
    }
    if ((this.bitField & 0x4) == 4) {
      output.a(3, this.extra);
    }
  }
}
