/*
 * Applies one of several drawing effects to a group of render nodes, with the branch fixed by the
 * mode each constructor sets from the effect type. Reflection renders a copy to a bitmap, fades
 * its alpha, flips it vertically around the original bounds and shifts it down. Soft edges either
 * build a raster mask or, in vector mode, blur each shape and clip it by its shifted path. Blur
 * rasterises and blurs the group unless quality is 0. Reflection and soft edges nest further
 * EffectNode instances with a BlurEffect and call apply on them.
 */
package app.shape;

import app.util.ByteSink;
import app.util.ShapeUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Collection;

import app.core.AffineTransform;
import app.core.ArgbColor;
import app.core.BoundsMeasurer;
import app.core.ByteStream;
import app.core.CanvasRenderer;
import app.core.EffectBase;
import app.core.FloatRect;
import app.core.GroupNode;
import app.core.ImageHeaders;
import app.core.ImageInfo;
import app.core.ImageNode;
import app.core.ImageProcessor;
import app.core.MathUtil;
import app.core.OffsetProvider;
import app.core.PackUtil;
import app.core.PathData;
import app.core.PathSegment;
import app.core.PointUtil;
import app.core.RasterImage;
import app.core.RenderTarget;
import app.core.Scaler;
import app.core.ShapeNode;
import app.core.SolidFill;
import app.core.XpsVisualRenderer;

public final class EffectNode extends EffectBase
{
  public EffectNode(ReflectionEffect reflection, RenderArgs args)
  {
    super(args);
    this.mode = 0;
    this.source = reflection;
  }

  public EffectNode(SoftEdgeEffect softEdges, RenderArgs args)
  {
    super(args);
    this.mode = 1;
    this.source = softEdges;
  }

  public EffectNode(BlurEffect blur, RenderArgs args)
  {
    super(args);
    this.mode = 2;
    this.source = blur;
  }

  public EffectNode(GlowEffect glow, RenderArgs args)
  {
    super(args);
    this.mode = 3;
    this.source = glow;
  }

  /**
   * Selects the branch of apply: 0 reflection, 1 soft edges, 2 blur; 3 (glow) falls to the default
   * branch and yields null.
   */
  public final int mode;

  /**
   * Holds the effect passed to the constructor; apply casts it to the type that matches mode.
   */
  public Object source;

  @Override
  public GroupNode apply(GroupNode sh)
  {
    switch (mode)
    {
      case 0:
      {
        // Only alignments 6, 7 and 8 produce a reflection; any other logs a warning and returns
        // null instead of a group.
        switch (((ReflectionEffect) source).alignment)
        {
          case 6:
          case 7:
          case 8:
          {
            // Works on a copy so blurring, scaling and translating never touch the caller's group.
            GroupNode reflection = (GroupNode) sh.copy();

            if (!MathUtil.isTiny(((ReflectionEffect) source).blurRadius))
            {
              // Blur needs quality 2 and is done by a nested blur EffectNode, whose own apply then
              // rasterises because quality is not 0.
              if (((RenderArgs) renderArgs).getQuality() == 2)
              {
                BlurEffect xe = new BlurEffect();
                xe.params.radius = toDeviceUnits(((ReflectionEffect) source).blurRadius);
                reflection = new EffectNode(xe, (RenderArgs) renderArgs).apply(reflection);
              } else
              {
                ((RenderContext) ((RenderArgs) renderArgs).context).getLog()
                  .warn(2, 2, "Blur is not applied to reflection in simplified DrawingML effects rendering mode.");
              }
            }

            // With a coefficient other than 1, the copy is shrunk by 1/coefficient before
            // rasterising and the mirrored result is scaled back by the coefficient afterward; for
            // 2 that is 0.5, then 2.
            int simplificationCoeff = ((RenderArgs) renderArgs).scale;
            // Measured before the shrink, so the flip center and the final offset use unscaled
            // coordinates.
            FloatRect outerBounds = new BoundsMeasurer(false, false).measure(reflection);
            Scaler scaling = new Scaler();
            if (1 != simplificationCoeff)
            {
              scaling.scale(reflection, (float) 1 / simplificationCoeff, true);
            }
            FloatRect reflectionBounds = getMeasurer().measure(reflection);

            // Height cut off the top: endPosition 0.4 on a 100-unit height cuts 60, so the visible
            // rect starts 60 down and is 40 high.
            float reflectionheight = (float) (1.0 - ((ReflectionEffect) source).endPosition) * reflectionBounds.height;

            // visible part of the reflection
            float left = reflectionBounds.x;
            float top = reflectionBounds.y + reflectionheight;
            float width = reflectionBounds.width;
            float height = reflectionBounds.height - reflectionheight;

            GroupNode mirrored = new GroupNode();
            // Below about half a unit in either dimension no bitmap is made, and mirrored stays
            // empty but still gets its transform.
            if (MathUtil.greaterOrWithin(width, 0.5f) && MathUtil.greaterOrWithin(height, 0.5f))
            {
              int rw = MathUtil.toIntSafe(ByteSink.toPixels(width));
              int rh = MathUtil.toIntSafe(ByteSink.toPixels(height));

              // **** translate(-left, -top); ****
              {
                if (reflection.transform == null)
                {
                  reflection.transform = new AffineTransform();
                }

                // Moves the visible part's top-left to the origin so it fills the rw by rh bitmap.
                reflection.transform.postTranslate(
                  -left,
                  -top,
                  1);
              }

              RasterImage reflectionBmp = new RasterImage(rw, rh, 96.0F, 96.0F);
              byte[] reflectionData;
              try
              {
                RenderTarget rt = new RenderTarget(reflectionBmp);
                try
                {
                  CanvasRenderer r1 = new CanvasRenderer(((RenderArgs) renderArgs).getRenderOptions());
                  r1.renderTo(reflection, rt);
                } finally
                {
                  // Finishing in finally closes the render target even if rendering throws, and
                  // does so before the bitmap is read back.
                  rt.finish();
                }
                ImageProcessor reflectionImage = new ImageProcessor(reflectionBmp);

                // Alpha fractions become 0 to 255 by truncation, so 0.5 gives 127.
                reflectionImage.fadeAlpha(
                  (int) (255 * ((ReflectionEffect) source).startAlpha),
                  (int) (255 * ((ReflectionEffect) source).endAlpha));
                reflectionData = reflectionImage.toBytes();
              } finally
              {
                reflectionBmp.release();
              }

              // The image node's size comes from the encoded image header, not from the width and
              // height above.
              ImageInfo rgInfo = ImageHeaders.read(reflectionData);

              long unitSize = PackUtil.packSize(
                (float) rgInfo.getWidth(),
                (float) rgInfo.getHeight());

              mirrored.add(new ImageNode(PointUtil.pack(reflectionBounds.x, reflectionBounds.y), unitSize, reflectionData));
            }

            if (1 != simplificationCoeff)
            {
              scaling.scale(mirrored, (float) simplificationCoeff / 1, true);
            }

            // **** scale(1, -1) around the center; ****
            {
              if (mirrored.transform == null)
              {
                mirrored.transform = new AffineTransform();
              }

              // Center of the unscaled outer bounds; it is packed and read back, with x held in
              // the low 32 bits as float bits.
              float cx = outerBounds.width / 2.0f + outerBounds.x;
              float cy = outerBounds.height / 2.0f + outerBounds.y;
              long center = PointUtil.pack(cx, cy);

              // Translate to the origin, scale y by -1, translate back: a vertical flip around the
              // horizontal center line.
              mirrored.transform.postTranslate(
                -Float.intBitsToFloat((int) center),
                -PointUtil.unpackY(center),
                1);

              mirrored.transform.postScale(
                1.0f,
                -1.0f,
                1);

              mirrored.transform.postTranslate(
                Float.intBitsToFloat((int) center),
                PointUtil.unpackY(center),
                1);
            }

            // **** translate(0, ...); ****
            {
              // Shift down by endPosition times height plus distance, minus twice how far the
              // outer bottom lies below the RenderArgs bounds bottom; height 100, endPosition 0.5,
              // distance 10 and equal bottoms give 60.
              float y = outerBounds.height * (float) (((ReflectionEffect) source).endPosition) + (float) ((ReflectionEffect) source).distance
                - (outerBounds.getBottom() - ((FloatRect) ((RenderArgs) renderArgs).bounds).getBottom()) * 2.0f;
              mirrored.transform.postTranslate(0.0f, y, 1);
            }
            return mirrored;
          }
          default:
            ((RenderContext) ((RenderArgs) renderArgs).context).getLog()
              .warn(2, 2, "Unexpected alignment of reflection, reflection will not be rendered");
            return null;
        }
      }
      case 1:
      {
        SoftEdgeEffect softEdge = (SoftEdgeEffect) source;
        GroupNode result;
        // Resolved once against the color context and reused both for tinting and for the alpha
        // applied at the end.
        ArgbColor softColor = softEdge.color.resolve(((RenderArgs) renderArgs).getColorContext(), null);
        OffsetProvider vt = new SoftEdgeOffsets((SoftEdgeEffect) source, ((RenderArgs) renderArgs).getColorContext());
        // Raster mode works on bitmaps and masks; otherwise the vector branch builds clipped,
        // blurred shapes.
        if (((RenderArgs) renderArgs).useRaster)
        {
          // Offset from vt in device units, x in the low 32 bits and y in the high 32 bits, as
          // unpacked below.
          long viewportSize = ByteSink.pack(
            toDeviceUnits(vt.getX(0)),
            toDeviceUnits(vt.getY(0)));
          RenderArgs args = (RenderArgs) renderArgs;
          byte[] baseDib = renderToBitmap(sh);
          int radius = toDeviceUnits(((SoftEdgeEffect) source).radius);
          boolean sign = isInverted();
          // The render is tinted with the soft color, its alpha made solid by the matrix, and the
          // result softened into a mask with the given radius and inversion sign.
          byte[] resDib = EffectUtil.colorize(baseDib, softColor);
          ImageProcessor resultImage = new ImageProcessor(resDib);
          try
          {
            resultImage.getSettings().setTransform(ShapeUtils.createSolidAlphaMatrix());
            resultImage.process();
            byte[] maskDib = EffectUtil.softenEdges(resultImage.toBytes(), radius, sign);
            RasterImage mask = new RasterImage(maskDib);
            try
            {
              // The wrap bitmap has the mask's size, so drawing the mask shifted by the offset
              // cuts off whatever moves past its edges.
              RasterImage wrap = new RasterImage(mask.getWidth(), mask.getHeight(), 96.0F, 96.0F);
              try
              {
                // copy the mask into the wrap bitmap, shifted by the viewport offset
                int dstx = (int) viewportSize;
                int dsty = (int) (viewportSize >> 32);
                int width = mask.getWidth();
                int height = mask.getHeight();
                Bitmap src = mask.bitmap;
                Bitmap dest = wrap.bitmap;
                Rect destRect = new Rect(dstx, dsty, dstx + width, dsty + height);
                Rect srcRect = new Rect(0, 0, width, height);
                if (dest == null)
                  dest = Bitmap.createBitmap(width, height, src.getConfig());
                new Canvas(dest).drawBitmap(src, srcRect, destRect, CanvasRenderer.bitmapPaint);
                ByteStream memoryStream = new ByteStream(0);
                try
                {
                  // The shifted mask replaces baseDib and is then combined with the tinted image
                  // to give the result.
                  wrap.writeTo(memoryStream);
                  baseDib = memoryStream.toByteArray();
                } finally
                {
                  memoryStream.close();
                }
              } finally
              {
                wrap.release();
              }
            } finally
            {
              mask.release();
            }

            result = EffectUtil.toGroup(args, MaskCombiner.combine(resDib, baseDib, true));
          } finally
          {
            // Disposed in finally so the processor is freed even when masking or combining throws.
            resultImage.dispose();
          }
        } else
        {
          // Vector mode: the renderer yields the shapes of sh, and each is handled separately
          // below.
          XpsVisualRenderer r1 = new XpsVisualRenderer(vt);
          Collection<ShapeNode> shapes = r1.beginVisual(sh, false);

          AffineTransform swapMatrix = new AffineTransform();
          swapMatrix.translate((float) (vt.getX(0)), (float) (vt.getY(0)));
          FloatRect shapeBounds = getMeasurer().measure(sh);
          // The union covers the shape at both its original and shifted positions; quality 2 then
          // pads each side by the radius, so radius 5 turns a 100-wide box into 110 that starts 5
          // further left.
          shapeBounds = FloatRect.union(shapeBounds, swapMatrix.transformBounds(shapeBounds));
          if (((RenderArgs) renderArgs).getQuality() == 2)
          {
            float paddingValue = (float) ((SoftEdgeEffect) source).radius;
            float padding = paddingValue * 2.0f;
            shapeBounds = new FloatRect(shapeBounds.x - paddingValue, shapeBounds.y - paddingValue, shapeBounds.width + padding, shapeBounds.height + padding);
          }
          // The blur uses the color fully opaque; its original alpha is applied once to the whole
          // result afterward.
          final int baseAlpha = softColor.getAlpha();
          ArgbColor opaqueLum = new ArgbColor(255, softColor);

          result = new GroupNode();

          for (ShapeNode shape : shapes)
          {
            AffineTransform m_1 = swapMatrix.copy();

            // clip of the shifted shape
            PathData transformedClipPath = new PathData();
            // Each segment is copied before being moved by the offset, so the shape's own path
            // stays unshifted for the blur.
            for (int i = 0; i < shape.path.count(); ++i)
            {
              PathSegment seg = shape.path.segments.get(i).copy();
              seg.transform(m_1);
              PackUtil.append(transformedClipPath.segments, seg);
            }

            PathSegment fixedClipPath = PathSegment.fromBounds(shapeBounds);

            {
              // The padded bounds rectangle is appended to the shape's path and the path flags are
              // cleared before the shape is blurred.
              PackUtil.append(shape.path.segments, fixedClipPath);
              shape.path.flags = 0;
            }

            GroupNode shadowHost;
            // Quality 0 blurs through EffectUtil.blurShape; other qualities fill the shape with
            // the opaque color and blur it through a nested blur EffectNode.
            if (((RenderArgs) renderArgs).getQuality() == 0)
            {
              double radius = ((SoftEdgeEffect) source).radius;
              RenderArgs args = (RenderArgs) renderArgs;
              shadowHost = EffectUtil.blurShape(shape, radius, opaqueLum, args.scale, true, args.getOptions());
            } else
            {
              shape.fill = new SolidFill(opaqueLum);

              GroupNode gs = new GroupNode();
              gs.add(shape);
              BlurEffect blur = new BlurEffect();
              blur.params.radius = toDeviceUnits(((SoftEdgeEffect) source).radius);
              // Keeps the opaque color's RGB with alpha set to 1.
              blur.params.color = new ArgbColor(1, opaqueLum);

              shadowHost = new EffectNode(blur, (RenderArgs) renderArgs).apply(gs);
            }
            GroupNode w1 = new GroupNode();
            // Each blurred shape is clipped by the shifted copy of its path before it joins the
            // result.
            w1.clip = transformedClipPath;
            w1.add(shadowHost);
            result.add(w1);
          }

          if (baseAlpha != 255)
          {
            RenderArgs args = (RenderArgs) renderArgs;
            result = EffectUtil.applyAlpha(
              result,
              baseAlpha,
              args.scale,
              args.getOptions());
          }
        }
        return result;
      }
      case 2:
        // At quality 0 blur is skipped and the input group is returned as it is.
        if (((RenderArgs) renderArgs).getQuality() != 0)
        {
          return applyShadow(sh);
        } else
        {
          return sh;
        }
      default:
        return null;
    }
  }

  /**
   * Rasterises the group, blurs the bitmap and returns it as one image node centered on the
   * original bounds; a group with zero width or height comes back unchanged.
   */
  public GroupNode applyShadow(GroupNode sh)
  {
    FloatRect trueInitialBounds = getMeasurer().measure(sh);

    if (!MathUtil.isZero(trueInitialBounds.width) && !MathUtil.isZero(trueInitialBounds.height))
    {
      RasterImage srcbmp = new RasterImage(renderToBitmap(sh));
      byte[] shadowarray;
      try
      {
        ImageProcessor intermediateImage = new ImageProcessor(srcbmp);
        // Filter settings come from the blur parameters and the color context.
        GeometryOps.createBlurFilter(((BlurEffect) source).params, ((RenderArgs) renderArgs).getColorContext())
          .applyTo(intermediateImage, 6, null);
        shadowarray = intermediateImage.toBytes();
      } finally
      {
        srcbmp.release();
      }

      ImageInfo proposedInfo = ImageHeaders.read(shadowarray);
      // Pixel size divided by the scale factor gives document units; width is stored in the low 32
      // bits as float bits and height is read back with unpackHeight.
      long trueFinalSize = PackUtil.packSize(
        (float) proposedInfo.getWidth() / ((RenderArgs) renderArgs).getScaleFactor(),
        (float) proposedInfo.getHeight() / ((RenderArgs) renderArgs).getScaleFactor());

      // keep the blurred image centered on the original bounds
      float x = trueInitialBounds.x - (Float.intBitsToFloat((int) trueFinalSize) - trueInitialBounds.width) / 2.0f;
      // With an initial width of 100 and a blurred width of 120, x moves 10 left; y shifts the
      // same way by half the height growth.
      float y = trueInitialBounds.y - (PackUtil.unpackHeight(trueFinalSize) - trueInitialBounds.height) / 2.0f;

      GroupNode result = new GroupNode();
      result.add(new ImageNode(PointUtil.pack(x, y), trueFinalSize, shadowarray));
      return result;
    } else
    {
      return sh;
    }
  }
}
