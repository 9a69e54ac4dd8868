/*
 * Builds guide formulas and path commands for preset shapes. A static table, filled once when the
 * class loads, maps shape type numbers to default guide presets. loadGuides copies the matching
 * preset into a caller's preset, and convertGuides rewrites its "val N" formulas from the shape's
 * adjustment properties. An instance wraps one shape and a packed point array read through a
 * shared cursor (pointIndex and lastPoint). appendArcs, appendCubics and appendCurves each read
 * points with nextPoint, build ArcPath segments and emit move and cubic commands through
 * appendCurve. points and guideTable must be set before those calls, and because the cursor is
 * shared, each call continues where the previous one stopped.
 */
package app.shape;

import app.core.ArcPath;
import app.core.CurvePath;
import app.core.FloatRect;
import app.core.IndexTable;
import app.core.IntFormat;
import app.core.KeyedValues;
import app.core.MathUtil;
import app.core.PathBuilder;
import app.core.PointCodec;
import app.core.PresetTable;
import app.core.Quad;
import app.core.Rounder;
import app.core.StringUtil;
import java.util.ArrayList;

/// Shape geometry computation and preset guide overrides
public final class ShapeGeometry {

  // ================================================================
  // static fields
  // ================================================================

  /// Guide presets keyed by shape type
  public static PresetTable<GuidePreset> presets;

  // ================================================================
  // instance fields
  // ================================================================

  /// The shape entity being processed
  public Feature shape;

  /// Path data whose count drives the point loops
  public GuideTable guideTable;

  /// Current index into the point array being traversed
  public int pointIndex;

  /// Packed points of the current path
  public long[] points;

  /// Last point read from the point array
  public long lastPoint;

  // ================================================================
  // static initializer
  // ================================================================

  static {
    // Every formula here has the form "val N". convertGuides later takes the text after the first
    // space as an integer, so new entries must keep exactly that shape.
    presets = new app.core.PresetTable<>(0);
    registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 29287"}),
        10);
    registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 38250"}),
        58);
    registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 50000"}),
        5);
    registerPreset(ShapeGeometry.buildPreset(new String[] {"adj1"}, new String[] {"val 50000"}),
        34);
    registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 50000"}),
        184);
    registerPreset(ShapeGeometry.buildPreset(new String[] {"adj1"}, new String[] {"val 0"}),
        38);
    registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 37500"}),
        92);
    registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 4653"}),
        96);
    registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 16667"}),
        185);
    registerPreset(ShapeGeometry.buildPreset(new String[] {"adj", "vf"}, new String[] {"val 25000", "val 115470"}),
        9);
    registerPreset(ShapeGeometry.buildPreset(new String[] {"adj1", "adj2"}, new String[] {"val 50000", "val 50000"}),
        35);
    registerPreset(ShapeGeometry.buildPreset(new String[] {"adj1", "adj2"}, new String[] {"val 0", "val 0"}),
        39);
    registerPreset(ShapeGeometry.buildPreset(new String[] {"adj1", "adj2"}, new String[] {"val 13005", "val 0"}),
        64);
    registerPreset(ShapeGeometry.buildPreset(new String[] {"adj1", "adj2"}, new String[] {"val 6500", "val 0"}),
        188);
    registerPreset(
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2", "adj3"},
            new String[] {"val -41667", "val 66667", "val 16667"}),
        17);
    registerPreset(
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2", "adj3"},
            new String[] {"val 50000", "val 50000", "val 50000"}),
        36);
    registerPreset(
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2", "adj3"},
            new String[] {"val 0", "val 0", "val 0"}),
        40);
    registerPreset(
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2", "adj3"},
            new String[] {"val -43750", "val 70000", "val 16667"}),
        62);
    // A preset built once and registered under several types is a single shared object. loadGuides
    // copies its entries out rather than handing it over, so editing one type's guides cannot
    // change the others.
    GuidePreset shapes85 =
        ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 8333"});
    registerPreset(shapes85, 85);
    registerPreset(shapes85, 86);
    registerPreset(shapes85, 186);
    GuidePreset shapes3 =
        ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 12500"});
    registerPreset(shapes3, 57);
    registerPreset(shapes3, 65);
    registerPreset(shapes3, 84);
    registerPreset(shapes3, 97);
    registerPreset(shapes3, 98);
    registerPreset(shapes3, 187);
    GuidePreset shapes6 =
        ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 37500"});
    registerPreset(shapes6, 60);
    registerPreset(shapes6, 59);
    registerPreset(shapes6, 18);
    GuidePreset shapes9 =
        ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 16667"});
    registerPreset(shapes9, 2);
    registerPreset(shapes9, 21);
    GuidePreset shapes10 =
        ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 25000"});
    registerPreset(shapes10, 7);
    registerPreset(shapes10, 11);
    registerPreset(shapes10, 15);
    registerPreset(shapes10, 16);
    registerPreset(shapes10, 22);
    registerPreset(shapes10, 23);
    registerPreset(shapes10, 55);
    registerPreset(shapes10, 183);
    GuidePreset shapes24 =
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2"}, new String[] {"val -43750", "val 70000"});
    registerPreset(shapes24, 61);
    registerPreset(shapes24, 63);
    registerPreset(shapes24, 106);
    GuidePreset shapes30 =
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2"}, new String[] {"val 8333", "val 50000"});
    registerPreset(shapes30, 87);
    registerPreset(shapes30, 88);
    GuidePreset shapes31 =
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2"}, new String[] {"val 12500", "val 50000"});
    registerPreset(shapes31, 53);
    registerPreset(shapes31, 54);
    GuidePreset shapes32 =
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2"}, new String[] {"val 50000", "val 20000"});
    registerPreset(shapes32, 69);
    registerPreset(shapes32, 70);
    GuidePreset shapes33 =
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2"}, new String[] {"val 50000", "val 25000"});
    registerPreset(shapes33, 13);
    registerPreset(shapes33, 66);
    registerPreset(shapes33, 67);
    registerPreset(shapes33, 68);
    registerPreset(shapes33, 93);
    registerPreset(shapes33, 94);
    registerPreset(shapes33, 14);
    GuidePreset shapes34 =
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2", "adj3"},
            new String[] {"val 25000", "val 50000", "val 12500"});
    registerPreset(shapes34, 107);
    registerPreset(shapes34, 108);
    GuidePreset shapes35 =
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2", "adj3"},
            new String[] {"val 20000", "val 40000", "val 33333"});
    registerPreset(shapes35, 102);
    registerPreset(shapes35, 103);
    registerPreset(shapes35, 104);
    registerPreset(shapes35, 105);
    GuidePreset shapes36 =
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2", "adj3", "adj4"},
            new String[] {"val 25000", "val 25000", "val 12500", "val 50000"});
    registerPreset(shapes36, 81);
    registerPreset(shapes36, 82);
    GuidePreset shapes37 =
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2", "adj3", "adj4"},
            new String[] {"val 18750", "val -8333", "val 112500", "val -38333"});
    registerPreset(shapes37, 41);
    registerPreset(shapes37, 44);
    registerPreset(shapes37, 47);
    registerPreset(shapes37, 50);
    GuidePreset shapes38 =
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2", "adj3", "adj4"},
            new String[] {"val 18750", "val -8333", "val 112500", "val -8333"});
    registerPreset(shapes38, 178);
    registerPreset(shapes38, 179);
    registerPreset(shapes38, 180);
    registerPreset(shapes38, 181);
    GuidePreset shapes39 =
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2", "adj3", "adj4"},
            new String[] {"val 25000", "val 25000", "val 16667", "val 66667"});
    registerPreset(shapes39, 77);
    registerPreset(shapes39, 78);
    registerPreset(shapes39, 79);
    registerPreset(shapes39, 80);
    GuidePreset shapes40 =
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2", "adj3", "adj4", "adj5", "adj6"},
            new String[] {"val 18750", "val -8333", "val 18750", "val -16667", "val 112500", "val -46667"});
    registerPreset(shapes40, 42);
    registerPreset(shapes40, 45);
    registerPreset(shapes40, 48);
    registerPreset(shapes40, 51);
    GuidePreset shapes41 =
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2", "adj3", "adj4", "adj5", "adj6", "adj7", "adj8"},
            new String[] {"val 18750", "val 108333", "val 18750", "val 116667", "val 100000", "val 116667",
                "val 112963", "val 108333"});
    registerPreset(shapes41, 43);
    registerPreset(shapes41, 46);
    registerPreset(shapes41, 49);
    registerPreset(shapes41, 52);
    GuidePreset shapes42 =
        ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 50000"});
    registerPreset(shapes42, 24);
    registerPreset(shapes42, 26);
    registerPreset(shapes42, 136);
    registerPreset(shapes42, 138);
    registerPreset(shapes42, 139);
    GuidePreset shapes43 =
        ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 14287"});
    registerPreset(shapes43, 27);
    registerPreset(shapes43, 30);
    GuidePreset shapes44 =
        ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 22222"});
    registerPreset(shapes44, 25);
    registerPreset(shapes44, 137);
    GuidePreset shapes45 =
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2"}, new String[] {"val 13005", "val 0"});
    registerPreset(shapes45, 28);
    registerPreset(shapes45, 156);
    registerPreset(shapes45, 157);
    GuidePreset shapes46 =
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2"}, new String[] {"val 10800000", "val 50000"});
    registerPreset(shapes46, 29);
    registerPreset(shapes46, 148);
    registerPreset(shapes46, 151);
    GuidePreset shapes47 =
        ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 10800000"});
    registerPreset(shapes47, 31);
    registerPreset(shapes47, 144);
    registerPreset(shapes47, 147);
    ShapeGeometry.registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 25000"}),
        140);
    ShapeGeometry.registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 75000"}),
        141);
    GuidePreset shapes53 =
        ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 62500"});
    registerPreset(shapes53, 142);
    registerPreset(shapes53, 143);
    ShapeGeometry.registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 0"}),
        145);
    ShapeGeometry.registerPreset(ShapeGeometry.buildPreset(new String[] {"adj1", "adj2"}, new String[] {"val 10823886", "val 50000"}),
        150);
    ShapeGeometry.registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 45977"}),
        152);
    ShapeGeometry.registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 43477"}),
        153);
    GuidePreset shapes154 =
        ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 44444"});
    registerPreset(shapes154, 154);
    registerPreset(shapes154, 155);
    registerPreset(shapes154, 173);
    GuidePreset shapes158 =
        ShapeGeometry.buildPreset(new String[] {"adj1", "adj2"}, new String[] {"val 6500", "val 0"});
    registerPreset(shapes158, 158);
    registerPreset(shapes158, 159);
    ShapeGeometry.registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 13634"}),
        160);
    ShapeGeometry.registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 18750"}),
        161);
    ShapeGeometry.registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 68083"}),
        162);
    ShapeGeometry.registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 53125"}),
        163);
    ShapeGeometry.registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 31917"}),
        164);
    ShapeGeometry.registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 46875"}),
        165);
    GuidePreset shapes67_68 =
        ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 28028"});
    registerPreset(shapes67_68, 166);
    registerPreset(shapes67_68, 167);
    GuidePreset shapes69_70 =
        ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 33333"});
    registerPreset(shapes69_70, 168);
    registerPreset(shapes69_70, 169);
    registerPreset(shapes69_70, 170);
    registerPreset(shapes69_70, 171);
    ShapeGeometry.registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 55556"}),
        172);
    ShapeGeometry.registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 85713"}),
        174);
    ShapeGeometry.registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 14287"}),
        175);
    ShapeGeometry.registerPreset(ShapeGeometry.buildPreset(new String[] {"adj"}, new String[] {"val 10823886"}),
        146);
    ShapeGeometry.registerPreset(ShapeGeometry.buildPreset(new String[] {"adj1", "adj2"}, new String[] {"val 0", "val 50000"}),
        149);
  }

  // ================================================================
  // constructor
  // ================================================================

  public ShapeGeometry(Feature shape) {
    // Only the shape is set here. points and guideTable are public fields that must be assigned
    // before any append method runs, or the point loops fail.
    this.shape = shape;
  }

  /// Builds a border set from the four given edge values.
  public static BorderSet makeBounds(double left, double right, double top, double bottom) {
    // Each edge goes through MathUtil.toIntSafe before it is wrapped in a Bound. The parameter
    // order is left, right, top, bottom, which differs from the order the fields are assigned in.
    BorderSet borders;
    borders = new BorderSet();
    borders.rightBorder = new Bound(MathUtil.toIntSafe(right));
    borders.leftBorder = new Bound(MathUtil.toIntSafe(left));
    borders.topBorder = new Bound(MathUtil.toIntSafe(top));
    borders.bottomBorder = new Bound(MathUtil.toIntSafe(bottom));
    return borders;
  }

  /// Builds a preset from parallel name and formula arrays; mismatched lengths give an empty preset.
  public static GuidePreset buildPreset(String[] names, String[] values) {
    GuidePreset preset = new GuidePreset();
    // loadGuides ignores a registered preset that has no entries, so a mismatched pair leaves the
    // caller's own guides untouched.
    if (names.length != values.length) {
      return preset;
    }
    // Every entry is added as not fixed, so convertGuides rewrites all of them when a shape
    // carries adjustment values.
    for (int i = 0; i < names.length; i++) {
      preset.addEntry(names[i], values[i], false);
    }
    return preset;
  }

  /// Returns whether guides of the given shape type are converted from the shape's adjustment values.
  public static boolean isAdjustable(int shapeType) {
    // loadGuides asks this only after its own list of reversed types (41 to 52 and 178 to 181)
    // fails to match, and none of those types appear here.
    switch (shapeType) {
      case 2:
      case 5:
      case 7:
      case 9:
      case 10:
      case 11:
      case 16:
        return true;
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
        return true;
      case 57:
      case 21:
      case 22:
        return true;
      case 61:
      case 62:
      case 63:
      case 64:
        return true;
      case 84:
      case 85:
      case 86:
      case 87:
      case 88:
        return true;
      case 96:
      case 97:
      case 98:
        return true;
      case 106:
      case 188:
        return true;
      case 183:
      case 184:
      case 185:
      case 186:
        return true;
      default:
        return false;
    }
  }

  /// Clamps the pointIndex within array bounds.
  ///
  /// If pointIndex exceeds the array length, resets it to the last valid
  /// index. If pointIndex is negative, resets to 0.
  public final int clampIndex() {
    // On an empty array, the first test sets the index to -1 and the second raises it to 0.
    if (pointIndex > points.length - 1) {
      pointIndex = points.length - 1;
    }
    if (pointIndex < 0) {
      pointIndex = 0;
    }
    return pointIndex;
  }

  /// Returns the point at the clamped index and advances the index.
  public final long nextPoint() {
    long point;
    // The first clampIndex call pulls an out-of-range index back, and the second returns that same
    // value before the increment. For example, with 3 points and index 2, the call returns
    // points[2] and leaves the index at 3. The next call clamps it back to 2, so reads past the
    // end keep repeating the last point.
    point = points[clampIndex()];
    pointIndex = clampIndex() + 1;
    return point;
  }

  /// Returns whether the shape carries any of the ten adjustment properties.
  public static boolean hasAdjustments(Feature feature) {
    // The ten keys checked are 0x147 through 0x150, the same range convertGuides reads its values
    // from.
    for (int i = 0; i <= 9; i++) {
      if (feature.properties.containsKey(i + 0x147)) {
        return true;
      }
    }
    return false;
  }

  /// For unlocked connector lines with a solid paint, moves the view by its height in points;
  /// otherwise resets the inset offsets.
  public static void adjustRotation(Feature feature) {
    // The feature is cast to LineFeature before the connector test, so this path expects a line
    // feature.
    if (!feature.isLocked()) {
      if (((LineFeature) feature).isConnector()) {
        if (((LineFeature) feature).getStyle().getFill().getPaint().isSolid()) {
          double rotation;
          // The height is truncated to an int before the division. For example, a height of
          // 25400.7 becomes 25400, which gives a vertical offset of 2.0.
          rotation = ((int) ((ShapeView) feature.view).getTransform().getHeight());
          ((ShapeView) feature.view).getTransform().setOffset(0.0, rotation / 12700.0);
          return;
        }
      }
    }
    // Offsets of zero write each inset property back with its current value.
    offsetInsets(feature, 0, 0, 0, 0);
  }

  /// Adds the given offsets to the four inset properties.
  public static void offsetInsets(Feature feature, int leftOffset, int topOffset, int rightOffset,int bottomOffset) {
    PropertyMap props;
    int left;
    int top;
    int right;
    int bottom;
    props = feature.properties;
    // Left, top, right and bottom come from keys 0x102F, 0x1031, 0x1030 and 0x1032, in that order.
    // Each is unboxed from an Integer, so all four properties must be present.
    left = (Integer) props.get(0x102F);
    top = (Integer) props.get(0x1031);
    right = (Integer) props.get(0x1030);
    bottom = (Integer) props.get(0x1032);
    props.put(0x102F, left + leftOffset);
    props.put(0x1031, top + topOffset);
    props.put(0x1030, right + rightOffset);
    props.put(0x1032, bottom + bottomOffset);
  }

  /// Replaces the preset's entries with the registered override for the shape type,
  /// then applies the shape's adjustment values to them where the shape has any.
  public static void loadGuides(Feature feature, GuidePreset preset) {
    boolean adjustable;
    // The override's entries are copied one by one into the caller's preset, keeping their names,
    // formulas and fixed flags. An override with no entries leaves the caller's preset as it was.
    if (presets.containsKey(feature.getPresetId())) {
      GuidePreset override = presets.get(feature.getPresetId());
      if (override.entries.size() > 0) {
        preset.entries.clear();
        for (GuideEntry source : override.entries) {
          preset.addEntry(source.name, source.value.formula, source.fixed);
        }
      }
    }
    // Without any adjustment property, nothing below runs and the preset keeps only the override,
    // or its own entries.
    int shapeType = feature.getPresetId();
    if (hasAdjustments(feature)) {
      boolean ensureGuides = false;
      // For these types, the non-fixed entries take adjustment values in reverse order. The last
      // entry reads property 0x147, the one before it reads 0x148, and so on.
      switch (shapeType) {
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 178:
        case 179:
        case 180:
        case 181:
          ensureGuides = true;
      }
      if (ensureGuides) {
        convertGuides(feature, preset, true);
        return;
      }
      // Forward conversion runs either for a listed type or for any shape whose hasGuides is true.
      // The first entry reads 0x147.
      boolean convert = isAdjustable(shapeType);
      if (convert || feature.hasGuides()) {
        convertGuides(feature, preset, false);
        return;
      }
      // This is reached only when no conversion happened. For types 189 to 200 the preset is then
      // emptied entirely.
      switch (shapeType) {
        case 189:
        case 190:
        case 191:
        case 192:
        case 193:
        case 194:
        case 195:
        case 196:
        case 197:
        case 198:
        case 199:
        case 200:
          adjustable = true;
          break;
        default:
          adjustable = false;
          break;
      }
      if (adjustable) {
        preset.entries.clear();
      }
    }
  }

  /// Rewrites the preset's non-fixed entries from the shape's adjustment properties,
  /// in reverse order when requested.
  public static void convertGuides(Feature feature, GuidePreset preset, boolean reversed) {
    GuideEntry entry;
    ArrayList<GuideEntry> values = new ArrayList<>();
    // Only non-fixed entries are collected, and the clear that follows removes every entry. The
    // preset therefore ends up holding just the rewritten non-fixed entries, in their original
    // order.
    for (GuideEntry source : preset.entries) {
      if (!source.fixed) {
        values.add(source);
        values.size();
      }
    }
    preset.entries.clear();
    for (int i = 0; i < values.size(); i++) {
      entry = values.get(i);
      int index;
      if (reversed) {
        // For example, with three entries and reversed set, entry 0 reads key 0x147 + 2, entry 1
        // reads 0x147 + 1, and entry 2 reads 0x147.
        index = values.size() - (i + 1);
      } else {
        index = i;
      }
      index += 0x147;
      // The property for each index is unboxed from an Integer, so every index in use must be
      // present on the feature.
      int guideValue = (Integer) feature.getProperty(index);
      PropertyMap guideProperties = PresetProps.forPreset(feature.getPresetId());
      int offset;
      // The offset is the preset-level default for the same key, scaled by the same factor and
      // truncated toward zero. When there is no default, the raw value is simply scaled and added
      // to the formula's number.
      if (guideProperties != null && guideProperties.containsKey(index)) {
        offset = (int) (((Integer) guideProperties.getValue(index)) * 4.62962963);
      } else {
        offset = 0;
      }
      int parsedValue = IntFormat.parseInt(StringUtil.split(entry.value.formula, ' ')[1]);
      // Worked example: a property of 10800, a default of 5400 and a formula of "val 50000". The
      // offset is (int)(5400 × 4.62962963) = 25000. The result is round(10800 × 4.62962963 + 50000
      // − 25000) = 75000.
      guideValue = (int) Rounder.round((guideValue * 4.62962963) + (parsedValue - offset));
      // The entry keeps its name and fixed flag. Only the number after "val " changes.
      preset.addEntry(entry.name, StringUtil.format("val {0}", guideValue), entry.fixed);
    }
  }

  /// Appends a move command when the arc does not start at the previous point.
  public static void moveIfChanged(PathResult result, ArcPath curve, long previousPoint) {
    // A point keeps X as float bits in its low 32 bits, read here through the int cast, and Y
    // through PointCodec.unpackY.
    long startPoint = curve.getStartPoint();
    int startBits = (int) startPoint;
    // The values are compared as floats, before any truncation. Even a fractional difference
    // therefore emits a move, and that move's coordinates are then truncated to ints.
    if (Float.intBitsToFloat(startBits) != Float.intBitsToFloat((int) previousPoint)
        || PointCodec.unpackY(startPoint) != PointCodec.unpackY(previousPoint)) {
      MoveToCommand command = new MoveToCommand();
      command.point = new EmuPoint((int) Float.intBitsToFloat(startBits), (int) PointCodec.unpackY(startPoint));
      PathBuilder.append(result.commands, command);
    }
  }

  /**
   * The same preset object may be stored under several types. Callers copy its entries, as
   * loadGuides does, rather than editing it in place.
   */
  public static void registerPreset(GuidePreset preset, int shapeType) {
    presets.put(shapeType, preset, true);
  }

  /// Appends the arc as cubic curves, starting the path first while it is still empty.
  public static void appendCurve(ArcPath curve, PathResult result) {
    CurvePath bezier;
    Quad quad;
    // Each Quad taken from the Bezier path supplies v0 as the segment start and v1 to v3 as the
    // two control points and the end point.
    bezier = curve.toBezier();
    for (int i = 0;i<bezier.size(); i++) {
      quad = new Quad(bezier,i);
      // Only a path with no commands yet gets a PathStart, at the first segment's v0. Later
      // segments, and arcs appended after a move, continue from the previous end.
      if (result.commands.size() == 0) {
        PathStart command = new PathStart();
        command.point = new EmuPoint((int) Float.intBitsToFloat((int) quad.v0),
            (int) PointCodec.unpackY(quad.v0));
        PathBuilder.append(result.commands, command);
      }
      // Each coordinate is truncated toward zero by the int cast, so fractional Bezier points lose
      // their fraction.
      EmuPoint[] curvePoints = {
          new EmuPoint((int) Float.intBitsToFloat((int) quad.v1), (int) PointCodec.unpackY(quad.v1)),
          new EmuPoint((int) Float.intBitsToFloat((int) quad.v2), (int) PointCodec.unpackY(quad.v2)),
          new EmuPoint((int) Float.intBitsToFloat((int) quad.v3), (int) PointCodec.unpackY(quad.v3))};
      CubicCommand cubic = new CubicCommand(curvePoints);
      PathBuilder.append(result.commands, cubic);
    }
  }

  /// Appends quarter-ellipse arcs between consecutive points, switching direction on each step;
  /// points that share an axis get a plain move.
  public final void appendArcs(PathResult result, boolean initial) {
    // Each step joins lastPoint to the next point read, so guideTable.count steps consume that
    // many points beyond the current lastPoint.
    for (int i = 0; i<guideTable.count; i++) {
      // Both points are rebuilt with integer-truncated coordinates before any arc maths is done.
      long firstPoint = PointCodec.pack(
          (int) Float.intBitsToFloat((int) lastPoint),
          (int) PointCodec.unpackY(lastPoint));
      long secondPoint = PointCodec.pack(
          (int) Float.intBitsToFloat((int) (lastPoint = nextPoint())),
          (int) PointCodec.unpackY(lastPoint));
      int secondBits = (int) secondPoint;
      float secondX = Float.intBitsToFloat(secondBits);
      int firstBits = (int) firstPoint;
      // The radii are the absolute distances along each axis. For example, points (0,0) and
      // (100,50) give radiusX 100 and radiusY 50.
      float radiusX = Math.abs(secondX - Float.intBitsToFloat(firstBits));
      float radiusY = Math.abs(PointCodec.unpackY(secondPoint) - PointCodec.unpackY(firstPoint));
      float originX;
      float originY;
      // The ellipse centre becomes (first.x, second.y) when initial is set, and (second.x,
      // first.y) otherwise. Each arc is therefore a quarter of the ellipse with those radii around
      // the corner the two points share.
      if (initial) {
        originX = Float.intBitsToFloat(firstBits) - radiusX;
        originY = PointCodec.unpackY(secondPoint);
      } else {
        originX = Float.intBitsToFloat(secondBits) - radiusX;
        originY = PointCodec.unpackY(firstPoint);
      }
      // The bounding box's top-left is the centre minus both radii, and its size is twice each
      // radius. In the example above with initial set, the centre (0,50) gives a box at (-100,0)
      // of size 200×100.
      long arcOrigin = PointCodec.pack(originX, originY - radiusY);
      long arcSize = PathBuilder.packSize(radiusX * 2.0F, radiusY * 2.0F);
      float firstX = Float.intBitsToFloat(firstBits);
      float currentX = Float.intBitsToFloat(secondBits);
      // Sweep defaults to -90. With both coordinates increasing, initial gives start 270 and sweep
      // 90, and otherwise start 180 and sweep -90. With X rising and Y falling, initial gives
      // start 90 and sweep -90, and otherwise start 180 and sweep 90. With both falling, initial
      // gives 90 and 90, and otherwise 0 and -90. With X falling and Y rising, initial gives 270
      // and -90, and otherwise 0 and 90.
      float sweepAngle = -90.0F;
      arc: {
        float startAngle;
        if (!(firstX < currentX) || !(PointCodec.unpackY(firstPoint) < PointCodec.unpackY(secondPoint))) {
          if (Float.intBitsToFloat(firstBits) < Float.intBitsToFloat(secondBits)
              && PointCodec.unpackY(firstPoint) > PointCodec.unpackY(secondPoint)) {
            if (!initial) {
              sweepAngle = 90.0F;
              startAngle = 180.0F;
            } else {
              startAngle = 90.0F;
            }
          } else if (!(Float.intBitsToFloat(firstBits) > Float.intBitsToFloat(secondBits))
              || !(PointCodec.unpackY(firstPoint) > PointCodec.unpackY(secondPoint))) {
            if (!(Float.intBitsToFloat(firstBits) > Float.intBitsToFloat(secondBits))
                || !(PointCodec.unpackY(firstPoint) < PointCodec.unpackY(secondPoint))) {
              // If the points share an X or Y value, or any comparison involves NaN, none of the
              // four direction cases holds. A move to the second point replaces the arc.
              MoveToCommand command = new MoveToCommand(new EmuPoint(Float.intBitsToFloat(secondBits),
                  PointCodec.unpackY(secondPoint)));
              PathBuilder.append(result.commands, command);
              break arc;
            }
            if (initial) {
              startAngle = 270.0F;
            } else {
              startAngle = 0.0F;
              sweepAngle = 90.0F;
            }
          } else if (!initial) {
            startAngle = 0.0F;
            sweepAngle = -90.0F;
          } else {
            sweepAngle = 90.0F;
            startAngle = 90.0F;
          }
        } else if (initial) {
          sweepAngle = 90.0F;
          startAngle = 270.0F;
        } else {
          startAngle = 180.0F;
        }
        ArcPath seg = new ArcPath();
        seg.origin = arcOrigin;
        seg.extent = arcSize;
        seg.startAngle = startAngle;
        seg.sweepAngle = sweepAngle;
        appendCurve(seg,result);
      }
      // The direction flips after every step, including steps that produced only a move, so the
      // arcs alternate between the two corner choices.
      initial ^= true;
    }
  }

  /// Creates the path result with the shape's width and height.
  public final PathResult createPathSettings() {
    PathResult result = new PathResult();
    result.kind = 5;
    // Both dimensions are unboxed from Integer properties, so the shape must carry both keys.
    result.width = (Integer) shape.getProperty(0x101F);
    result.widthSet = true;
    result.height = (Integer) shape.getProperty(0x1020);
    result.heightSet = true;
    return result;
  }

  /// Adds a guide that scales the bound's value by the shape width or height and returns its name.
  public final String addAngleFormula(FormulaContext context, GuideState state, Bound bound, boolean swapped) {
    String value2;
    String axisReference;
    String guideName;
    String formatted;

    ConnectionSite[] sites = ((LineFeature) shape).getConnectionSites();
    boolean linked = bound.linked;
    // Site collection runs only for a linked bound on a shape that has connection sites. The shape
    // is cast to LineFeature for this.
    if (linked && sites != null) {
      int siteIndex = bound.index;
      KeyedValues<GuideValue> collected = new KeyedValues<>();
      ConnectionSite[] contextSites = (ConnectionSite[]) context.sites;
      // Sites are collected only when the bound's index falls within context.sites. Otherwise no
      // extra guides are added, but the table lookup below still runs.
      if ((contextSites != null) && (siteIndex>=0) && (siteIndex<=contextSites.length-1)) {
        context.collectSites(null, collected, siteIndex,0);
      }
      // The collected guides go into the pending list before the new formula entry, so they come
      // earlier in that list.
      for (int i = 0; i < collected.size; i++) {
        int collectedKey = collected.keyAt(i);
        GuideEntry child = new GuideEntry(FormulaContext.nameOf(collectedKey), (GuideValue) collected.get(collectedKey), false);
        state.preset.pending.add(child);
      }
      // If the table has no entry for the index, the literal 21600 is used in the formula instead.
      if (((IndexTable) context.table).contains(bound.index)) {
        value2 = FormulaContext.nameOf(((IndexTable) context.table).get(bound.index));
      } else {
        value2 = "21600";
      }
    } else {
      // An unlinked bound uses its own index as the value, while a linked bound without sites uses
      // 0x5460.
      value2 = IntFormat.formatOffset(linked ? 0x5460 : bound.index, 0);
    }
    if (swapped) {
      axisReference = "w";
    } else {
      axisReference = "h";
    }
    // The counter is post-incremented, so each call takes a fresh name from nameOf and leaves the
    // next number for later calls.
    guideName = FormulaContext.nameOf(context.counter++);
    GuidePreset preset = state.preset;
    formatted = StringUtil.format("*/ {0} {1} 21600", value2, axisReference);
    GuideEntry entry = preset.entryFactory.create(formatted, guideName, false);
    PathBuilder.append(preset.pending, entry);
    return guideName;
  }

  /// Appends arcs read four points at a time: two bounding corners, a start point and an end point.
  public final void appendCubics(PathResult result, int quadrant, boolean initial) {
    long endPoint1;
    long startPoint;
    // Integer division drops any leftover points. For example, a count of 10 gives 2 segments, and
    // only 8 points are read.
    int segmentCount = guideTable.count / 4;
    // The first segment compares its start with the point read before this call. Each later
    // segment compares with the previous arc's end curve point.
    long previousEndPoint = lastPoint;
    for (int i = 0; i<segmentCount; i++) {
      // The two corners are truncated to ints and passed to FloatRect.fromLTRB as left, top, right
      // and bottom.
      int x1 = (int) Float.intBitsToFloat((int) (lastPoint = nextPoint()));
      int y1 = (int) PointCodec.unpackY(lastPoint);
      int x2 = (int) Float.intBitsToFloat((int) (lastPoint = nextPoint()));
      int y2 = (int) PointCodec.unpackY(lastPoint);
      startPoint = PointCodec.pack((int) Float.intBitsToFloat((int) (lastPoint = nextPoint())),
          (int) PointCodec.unpackY(lastPoint));
      endPoint1 = PointCodec.pack((int) Float.intBitsToFloat((int) (lastPoint = nextPoint())),
          (int) PointCodec.unpackY(lastPoint));
      // The arc comes from the bounding rectangle, the start and end points, and the quadrant
      // value passed in unchanged.
      ArcPath seg = PathBuilder.createArc(FloatRect.fromLTRB(x1,y1,x2,y2), startPoint, endPoint1, quadrant);
      // When initial is false, the first segment gets no move check and joins directly to whatever
      // the path already holds. Every later segment is always checked.
      if (initial || i>0) {
        moveIfChanged(result,seg, previousEndPoint);
        initial = false;
      }
      // This end point becomes the reference for the next segment's move check.
      previousEndPoint = seg.getEndAngleCurvePoint();
      appendCurve(seg, result);
    }
  }

  /// Appends arcs read three points at a time: a start point, the radii and the angles in 1/65536 degree.
  public final void appendCurves(PathResult result, boolean initial) {
    long endPoint1;
    long controlPoint;
    long startPoint;
    // Integer division drops leftover points. For example, a count of 7 gives 2 segments, and 6
    // points are read.
    int segmentCount = guideTable.count / 3;
    long previousEndPoint = lastPoint;
    for (int i = 0; i<segmentCount; i++) {
      startPoint = PointCodec.pack((int) Float.intBitsToFloat((int) (lastPoint = nextPoint())),
          (int) PointCodec.unpackY(lastPoint));
      controlPoint = PointCodec.pack((int) Float.intBitsToFloat((int) (lastPoint = nextPoint())),
          (int) PointCodec.unpackY(lastPoint));
      endPoint1 = PointCodec.pack((int) Float.intBitsToFloat((int) (lastPoint = nextPoint())),
          (int) PointCodec.unpackY(lastPoint));
      ArcPath seg = new ArcPath();
      // Both angles are divided by 65536. An X of 5898240 gives 90, so the start angle is 270, and
      // a Y of 5898240 gives a sweep of -90.
      seg.startAngle = 360.0F - Float.intBitsToFloat((int) endPoint1) / 65536.0F;
      seg.sweepAngle = -PointCodec.unpackY(endPoint1) / 65536.0F;
      int controlBits = (int) controlPoint;
      // The second point holds the radii, so the ellipse extent is twice each value.
      seg.extent = PathBuilder.packSize(Float.intBitsToFloat(controlBits) * 2.0F, PointCodec.unpackY(controlPoint) * 2.0F);
      float offsetX = Float.intBitsToFloat((int) startPoint) - Float.intBitsToFloat(controlBits);
      // The origin is computed from the radii point, the start point's Y, and the start X minus
      // the X radius.
      seg.origin = ArcMath.computeOrigin(controlPoint, PointCodec.unpackY(startPoint), offsetX);
      // As in appendCubics, the move check is skipped only for the first segment when initial is
      // false.
      if (initial || i>0) {
        moveIfChanged(result,seg, previousEndPoint);
        initial = false;
      }
      previousEndPoint = seg.getEndAngleCurvePoint();
      appendCurve(seg, result);
    }
  }

}
