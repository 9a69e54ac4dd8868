/*
 * Color modifier with three behaviors picked by mode: 0 multiplies the RGB channels by value, 1
 * replaces HSL luminance with value, and any other mode sets green to value times 255. Argument
 * count, written XML name and copy follow the same mode switch.
 */
package app.shape;

import app.core.Color;
import app.core.HslColor;
import app.core.MathUtils;
import app.core.PackUtil;

/**
 * Shade, luminance or green color modifier, selected by {@code mode}.
 */
public final class ColorTransform extends ColorModifier
{
  public ColorTransform(double amount)
  {
    super();
    mode = 0;
    this.value = amount;
  }

  /**
   * Leaves value unassigned here; copy builds through this constructor and then fills value in
   * withValue.
   */
  public ColorTransform(int kind)
  {
    super();
    mode = kind;
  }

  public final int mode;

  @Override
  public final int getArgCount()
  {
    switch (mode)
    {
      case 0:
        return 26;
      case 1:
        // Mode 1 count is 9 * 2 - 1 = 17.
        return 9 * 2 - 1;
      default:
        return 9;
    }
  }

  @Override
  public final void writeEffect(String k, XmlWriter xw)
  {
    switch (mode)
    {
      case 0:
        ColorModifier.writeValue("shade", k, this.value, xw);
        return;
      case 1:
        ColorModifier.writeValue("lum", k, this.value, xw);
        return;
      default:
        ColorModifier.writeValue("green", k, this.value, xw);
        return;
    }
  }

  @Override
  public final Color transform(Color color)
  {
    // Alpha is passed through from the input in every mode; only the color channels are rebuilt.
    switch (mode)
    {
      case 0:
      {
        int r = scaleChannel(color.getR());
        int g = scaleChannel(color.getG());
        int b = scaleChannel(color.getB());
        return new Color(color.getA(), r, g, b);
      }
      case 1:
      {
        HslColor t = new HslColor(color);
        t.setLuminance(value);
        return new Color(color.getA(), t.toRgb());
      }
      default:
      {
        return new Color(
          color.getA(),
          color.getR(),
          MathUtils.toIntSafe(value * 255.0),
          color.getB());
      }
    }
  }

  public int scaleChannel(int channel)
  {
    // The channel becomes a fraction, is multiplied by value and limited through clampZero with
    // 1.0, then is packed back to a byte.
    return PackUtil.toByte(MathUtils.clampZero(PackUtil.toFraction(channel) * value, 1.0));
  }

  @Override
  public final ColorModifier copy()
  {
    switch (mode)
    {
      case 0:
        return withValue(new ColorTransform(0));
      case 1:
        return withValue(new ColorTransform(1));
      default:
        return withValue(new ColorTransform(2));
    }
  }

  private ColorTransform withValue(ColorTransform c)
  {
    c.value = this.value;
    return c;
  }
}
