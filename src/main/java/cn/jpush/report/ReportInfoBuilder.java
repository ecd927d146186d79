/*
 * Collects field values for ReportInfo, either through the setters or by reading tagged fields
 * from a d stream, and snapshots them into a new message with buildPartial. Its bitField mirrors
 * the message's presence bits, so only fields that were set or parsed count as present. The clone,
 * d and c overrides each return a separate builder, made by building the current state and merging
 * it into a fresh one.
 */
package cn.jpush.report;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;
import com.google.protobuf.jpush.m;

public final class ReportInfoBuilder
  extends i
{
  private int bitField;
  private c extra = c.a;
  private c payload = c.a;
  private long timestamp;
  
  ReportInfoBuilder()
  {
  }
  
  private ReportInfoBuilder copyBuilder()
  {
    return new ReportInfoBuilder().mergeFrom(buildPartial());
  }
  
  /**
   * Loops until tag 0, or until input.b returns false for an unknown tag, which falls through into
   * case 0 and returns; known tags follow the protobuf wire layout, for example 18 is field 2 (2
   * << 3) with wire type 2 and 8 is field 1 with wire type 0.
   */
  private ReportInfoBuilder mergeFromStream(d input, g registry)
  {
    for (;;)
    {
      int tag = input.a();
      switch (tag)
      {
      default: 
        if (input.b(tag)) {
          continue;
        }
      case 0: 
        return this;
      case 8: 
        this.bitField |= 0x1;
        this.timestamp = input.b();
        continue;
      case 18: 
        this.bitField |= 0x2;
        this.payload = input.d();
        continue;
      case 26: 
        this.bitField |= 0x4;
        this.extra = input.d();
        continue;
      }
    }
  }
  
  public final ReportInfo buildChecked()
  {
    ReportInfo result = buildPartial();
    if (!result.isInitialized()) {
      throw new m();
    }
    return result;
  }
  
  @Override
  public final Object clone()
  {
    return copyBuilder();
  }
  
  @Override
  public final b d()
  {
    return copyBuilder();
  }
  
  @Override
  public final i c()
  {
    return copyBuilder();
  }
  
  public final ReportInfoBuilder mergeFrom(ReportInfo other)
  {
    // The shared default has no fields present, so an identity check lets it be skipped; for any
    // other message only its present fields overwrite this builder's values.
    if (other == ReportInfo.getDefaultInstance()) {
      return this;
    }
    if (other.hasTimestamp()) {
      setTimestamp(other.timestamp);
    }
    if (other.hasPayload()) {
      setPayload(other.payload);
    }
    if (other.hasExtra()) {
      setExtra(other.extra);
    }
    return this;
  }
  
  @Override
  public final l b(d input, g registry)
  {
    return mergeFromStream(input, registry);
  }
  
  @Override
  public final b a(d input, g registry)
  {
    return mergeFromStream(input, registry);
  }
  
  public final ReportInfo buildPartial()
  {
    // Values are copied unconditionally but bits only where set: after only setPayload, fromBits
    // is 0x2, so the result has toBits 0x2 and a timestamp of 0 that hasTimestamp reports as
    // absent.
    ReportInfo result = new ReportInfo(this);
    int fromBits = this.bitField;
    int toBits = 0;
    if ((fromBits & 0x1) == 1) {
      toBits = 1;
    }
    result.timestamp = this.timestamp;
    if ((fromBits & 0x2) == 2) {
      toBits |= 0x2;
    }
    result.payload = this.payload;
    if ((fromBits & 0x4) == 4) {
      toBits |= 0x4;
    }
    result.extra = this.extra;
    result.bitField = toBits;
    return result;
  }
  
  public final ReportInfoBuilder setExtra(c value)
  {
    if (value != null)
    {
      this.bitField |= 0x4;
      this.extra = value;
      return this;
    }
    // A null value leaves both the stored value and its presence bit unchanged.
    throw new NullPointerException();
  }
  
  public final ReportInfoBuilder setPayload(c value)
  {
    if (value != null)
    {
      this.bitField |= 0x2;
      this.payload = value;
      return this;
    }
    throw new NullPointerException();
  }
  
  /**
   * A primitive long cannot be null, so unlike the other setters there is no check.
   */
  public final ReportInfoBuilder setTimestamp(long value)
  {
    this.bitField |= 0x1;
    this.timestamp = value;
    return this;
  }
}
