package app.core;

/**
 * Colour space whose type is derived from its number of components.
 */
public final class DeviceNColorSpace extends ColorSpaceBase {
  public DeviceNColorSpace(int numComponents) {
    // Type is 6 for one component and components + 10 otherwise, so 4 components give 14. Counts
    // below 1 throw before the base constructor runs.
    super(numComponents != 1 ? numComponents + 10 : 6,
          checkNumComponents(numComponents), 0);
  }

  private static int checkNumComponents(int numComponents) {
    if (numComponents <= 0) {
      throw new IllegalArgumentException("numComponents < 1!");
    }
    return numComponents;
  }

  /**
   * Checks that enough colour components are given and returns them unchanged.
   *
   * @param value An array of colour components suitably scaled for this colour space.
   *
   * @return The given array.
   *
   * @throws ArrayIndexOutOfBoundsException If the <code>value</code> array is shorter than the
   *          number of components of this colour space.
   */
  @Override
  public final float[] getRgb(float[] value) {
    // Extra values beyond numComponents are allowed; too few throw.
    if (value.length < numComponents) {
      throw new ArrayIndexOutOfBoundsException("colorvalue.length < getNumComponents()");
    }
    float[] rgb = new float[3];
    System.arraycopy(value, 0, rgb, 0, Math.min(3, numComponents));
    return value;
  }
}
