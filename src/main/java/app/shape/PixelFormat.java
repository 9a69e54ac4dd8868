/*
 * size is 3 when the channel count is zero and 2 otherwise.
 */
package app.shape;

public final class PixelFormat extends Copyable
{
  public PixelFormat(int paramInt)
  {
    this.channelCount = paramInt;
  }

  @Override
  public final int size()
  {
    switch (channelCount)
    {
    case 0:
      return 3;
    default:
      return 2;
    }
  }

  public final int channelCount;
}
