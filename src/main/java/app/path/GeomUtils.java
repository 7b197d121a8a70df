/*
 * Small numeric and geometry helpers for path drawing: linear interpolation, clamping, floor
 * division and modulus, key path matching, and conversion of shape data made of cubic curves into
 * an android Path. shapeToPath rebuilds the given path from scratch, starting at the initial point
 * and following each curve's control points and vertex in order.
 */
package app.path;

import android.graphics.Path;
import android.graphics.PointF;

import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.content.ShapeData;

import java.util.List;

public class GeomUtils {

  public static PointF addPoints(PointF first, PointF second) {
    return new PointF(first.x + second.x, first.y + second.y);
  }

  public static double lerp(
      double a, double b, double percentage) {
    return a + percentage * (b - a);
  }

  public static int lerp(int a, int b, float percentage) {
    // The cast truncates toward zero, so lerp(0, 10, 0.25f) gives 2 from 2.5.
    return (int) (a + percentage * (b - a));
  }

  public static boolean inRange(float value, float min, float max) {
    return value >= min && value <= max;
  }

  public static void shapeToPath(ShapeData shapeData, Path path) {
    path.reset();
    PointF initialPoint = shapeData.getInitialPoint();
    path.moveTo(initialPoint.x, initialPoint.y);

    // point holds the last vertex, so each curve is drawn from where the previous one ended.
    PointF point = new PointF(initialPoint.x, initialPoint.y);
    for (int i = 0; i < shapeData.getCurves().size(); i++) {
      CubicCurveData curveData = shapeData.getCurves().get(i);
      PointF cp1 = curveData.getControlPoint1();
      PointF cp2 = curveData.getControlPoint2();
      PointF next = curveData.getVertex();

      // A cubic whose first control point sits on its start and whose second sits on its end is
      // drawn as a straight line.
      if (cp1.equals(point) && cp2.equals(next)) {
        path.lineTo(next.x, next.y);
      } else {
        path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, next.x, next.y);
      }

      point.set(next.x, next.y);
    }

    if (shapeData.isClosed()) {
      path.close();
    }
  }

  public static int clamp(int value, int min, int max) {
    return Math.max(min, Math.min(max, value));
  }

  public static float clamp(float value, float min, float max) {
    return Math.max(min, Math.min(max, value));
  }

  public static float lerp(float a, float b, float percentage) {
    return a + percentage * (b - a);
  }

  /**
   * The result takes the sign of y, so floorMod(-7, 2) is -7 - 2 * -4 = 1.
   */
  public static int floorMod(int x, int y) {
    return x - (y * floorDiv(x, y));
  }

  public static int floorMod(float x, float y) {
    // Both arguments are truncated to int first, so floorMod(7.9f, 3.2f) equals floorMod(7, 3),
    // which is 1.
    return floorMod((int) x, (int) y);
  }

  public static int floorDiv(int numerator, int denominator) {
    int floorDivQ = numerator / denominator;
    // If the signs of the arguments differ and we have a remainder, we
    // need to adjust the quotient.
    boolean slowQ = (numerator ^ denominator) >= 0;
    // Java division rounds toward zero, so for floorDiv(-7, 2) the quotient -3 is lowered to -4. A
    // zero denominator throws ArithmeticException at the division.
    if (!slowQ && (numerator % denominator != 0)) {
      floorDivQ -= 1;
    }

    return floorDivQ;
  }
  public static void addResolvedKeyPath(
      KeyPath fullPathResolved,
      int startParts,
      List<KeyPath> accumulator,
      KeyPath currentPartialKeyPath,
      KeyPathElementContent content) {
    // Matching prefix to keypath
    if (fullPathResolved.matches(content.getName(), startParts)) {
      // Adds the content's resolved key path only when its name matches the full path at depth
      // startParts.
      accumulator.add(currentPartialKeyPath.addKey(content.getName()).resolve(content));
    }
  }


}
