package app.core;

/**
 * Reads the image dimensions from the raw data and wraps the data in an image node.
 */
public final class ImageFilter extends FilterBase {

  public ImageFilter(byte[] data) {
    super(data);
  }

  @Override
  public final RootNode decode() {
    long dims;
    ImageReader reader = new LabelLayout(data);
    try {
      dims = PackedPoint.pack(reader.getWidth(), reader.getHeight());
    } finally {
    reader.close();
    }
    return new ImageNode(0, dims, data);
  }
}
