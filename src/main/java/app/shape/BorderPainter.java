/*
 * Draws one stretch of a border, bounded by two linked PathNode entries, into the NodeSink of an
 * ImageExporter. drawBorder first sorts the stretch into a border type from 0 to 7 using the two
 * nodes' kinds and links. It then copies their packed coordinates into the startX/startY/endX/endY
 * fields and trims or extends them by the widths of neighbouring borders. Next it walks the
 * style's dash-length array, stepping the line sideways by each entry and emitting a solid stroke,
 * a decorated shape or a group of art tiles on the even entries. The helper methods all read the
 * borderType, startBorder and coordinate fields that drawBorder overwrites, so one instance
 * handles one draw at a time.
 */
package app.shape;

import app.core.ColorTransform;
import app.core.ColorUtils;
import app.core.ColorValue;
import app.core.CoordUtil;
import app.core.CurveUtil;
import app.core.GroupNode;
import app.core.ImageExporter;
import app.core.ImageNode;
import app.core.MathUtil;
import app.core.NodeSink;
import app.core.PathUtil;
import app.core.PolyLine;
import app.core.RootNode;
import app.core.SegmentPath;
import app.core.ShapeNode;
import app.core.SolidFill;
import app.core.StrokeStyle;
import app.core.ColorEffect;
import java.util.ArrayList;

/**
 * Packed coordinates keep the X value's float bits in the low 32 bits of a long, read back with
 * Float.intBitsToFloat((int) p), and the Y value through CoordUtil.getY. Border types 1, 2 and 5
 * run along Y, types 0, 3 and 4 along X, and types 6 and 7 are diagonal. Each helper below
 * switches on these values.
 */
public final class BorderPainter {

    /**
     * マーカ付き破線用の表示パターン(1)
     */
    public static int[] cornerPatternA = { 3, 0, 1 };

    /**
     * マーカ付き破線用の表示パターン(2)
     */
    public static int[] cornerPatternB = { 1, 0, 3 };

    /**
     * マーカ付き破線用の表示パターン(3)
     */
    public static int[] cornerPatternC = { 1, 0, 1 };

    /**
     * マーカ付き破線用の表示パターン(4)
     */
    public static int[] gapPatternA = { 5, 0, 3, 0, 1 };

    /**
     * マーカ付き破線用の表示パターン(5)
     */
    public static int[] gapPatternB = { 1, 0, 3, 0, 5 };

    /**
     * マーカ付き破線用の表示パターン(6)
     */
    public static int[] gapPatternC = { 1, 0, 3, 0, 1 };

    /// <summary>
    /// 罫線の始点 X 座標。
    /// </summary>
    public float startX;

    /// <summary>
    /// 罫線の始点 Y 座標。
    /// </summary>
    public float startY;

    /// <summary>
    /// 罫線の終点 X 座標。
    /// </summary>
    public float endX;

    /// <summary>
    /// 罫線の終点 Y 座標。
    /// </summary>
    public float endY;

    /**
     * 罫線の種類。
     */
    public int borderType;

    /**
     * 描画する罫線部分の開始点。
     */
    public PathNode startBorder;

    /**
     * 描画する罫線部分の終了点。
     */
    public PathNode endBorder;

    /// <summary>
    /// 外部に配置する罫線かを示す値。
    /// true の場合外部罫線を表す。
    /// </summary>
    public boolean isOuter;

    /**
     * Takes the largest width among the startStyle of border and of every node reached through
     * prev, and the horizontalStyle of border and of every node reached through next. Null styles
     * are skipped, and a null border or no set style gives 0. drawBorder adds this to the start Y
     * for type 6 and to the end Y for type 7.
     */
    public static float maxBorderWidth(PathNode border) {
        float max = 0;

        {
            var pe = border;
            while (pe != null) {
                if (pe.startStyle() != null) max = Math.max(max, pe.startStyle().getWidth());
                pe = pe.prev;
            }
        }
        {
            var pe = border;
            while (pe != null) {
                if (pe.horizontalStyle() != null) max = Math.max(max, pe.horizontalStyle().getWidth());
                pe = pe.next;
            }
        }

        return max;
    }

    /**
     * 破線の表示パターンを取得する。
     * 
     * @param border 線を構成する罫線ノードクラス。
     * @return 表示パターンの配列。
     */
    public final int[] getDashPattern(PathNode border) {
        // The length of the marker table entry picks the pattern family: 3 entries use the corner
        // patterns, 5 entries use the gap patterns, and a missing entry counts as length 1. Any
        // other length returns null, which drawBorder reads as no end adjustment. Each pattern
        // entry is indexed by the stripe index of the drawing loop and says how many dash lengths,
        // counted from the array's end, to add at that end.
        int style = getBorderStyle().getStyleId();
        float[] dash = BorderSettings.MARKER_TABLE.lookup(style);

        // 罫線の線種から接続時の線種を選定
        switch (dash != null ? dash.length : 1) {
            case 3:
                return selectPattern(border, cornerPatternA, cornerPatternB, cornerPatternC);
            case 5:
                return selectPattern(border, gapPatternA, gapPatternB, gapPatternC);
            // それ以外の線種のときは、接続時のパターンなし
        }

        return null;
    }

    /**
     * 罫線の破線表示長を取得する。
     * 
     * @param isStartToEnd true の場合、配列を反転する。
     * @return 破線を引く長さの配列。
     */
    public final float[] getDashLengths(boolean isStartToEnd) {
        // Styles 2, 5, 26 and 27 keep scale 1, the listed group uses the style's own scale factor,
        // and every other style scales by its width before BorderSettings.dashes builds the array.
        int style = getBorderStyle().getStyleId();
        float scale = 1.0f;

        switch (getBorderStyle().getStyleId()) {
            case 2:
            case 5:
            case 26:
            case 27:
                break;

            case 3:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 24:
            case 25:
                scale = (float) getBorderStyle().getScale();
                break;

            default:
                scale = getBorderStyle().getWidth();
                break;
        }

        float[] d = BorderSettings.dashes(style, scale);

        // 終点から始点への順にするため反転。
        if (isStartToEnd) {
            // Swaps entries from both ends toward the middle in place, so {2, 1, 3} becomes {3, 1,
            // 2}, and the middle entry of an odd-length array stays put. The caller gets back the
            // same array object that BorderSettings.dashes returned.
            for (int i = 0, n = d.length, j = n - 1; i < j; i++, --j) {
                float v = d[i];
                d[i] = d[j];
                d[j] = v;
            }
        }

        return d;
    }

    /**
     * 装飾罫線用のスタイルを取得する。
     * 
     * @param i        処理対象の罫線要素の番号。
     * @param width    線の太さ。
     * @param isInner2 色の並び順を決める値。
     * @return スタイルを示すインスタンス。
     */
    public final StrokeStyle createLineStyle(int i, float width, boolean isInner2) {
        // Builds three colours a hue step of 85 apart and puts the border colour in the slot that
        // matches its own hue band. For hue 100 the middle band applies: slot 0 is shifted by -85,
        // slot 1 is the border colour and slot 2 is shifted by +85.
        var fillColors = new ColorValue[3];
        var h = new ColorTransform(getBorderColor()).hue;
        if (h < 85) {
            fillColors[0] = getBorderColor();
            fillColors[1] = ColorTransform.shift(getBorderColor(), 85f);
            fillColors[2] = ColorTransform.shift(getBorderColor(), 170f);
        }
        else if (h < 170) {
            fillColors[0] = ColorTransform.shift(getBorderColor(), -85f);
            fillColors[1] = getBorderColor();
            fillColors[2] = ColorTransform.shift(getBorderColor(), 85f);
        }
        else {
            fillColors[0] = ColorTransform.shift(getBorderColor(), -170f);
            fillColors[1] = ColorTransform.shift(getBorderColor(), -85f);
            fillColors[2] = getBorderColor();
        }

        ColorValue[] colors;
        // Even indices carry the three colours and odd indices carry NEUTRAL; isInner2 only
        // decides whether slot 0 or slot 2 of fillColors comes first.
        if (isInner2) {
            colors = new ColorValue[5];
            colors[0] = fillColors[0];
            colors[1] = ColorValue.NEUTRAL;
            colors[2] = fillColors[1];
            colors[3] = ColorValue.NEUTRAL;
            colors[4] = fillColors[2];
        }
        else {
            colors = new ColorValue[5];
            colors[0] = fillColors[2];
            colors[1] = ColorValue.NEUTRAL;
            colors[2] = fillColors[1];
            colors[3] = ColorValue.NEUTRAL;
            colors[4] = fillColors[0];
        }

        if (needsReversedDash()) ColorUtils.reverseFirst(colors, 5);

        // Index i selects one of the five entries, so any i outside 0..4 throws
        // ArrayIndexOutOfBoundsException. drawBorder passes its stripe index, which is always even
        // when drawing takes place.
        return new StrokeStyle(new SolidFill(colors[i]), width);
    }

    /**
     * 罫線を描画する。
     * 
     * @param startBorder 描画する罫線部分の開始点。
     * @param endBorder   描画する罫線部分の終了点。
     * @param isOuter     外部罫線の場合は true 。
     * @param target      描画先。
     */
    public final void drawBorder(PathNode startBorder, PathNode endBorder, boolean isOuter, ImageExporter target) {
        // current is used only by the fallback search below, which walks next from startBorder.
        PathNode current = startBorder;
        // 罫線作成引数を保持
        this.startBorder = startBorder;
        this.endBorder = endBorder;
        // 接続種別を判定
        int border_type;
        // The checks run in order and the first match wins. Matching kinds on both nodes give
        // types 1, 2, 3 and 0, and a direct linked or linkedNext connection gives the diagonal
        // types 6 and 7. Otherwise the end node must be reachable through down (type 5) or through
        // next (type 4).
        if (startBorder.isFirstKind() && endBorder.isFirstKind()) border_type = 1; // 垂直罫線
        else if (startBorder.isSecondKind() && endBorder.isSecondKind()) border_type = 2; // 垂直罫線
        else if (startBorder.isThirdKind() && endBorder.isThirdKind()) border_type = 3; // 水平罫線
        else if (startBorder.isFourthKind() && endBorder.isFourthKind()) border_type = 0; // 水平罫線
        else if (startBorder.linked() == endBorder) border_type = 6;
        else if (startBorder.linkedNext() == endBorder) border_type = 7;
        else {
            // down を辿って終点に届けば 5 、next を辿って届けば 4
            PathNode below;
            // This loop has an empty body; it only advances below along down until it reaches
            // endBorder or runs out of nodes.
            for (below = startBorder.down; below != null && below != endBorder; below = below.down) {
            }
            if (below != endBorder) {
                // The do-while skips startBorder itself and stops at endBorder or at the end of
                // the next chain. If neither chain reaches endBorder, the type cannot be decided
                // and an IllegalStateException is thrown.
                do {
                    current = current.next;
                } while (current != null && current != endBorder);
                if (current != endBorder) throw new IllegalStateException("Border type is not detected.");
                border_type = 4;
            }
            else border_type = 5;
        }

        // borderType must be set before any helper below runs, since isVertical, isReversed,
        // getBorderStyle and getBorderWidth all switch on it.
        this.borderType = border_type;
        this.isOuter = isOuter;

        // 罫線の始点座標を保持
        startX = Float.intBitsToFloat((int) this.startBorder.packed);
        startY = CoordUtil.getY(this.startBorder.packed);
        // 罫線の終点座標を保持
        endX = Float.intBitsToFloat((int) this.endBorder.packed);
        endY = CoordUtil.getY(this.endBorder.packed);

        // Outer borders are moved to the outside edge. Horizontal types first extend both ends
        // outward by half the width of the adjoining border: a positive amount makes
        // computeStartPoint move the start back along the axis and computeEndPoint move the end
        // forward.
        if (this.isOuter) {
            if (isReversed()) {
                // 罫線要素の太さの半分を移動
                {
                    var epos = computeStartPoint(getBorderWidth(this.startBorder) / 2);
                    startX = Float.intBitsToFloat((int) epos);
                    startY = CoordUtil.getY(epos);
                    var spos = computeEndPoint(getBorderWidth(this.endBorder) / 2);
                    endX = Float.intBitsToFloat((int) spos);
                    endY = CoordUtil.getY(spos);
                }
            }
            // Type 0 puts both ends on endY and then one style width further along Y. Type 1 moves
            // left by half a width, and types 2 and 5 move right by half a width through
            // expandCenter. The other types keep their position here.
            switch (borderType) {
                case 0:
                    startY = endY;
                    startY += getBorderStyle().getWidth();
                    endY += getBorderStyle().getWidth();
                    break;
                case 1:
                    startX -= getBorderStyle().getWidth() / 2;
                    endX -= getBorderStyle().getWidth() / 2;
                    break;
                case 2: {
                    expandCenter();
                    break;
                }
                case 5: {
                    // For type 5, when the end node is of the fourth kind and has a start edge,
                    // the end Y is taken from the node after it before the half-width shift.
                    if (this.endBorder.isFourthKind() && this.endBorder.hasStartEdge()) {
                        endY = CoordUtil.getY(this.endBorder.next.packed);
                    }
                    expandCenter();
                    break;
                }
            }
        }

        // Trims the start by the adjoining border's width: a negative amount makes
        // computeStartPoint move the start toward the end, so a horizontal start at X 10 next to a
        // width-2 border moves to X 12. Diagonal types skip this step, which also keeps
        // getBorderWidth from being reached with type 6 or 7, where it throws.
        if (!isDiagonal() && (isVertical()
                || this.startBorder.hasConnections() || this.startBorder.hasNextBorder())) {
            // 罫線要素の太さ分を移動
            var pos = computeStartPoint(-getBorderWidth(this.startBorder));
            startX = Float.intBitsToFloat((int) pos);
            startY = CoordUtil.getY(pos);
        }
        // The end is trimmed the same way, toward the start. For vertical types this happens only
        // when the end node is of the fourth kind on an inner border; for other types it happens
        // when the end has a next border or connections.
        if (!isDiagonal() && (isVertical()
                ? this.endBorder.isFourthKind() && !this.isOuter
                : this.endBorder.hasNextBorder() || this.endBorder.hasConnections())) {
            var pos = computeEndPoint(-getBorderWidth(this.endBorder));
            endX = Float.intBitsToFloat((int) pos);
            endY = CoordUtil.getY(pos);
        }

        // Diagonal types push one end along Y by the widest border met around that node, and type
        // 4 moves the whole line by one style width.
        if (borderType == 6) {
            startY += maxBorderWidth(this.startBorder);
        }
        if (borderType == 7) {
            endY += maxBorderWidth(this.endBorder);
        }
        if (borderType == 4) {
            startY += getBorderStyle().getWidth();
            endY += getBorderStyle().getWidth();
        }

        // 始点パターンを調整
        boolean useStartPattern = !isDiagonal() && (!isVertical()
                ? this.startBorder.hasStartEdge()
                : this.startBorder.hasCornerEdge());
        float[] startDashes = null;
        int[] startPattern = null;

        // The three flags are XORed with needsReversedDash to decide whether the start-side dash
        // array is reversed; each true flag flips the order once. For type 0 with kind not 2 and a
        // non-rounded style, false ^ true ^ false ^ true gives false, so table order is kept. The
        // default branches cannot be reached, because diagonal types never set useStartPattern.
        if (useStartPattern) {
            boolean a = (this.startBorder.kind == 2);
            boolean b = switch (borderType) {
                case 0 -> true;
                case 1 -> false;
                case 2 -> true;
                case 3 -> false;
                case 4, 5 -> true;
                default -> throw new IllegalStateException("Unknown border type.");
            };
            boolean c = switch (borderType) {
                case 0 -> getBorderStyle().isRounded();
                case 1 -> false;
                case 2 -> getBorderStyle().isRounded();
                case 3, 4 -> false;
                case 5 -> false;
                default -> throw new IllegalStateException("Unknown border type.");
            };
            startDashes = getDashLengths(a ^ b ^ c ^ needsReversedDash()); // 破線を引く長さの配列
            startPattern = getDashPattern(this.startBorder); // 始点に置くマーカの数
            // A null pattern turns the adjustment off again, so the drawing loop never indexes a
            // null array.
            useStartPattern = startPattern != null;
        }

        // 終点パターンを調整
        boolean endPattern = !isDiagonal() && (!isVertical()
                ? this.endBorder.hasPrevBorder()
                : this.endBorder.hasEndEdge());
        float[] endDashes = null;
        int[] endPatterns = null;

        // Mirrors the start side, using the end node's kind and the end-specific flag tables. For
        // types 1 and 2, the rounded flag counts only depending on whether the end node is of the
        // fourth kind.
        if (endPattern) {
            boolean a = (this.endBorder.kind == 2);
            boolean b = switch (borderType) {
                case 0 -> false;
                case 1 -> true;
                case 2 -> false;
                case 3 -> true;
                case 4, 5 -> false;
                default -> throw new IllegalStateException("Unknown border type.");
            };
            boolean c = switch (borderType) {
                case 0 -> false;
                case 1 -> this.endBorder.isFourthKind() && getBorderStyle().isRounded();
                case 2 -> !this.endBorder.isFourthKind() && getBorderStyle().isRounded();
                case 3, 4 -> getBorderStyle().isRounded();
                case 5 -> false;
                default -> throw new IllegalStateException("Unknown border type.");
            };
            endDashes = getDashLengths(a ^ b ^ c ^ needsReversedDash()); // 破線を引く長さの配列
            endPatterns = getDashPattern(this.endBorder); // 終点に置くマーカの数
            endPattern = endPatterns != null;
        }

        // 斜め位置の罫線に移動用
        double dx = 0.0f, dy = 0.0f;
        // For diagonal types, dx and dy form the unit vector of the line's absolute extents; a 3
        // by 4 run gives p 5, dx 0.6 and dy 0.8. The ends are then moved by half the style width
        // scaled by dy on X and dx on Y, with the signs chosen by shiftEndpoints. A zero-length
        // line gives p 0 and NaN for both components.
        if (isDiagonal()) {
            final var h = Math.abs(endY - startY);
            final var w = Math.abs(endX - startX);
            final var p = Math.sqrt(w * w + h * h);
            dx = w / p;
            dy = h / p;

            float w1 = (float) (-(float) (getBorderStyle().getWidth() / 2) * dy);
            float h1 = (float) (-(float) (getBorderStyle().getWidth() / 2) * dx);
            shiftEndpoints(w1, h1);
        }

        // 罫線の種類に応じて罫線描画を実行
        float[] lengths = getDashLengths(needsReversedDash()); // 破線を引く長さの配列
        // Each dash entry is a band across the line. The line moves by half the entry, draws on
        // even indices using the entry as the stroke width, then moves the other half. With
        // lengths {2, 1, 2} the strokes are centred at offsets 1 and 4, covering 0 to 2 and 3 to
        // 5, and the odd entry leaves a gap of 1.
        for (int i = 0; i < lengths.length; i++) {
            float hl = lengths[i] / 2;

            // 位置移動を反映
            float w2 = (float) (lengths[i] / 2 * dy);
            float h2 = (float) (lengths[i] / 2 * dx);
            if (isDiagonal()) {
                shiftEndpoints(w2, h2);
            }
            else shiftBorder(hl);

            if (!MathUtil.isOdd(i)) { // 偶数の場合
                long spos = -1;
                // Extends the start outward by the sum of the last startPattern[i] entries of
                // startDashes, counted back from the array's end. With startDashes {2, 1, 2} and a
                // count of 3, the start moves back by 5. The pattern needs an entry for every even
                // i, with a count no larger than startDashes.length.
                if (useStartPattern) {
                    int n = startPattern[i];
                    int j = startDashes.length - 1;
                    float bs = 0;
                    while (n > 0) {
                        bs += startDashes[j];
                        n--;
                        j--;
                    }
                    spos = computeStartPoint(bs);
                }
                else spos = CoordUtil.pack(startX, startY);

                long epos = -1;
                // Applies the same backward sum to the end, which computeEndPoint moves forward
                // past endX/endY; a count of 0 leaves the end where it is.
                if (endPattern) {
                    int m = endPatterns[i];
                    int k = endDashes.length - 1;
                    float be = 0;
                    while (m > 0) {
                        be += endDashes[k];
                        m--;
                        k--;
                    }
                    epos = computeEndPoint(be);
                }
                else epos = CoordUtil.pack(endX, endY);

                float w = Math.abs(Float.intBitsToFloat((int) spos) - Float.intBitsToFloat((int) epos));
                float h = Math.abs(CoordUtil.getY(spos) - CoordUtil.getY(epos));

                ////// 罫線の描画 //////
                float sx, sy, ex, ey;
                sx = Float.intBitsToFloat((int) spos);
                sy = CoordUtil.getY(spos);
                ex = Float.intBitsToFloat((int) epos);
                ey = CoordUtil.getY(epos);
                RootNode node;
                // Art styles build a tile group from the same end points and use the stripe length
                // as the tile thickness. Other styles pick a shape by style id: id 0 draws
                // nothing, and any id not listed throws IllegalArgumentException.
                if (getBorderStyle().hasArt()) {
                    node = createArtLine(spos, epos, lengths[i]);
                }
                else {
                    ShapeNode shape;
                    switch (getBorderStyle().getStyleId()) {
                        // 何も描画しない
                        case 0:
                            shape = null;
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 22:
                        case 26:
                        case 27:
                            var style = new StrokeStyle(new SolidFill(getBorderColor()), lengths[i]);
                            shape = StrokeBuilder.build(spos, epos, style);
                            break;
                        case 20:
                            shape = decoratedLine(spos, epos);
                            break;
                        case 21:
                            shape = coloThickDoubleLine(spos, epos);
                            break;
                        case 23:
                            shape = doormat(spos, epos);
                            break;
                        case 24:
                            shape = StrokeBuilder.build(spos, epos, createLineStyle(i, lengths[i], false));
                            break;
                        case 25:
                            shape = StrokeBuilder.build(spos, epos, createLineStyle(i, lengths[i], true));
                            break;
                        default:
                            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: Unknown border line style");
                    }
                    node = shape;

                    // Only single-entry styles get a dash array, taken unscaled from DASH_TABLE;
                    // multi-entry styles draw each band as a solid stroke. A style with no table
                    // entry keeps a continuous stroke.
                    if (node != null && lengths.length == 1) {
                        // Set dash array.
                        StrokeStyle dashStyle = shape.stroke;
                        var dashes = getDashes(getBorderStyle().getStyleId(), 1.0f);
                        if (dashes != null) dashStyle.setDashes(dashes);
                    }
                }

                // 描画データを追加
                if (node != null) ((NodeSink) target.target).add(node);
            }

            // 距離分移動
            if (isDiagonal()) {
                // This is the second half-step, so the next entry starts at this band's far edge.
                shiftEndpoints(w2, h2);
            }
            else shiftBorder(hl);
        }

        // 外枠部分の線を描画
        boolean drawBox = getBorderStyle().hasOuterBox() && (borderType == 0 || borderType == 2);
        // The outer box is a separate line, drawn for types 0 and 2 when the style has one. The
        // coordinates are reset to the nodes' own points and moved sideways by half a style width.
        // The line then runs from one style width inside the start to one style width past the end
        // for type 2, or to the end itself for type 0. It uses the default colour, not the border
        // colour.
        if (drawBox) {
            startX = Float.intBitsToFloat((int) this.startBorder.packed);
            startY = CoordUtil.getY(this.startBorder.packed);
            endX = Float.intBitsToFloat((int) this.endBorder.packed);
            endY = CoordUtil.getY(this.endBorder.packed);

            if (!isDiagonal()) {
                shiftBorder(-getBorderStyle().getWidth() / 2);
            }

            {
                var spos = computeStartPoint(-getBorderStyle().getWidth());
                float siz = isReversed() ? 0 : 1;
                ShapeNode line = ShapeNode.line(spos, computeEndPoint(getBorderStyle().getWidth() * siz));
                line.stroke = new StrokeStyle(ColorValue.DEFAULT, getBorderStyle().getWidth());
                ((NodeSink) target.target).add(line);
            }
        }
    }

    /**
     * Returns a scaled copy of the DASH_TABLE entry, leaving the table's array as it is, or null
     * when the style has no entry; {3, 1} at scale 2 gives {6, 2}. drawBorder calls it with scale
     * 1, which still yields a fresh copy.
     */
    private static float[] getDashes(int style, float scale) {
        var dashes = BorderSettings.DASH_TABLE.lookup(style);
        var scaled = dashes;
        if (dashes != null) {
            float[] scaledDashes = new float[dashes.length];
            System.arraycopy(dashes, 0, scaledDashes, 0, dashes.length);
            for (int i = 0, n = scaledDashes.length; i < n; i++) scaledDashes[i] = scaledDashes[i] * scale;
            scaled = scaledDashes;
        }
        return scaled;
    }

    /**
     * Counts tiles along a run: two fixed edge tiles when isReversed is true, plus as many
     * internal tiles of length dashLength times internalScale as fit in the rest, truncated toward
     * zero. For length 100, dash 10 and scale 1.5, a reversed run gives 2 + (int)(80 / 15) = 7,
     * otherwise (int)(100 / 15) = 6. The division is done in float, so a zero divisor does not
     * throw.
     */
    public static int countSegments(float totalLength, float dashLength, float internalScale, boolean isReversed) {
        int ofs;
        if (isReversed) {
            ofs = 2;
        }
        else {
            ofs = 0;
        }
        return ofs + (int) ((totalLength - ofs * dashLength) / (dashLength * internalScale));
    }

    /**
     * Builds a group of image tiles for art borders. The shared BorderArtCache instance is created
     * lazily under BorderArtCache.LOCK, checking for null both before and after taking the lock.
     * Any failure, including an unknown art index, is rethrown wrapped in a RuntimeException.
     */
    private GroupNode createArtLine(long start, long end, float dashLength) {
        var reversed = isReversed();
        var index = getBorderStyle().getStyleId();

        BorderArt art;
        try {
            int artIndex = BorderArtCache.indexOf(index);
            if (BorderArtCache.instance == null) {
                synchronized (BorderArtCache.LOCK) {
                    if (BorderArtCache.instance == null) {
                        BorderArtCache.instance = BorderArtCache.create();
                    }
                }
            }
            art = BorderArtCache.instance.find(artIndex);
            if (art == null) throw new IllegalStateException("Unknown border art.");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        float endPos;
        float startPos;
        // The run is measured along X for horizontal types and along Y otherwise; width is
        // negative if the end lies before the start.
        if (reversed) {
            endPos = Float.intBitsToFloat((int) end);
            startPos = Float.intBitsToFloat((int) start);
        }
        else {
            endPos = CoordUtil.getY(end);
            startPos = CoordUtil.getY(start);
        }
        float width = endPos - startPos;

        // lowerScale is the tile length per dash length. When the room left after any edge tiles
        // is shorter than one internal tile, lowerScale shrinks to w / dashLength so that exactly
        // one internal tile fills that room.
        float size = reversed ? art.startSize : art.endSize;
        float lowerScale = size / art.count;
        float w = width - (reversed ? 2 : 0) * dashLength;
        // 罫線が最小サイズ未満の長さの場合に最端を変形させる
        if (w < dashLength * lowerScale) lowerScale = w / dashLength;

        int segmentCount = countSegments(width, dashLength, lowerScale, reversed);
        int edgeCount = reversed ? 2 : 0;
        // The leftover after whole internal tiles is spread evenly over them. Width 100, dash 10
        // and lowerScale 1.5 on a reversed run give 7 segments, 5 of them internal, and
        // internalLength (100 - 20 - 75) / 5 = 1. Each internal tile is then 16 long, and the run
        // sums to 2 * 10 + 5 * 16 = 100.
        float internalCount = countSegments(width, dashLength, lowerScale, reversed) - edgeCount;
        float internalLength = (width - edgeCount * dashLength - dashLength * internalCount * lowerScale) / internalCount;

        final var group = new GroupNode();
        float pos = 0;
        for (int i = 0; i < segmentCount; i++) {
            int type;
            // On reversed runs the first and last tiles use edge types 0 and 2 and every other
            // tile uses type 1; non-reversed runs use type 1 throughout. Edge tiles are dashLength
            // long, and internal tiles are dashLength * lowerScale + internalLength long.
            if (reversed) {
                if (i == 0) type = 0;
                else if (i == segmentCount - 1) type = 2;
                else type = 1;
            }
            else type = 1;

            float length = (type != 1) ? dashLength : dashLength * lowerScale + internalLength;
            // bounds packs the tile size, putting the length along the run first for reversed runs
            // and second otherwise. segmentStart centres the tile across the line by half a
            // dashLength and advances it by pos along the run.
            long bounds = reversed ? PathUtil.pack(length, dashLength) : PathUtil.pack(dashLength, length);
            float x = Float.intBitsToFloat((int) start);
            long segmentStart = reversed
                    ? CoordUtil.pack(x + pos, CoordUtil.getY(start) - dashLength / 2)
                    : CoordUtil.pack(x - dashLength / 2, CoordUtil.getY(start) + pos);

            // Border types 0 to 3 take their tile bytes from the art; any other type gets an empty
            // array, so its tiles carry no image data.
            byte[] tiles = switch (borderType) {
                case 0 -> art.cornerTiles[type];
                case 1 -> art.verticalTile;
                case 2 -> art.sideTile;
                case 3 -> art.endTiles[type];
                default -> new byte[0];
            };
            var seg = new ImageNode(segmentStart, bounds, tiles);
            var fill = getBorderColor();
            var base = ColorValue.DEFAULT;

            // A recolouring effect from the default colour to the border colour is attached only
            // when the two differ, and the effect list is created on first use.
            if (!ColorValue.same(fill, base)) {
                var effect = new ColorEffect(base, fill);
                if (seg.effects == null) {
                    seg.effects = new ArrayList<>(0);
                }
                seg.effects.add(effect);
            }
            group.add(seg);
            pos += length;
        }

        return group;
    }

    /**
     * Builds a stroke shape 1 unit wide from one point segment sized by the style width, then
     * passes it to StrokeBuilder.decorate with width + 1.5. The end point enters only through
     * span.
     */
    private ShapeNode decoratedLine(long start, long end) {
        float width = getBorderStyle().getWidth();
        var color = getBorderColor();
        var reversed = isReversed();
        ShapeNode line = new ShapeNode(new StrokeStyle(color, 1.0f));
        float span = StrokeBuilder.span(start, end, reversed);
        PathUtil.add(line.path.segments, StrokeBuilder.point(start, span, width, reversed));
        StrokeBuilder.decorate(line, start, span, width + 1.5f, reversed);
        return line;
    }

    /**
     * Places two parallel segments a quarter width to either side of the start point, each half
     * the style width, then decorates the shape as decoratedLine does. For width 4 the segments
     * sit 1 unit to each side and are 2 wide. Non-reversed runs offset on X; reversed runs offset
     * the first point on Y and derive the second through OffsetUtil.
     */
    private ShapeNode coloThickDoubleLine(long start, long end) {
        float width = getBorderStyle().getWidth();
        var color = getBorderColor();
        var reversed = isReversed();
        ShapeNode line = new ShapeNode(new StrokeStyle(color, 1.0f));
        float span = StrokeBuilder.span(start, end, reversed);
        float x = Float.intBitsToFloat((int) start);
        long first;
        long second;
        if (reversed) {
            float y = CoordUtil.getY(start);
            float offset = 0.25f * width;
            first = CoordUtil.pack(x, y - offset);
            second = OffsetUtil.offsetPoint(start, offset, Float.intBitsToFloat((int) start));
        }
        else {
            float offset = 0.25f * width;
            first = CoordUtil.pack(x - offset, CoordUtil.getY(start));
            second = CoordUtil.pack(Float.intBitsToFloat((int) start) + offset, CoordUtil.getY(start));
        }
        ArrayList segments = line.path.segments;
        float half = 0.5f * width;
        PathUtil.add(segments, StrokeBuilder.point(first, span, half, reversed));
        PathUtil.add(line.path.segments, StrokeBuilder.point(second, span, half, reversed));
        StrokeBuilder.decorate(line, start, span, width + 1.5f, reversed);
        return line;
    }

    /**
     * Builds a zigzag polyline across a band that is the style width plus 3 wide. points has room
     * for pointsLength x, y pairs, and the first pair is set from point1.
     */
    private ShapeNode doormat(long start, long end) {
        float width = getBorderStyle().getWidth();
        var color = getBorderColor();
        var reversed = isReversed();
        var polyline = new ShapeNode(new StrokeStyle(color, 1f));

        var borderWidth = width + 3f;
        float startX = Float.intBitsToFloat((int) start);
        long point1;

        if (reversed) {
            point1 = CurveUtil.pack(borderWidth, 2.0f, CoordUtil.getY(start), startX - borderWidth);
        }
        else {
            point1 = CoordUtil.pack(borderWidth / 2 + startX, CoordUtil.getY(start) - borderWidth);
        }

        var segment = new SegmentPath();
        PathUtil.add(polyline.path.segments, segment);

        var span = StrokeBuilder.span(start, end, reversed);
        int pointsLength = (int) androidx.core.content.res.b.a(borderWidth, 2.0f, span, 2.0f) + 1;

        var points = new float[pointsLength * 2];
        points[0] = Float.intBitsToFloat((int) point1);
        points[1] = CoordUtil.getY(point1);
        // 奇数番目の点で間隔を進め、k が 5 または 6 のときは広い間隔にする
        int k = 0;
        // Reversed runs advance along X and place near points at start Y plus half a band and far
        // points at start Y minus half a band. The other branch advances along Y, with near at
        // start X plus half a band and far at start X minus half a band.
        if (reversed) {
            float near = Float.intBitsToFloat((int) point1);
            float far = near + borderWidth;
            for (int i = 0; i < pointsLength - 1; i++) {
                if ((i & 2) == 2) {
                    if ((i & 1) == 1) {
                        k++;
                        float step;
                        // Odd points count up k: k of 1 to 4 step 0.75, k of 5 steps 2.25, and k
                        // of 6 steps 2.25 and resets k to 0. So every six odd points give four
                        // narrow steps and two wide ones.
                        if (k % 5 != 0) {
                            if (k % 6 != 0) {
                                step = 0.75f;
                            }
                            else {
                                k = 0;
                                step = 2.25f;
                            }
                        }
                        else step = 2.25f;
                        far += step;
                        near = far - borderWidth;
                    }
                    points[i * 2 + 2] = far;
                    points[i * 2 + 3] = CoordUtil.getY(start) - borderWidth / 2;
                }
                else {
                    if ((i & 1) == 1) {
                        k++;
                        float step;
                        if (k % 5 != 0) {
                            if (k % 6 != 0) {
                                step = 0.75f;
                            }
                            else {
                                k = 0;
                                step = 2.25f;
                            }
                        }
                        else step = 2.25f;
                        near += step;
                        far = near + borderWidth;
                    }
                    points[i * 2 + 2] = near;
                    points[i * 2 + 3] = borderWidth / 2 + CoordUtil.getY(start);
                }
            }
        }
        else {
            float near = CoordUtil.getY(point1);
            float far = near + borderWidth;
            for (int i = 0; i < pointsLength - 1; i++) {
                if ((i & 2) == 2) {
                    if ((i & 1) == 1) {
                        k++;
                        float step;
                        if (k % 5 != 0) {
                            if (k % 6 != 0) {
                                step = 0.75f;
                            }
                            else {
                                k = 0;
                                step = 2.25f;
                            }
                        }
                        else step = 2.25f;
                        far += step;
                        near = far - borderWidth;
                    }
                    points[i * 2 + 2] = Float.intBitsToFloat((int) start) - borderWidth / 2;
                    points[i * 2 + 3] = far;
                }
                else {
                    if ((i & 1) == 1) {
                        k++;
                        float step;
                        if (k % 5 != 0) {
                            if (k % 6 != 0) {
                                step = 0.75f;
                            }
                            else {
                                k = 0;
                                step = 2.25f;
                            }
                        }
                        else step = 2.25f;
                        near += step;
                        far = near + borderWidth;
                    }
                    points[i * 2 + 2] = borderWidth / 2 + Float.intBitsToFloat((int) start);
                    points[i * 2 + 3] = near;
                }
            }
        }

        // The finished point list becomes one polyline inside the segment already added to the
        // shape, and the shape is then decorated with the plain style width.
        var poly2 = new PolyLine(points);
        PathUtil.add(segment.segments, poly2);

        StrokeBuilder.decorate(polyline, start, span, width, reversed);
        return polyline;
    }

    /**
     * Moves both ends by half the style width toward larger X; drawBorder uses this for outer
     * types 2 and 5.
     */
    public final void expandCenter() {
        startX += getBorderStyle().getWidth() / 2;
        endX += getBorderStyle().getWidth() / 2;
    }

    /**
     * Counts the lines meeting at the node, but only when it reports connections; otherwise the
     * count stays 0. With two lines, types 4 and 5 pick pattern1 or pattern2 by which edge is
     * present, and three lines may also give pattern3 when both tested edges exist. Other types
     * take pattern1 for two or three lines, four lines always give pattern3, and any other count
     * throws IllegalStateException.
     */
    public final int[] selectPattern(PathNode border, int[] pattern1, int[] pattern2, int[] pattern3) {
        // 点に接続している罫線の数
        int jointNum = 0;
        if (border.hasConnections()) {
            if (border.hasPrevBorder()) ++jointNum;
            if (border.hasStartEdge()) ++jointNum;
            if (border.hasEndEdge()) ++jointNum;
            if (border.hasCornerEdge()){
                ++jointNum;
            }
        }

        switch (jointNum) {
            case 2:
                if (borderType == 4) {
                    if (border.hasEndEdge()) return pattern1;
                    return pattern2;
                }
                else if (borderType == 5) {
                    if (border.hasPrevBorder()) return pattern1;
                    return pattern2;
                }
                return pattern1;
            case 3:
                if (borderType == 4) {
                    if (border.hasEndEdge() && border.hasCornerEdge()) return pattern3;
                    else if (border.hasEndEdge()) return pattern1;
                    return pattern2;
                }
                else if (borderType == 5) {
                    if (border.hasPrevBorder() && border.hasStartEdge()) return pattern3;
                    else if (border.hasPrevBorder()) return pattern1;
                    return pattern2;
                }
                return pattern1;
            case 4:
                return pattern3;
            default:
                throw new IllegalStateException("Unexpected number of connected borders at a point.");
        }
    }

    /**
     * Moves both ends by the same amount: X gets -w for type 6 and +w for type 7, and Y always
     * gets +h. Only diagonal types are accepted; any other type throws IllegalStateException, and
     * drawBorder calls shiftBorder for those types instead.
     */
    public final void shiftEndpoints(float w, float h) {
        switch (borderType) {
            case 6:
                startX -= w;
                endX -= w;
                break;
            case 7:
                startX += w;
                endX += w;
                break;
            default:
                throw new IllegalStateException("Unexpected border type.");
        }
        startY += h;
        endY += h;
    }

    /**
     * Picks the side style of the node that matches the type; types 4 and 5 choose by whether the
     * node has an end edge or a start edge. Diagonal types throw, so callers use it only on
     * non-diagonal borders.
     */
    public final float getBorderWidth(PathNode border) {
        BorderSettings style = switch (borderType) {
            case 0 -> border.topStyle();
            case 1 -> border.horizontalStyle();
            case 2 -> border.startStyle();
            case 3 -> border.endStyle();
            case 4 -> border.hasEndEdge() ? border.topStyle() : border.endStyle();
            case 5 -> border.hasStartEdge() ? border.horizontalStyle() : border.startStyle();
            default -> throw new IllegalStateException("Unexpected border type.");
        };
        return style.getWidth();
    }

    /**
     * An unset style colour falls back to ColorValue.DEFAULT, so callers do not need to handle the
     * unset case.
     */
    public final ColorValue getBorderColor() {
        ColorValue color = getBorderStyle().getColor();

        return color.isUnset() ? ColorValue.DEFAULT : color;
    }

    /**
     * A positive i moves the end forward along the run and a negative i moves it back toward the
     * start; for a vertical run with endY 50, i of 3 gives Y 53. The fields themselves are not
     * changed.
     */
    public final long computeEndPoint(float i) {
        if (isVertical()) {
            return CoordUtil.pack(endX, endY + i);
        }
        return CoordUtil.pack(endX + i, endY);
    }

    /**
     * A positive i moves the start backward, away from the end, and a negative i moves it toward
     * the end; a horizontal start at X 10 with i of -2 lands at X 12. The fields are not changed.
     */
    public final long computeStartPoint(float i) {
        if (isVertical()) return CoordUtil.pack(startX, startY - i);
        return CoordUtil.pack(startX - i, startY);
    }

    /**
     * Moves the whole line sideways by hl: types 0 and 4 toward smaller Y, type 3 toward larger Y,
     * type 1 toward larger X, and types 2 and 5 toward smaller X. Diagonal types throw, because
     * drawBorder moves them with shiftEndpoints.
     */
    public final void shiftBorder(float hl) {
        switch (borderType) {
            case 0:
            case 4:
                startY -= hl;
                endY -= hl;
                break;
            case 1:
                startX += hl;
                endX += hl;
                break;
            case 2:
                startX -= hl;
                endX -= hl;
                break;
            case 3:
                startY += hl;
                endY += hl;
                break;
            case 5:
                startX -= hl;
                endX -= hl;
                break;
            default:
                throw new IllegalStateException("Unexpected border type.");
        }
    }

    public final boolean isDiagonal() {
        return switch (borderType) {
            default -> false;
            case 6, 7 -> true;
        };
    }

    public final boolean isVertical() {
        return switch (borderType) {
            default -> false;
            case 1, 2, 5 -> true;
        };
    }

    /**
     * True for types 0, 3 and 4, which are exactly the non-diagonal types that isVertical rejects;
     * several methods use it to treat the run as lying along X.
     */
    public final boolean isReversed() {
        return switch (borderType) {
            default -> false;
            case 3, 0, 4 -> true;
        };
    }

    /**
     * Reads the style from startBorder, so drawBorder must have set startBorder first. Vertical
     * types use endStyle, the other non-diagonal types use horizontalStyle, and the diagonal types
     * use their left or right style.
     */
    public final BorderSettings getBorderStyle() {
        return switch (borderType) {
            default -> isVertical() ? startBorder.endStyle() : startBorder.horizontalStyle();
            case 6 -> startBorder.leftStyle();
            case 7 -> startBorder.rightStyle();
        };
    }

    /**
     * Gives the base orientation of the dash array for each type: reversed for types 4 and 5,
     * reversed for types 0 and 2 only when the style is not rounded, and never reversed for the
     * rest. drawBorder XORs it with per-end flags, and createLineStyle uses it to reorder colours.
     */
    public final boolean needsReversedDash() {
        return switch (borderType) {
            default -> throw new IllegalStateException("Unknown border type.");
            case 0, 2 -> !getBorderStyle().isRounded();
            case 1, 3 -> false;
            case 4, 5 -> true;
            case 6, 7 -> false;
        };
    }

}
