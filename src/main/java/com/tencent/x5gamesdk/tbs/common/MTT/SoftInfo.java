/*
 * Carries seven fields, read in by a(e) and written out by a(f) using the numbers 0 to 6. Each
 * field uses the same number in both methods, so keep the two methods matched when adding or
 * renumbering a field.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class SoftInfo extends g
  implements Cloneable
{
  public String platform = "";
  public String version = "";
  public String channel = "";
  public int type = 200;
  public int flags = 0;
  public String model = "";
  public String buildId = "";

  @Override
  public void a(e input)
  {
    this.platform = input.a(0, false);
    this.version = input.a(1, false);
    this.channel = input.a(2, false);
    // The two int fields pass their current value into the read call, and all seven reads use a
    // false flag.
    this.type = input.a(this.type, 3, false);
    this.flags = input.a(this.flags, 4, false);
    this.model = input.a(5, false);
    this.buildId = input.a(6, false);
  }

  @Override
  public void a(f output)
  {
    // Only the String fields are null-checked; type and flags are primitives and are written every
    // time.
    if (this.platform != null)
      output.a(this.platform, 0);
    if (this.version != null)
      output.a(this.version, 1);
    if (this.channel != null)
      output.a(this.channel, 2);
    output.a(this.type, 3);
    output.a(this.flags, 4);
    if (this.model != null)
      output.a(this.model, 5);
    if (this.buildId != null)
      output.a(this.buildId, 6);
  }
}
