/*
 * Turns image bytes into a data URI of the form "data:<mime>;base64,<payload>". The feature and
 * the save context are given to the ConverterBase constructor and read back as first and second.
 * When the save context has a callback, the bytes are first offered to it through an
 * ImageSavingArgs, and written to any stream it supplies.
 */
package app.shape;

import app.core.ConverterBase;
import app.core.ImageTypes;
import app.util.Base64Encoder;

import java.io.OutputStream;

public final class DataUriEncoder extends ConverterBase
{
    @Override
    public final String encodeDataUri(final byte[] data, final int stride, final int imageType, final boolean splitImage)
    {
        try
        {
            final ImageSaveContext save = (ImageSaveContext) this.second;
            final Feature feature = (Feature) this.first;
            if (save.callback != null)
            {
                // The file name is built from the extension for imageType and is passed to the
                // callback with the feature and the split flag.
                final String fileName = save.buildFileName(ImageTypes.getExtension(imageType));
                final ImageSavingArgs split = new ImageSavingArgs(feature, splitImage, fileName);
                save.callback.handle(split);
                final OutputStream stream = (OutputStream) split.stream;
                if (stream != null) {
                    // stride is used as a byte count: only data[0..stride) is written here and
                    // base64-encoded below.
                    stream.write(data, 0, stride);
                }
                // The stream stays open when the callback set keepOpen, leaving its closing to
                // whoever supplied it.
                if (stream != null && !split.keepOpen) {
                    stream.close();
                }
            }
            final StringBuilder output = new StringBuilder();
            output.append("data:");
            final String byName = ImageTypes.getMimeType(imageType);
            // With no MIME type for imageType the result starts "data:;base64,".
            if (byName != null) {
                output.append(byName);
            }
            output.append(";base64,");
            output.append(Base64Encoder.encode(data, 0, stride));
            return output.toString();
        }
        catch (Throwable thrown)
        {
            // Checked exceptions from the callback or the stream propagate unchanged, without a
            // wrapper.
            throw sneakyThrow(thrown);
        }
    }

    public DataUriEncoder(final Feature feature, final ImageSaveContext save) { super(feature, save); }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
