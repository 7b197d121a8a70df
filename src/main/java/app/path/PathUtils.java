/*
 * Path helpers for drawing animation shapes: a line or cubic between two points, the scale of a
 * matrix, and trimming a path to a fraction of its length with an offset. They also keep a cached
 * screen density and provide a float hash and a three-part integer comparison. getMatrixScale and
 * the trim code reuse the static scratch objects below and reset them before use.
 * applyTrimPathValues writes its result back into the path it was given.
 */
package app.path;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import com.airbnb.lottie.L;
import com.airbnb.lottie.animation.content.TrimPathContent;

import java.io.Closeable;

public final class PathUtils {

    /**
     * Scratch objects shared by getMatrixScale and the trim methods; their contents last only
     * until the next call.
     */
    public static final PathMeasure pathMeasure = new PathMeasure();
    public static final Path trimmedPath = new Path();
    public static final Path segmentPath = new Path();
    public static final float[] matrixPoints = new float[4];
    public static final float sqrtTwo = (float) Math.sqrt(2);
    /**
     * -1 marks the density as not yet read.
     */
    public static float density = -1.0f;

    public static Path buildCurvePath(PointF startPoint, PointF endPoint, PointF controlPoint1, PointF controlPoint2) {
        Path path = new Path();
        path.moveTo(startPoint.x, startPoint.y);
        // Control points are offsets from the start and end points; if either is null or both are
        // zero vectors, a straight line is drawn.
        if (controlPoint1 != null && controlPoint2 != null
                && (controlPoint1.length() != 0 || controlPoint2.length() != 0)) {
            path.cubicTo(
                    startPoint.x + controlPoint1.x, startPoint.y + controlPoint1.y,
                    endPoint.x + controlPoint2.x, endPoint.y + controlPoint2.y,
                    endPoint.x, endPoint.y);
        } else {
            path.lineTo(endPoint.x, endPoint.y);
        }
        return path;
    }

    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final RuntimeException rethrown) {
                throw rethrown;
            } catch (final Exception ignored) {
            }
        }
    }

    public static float getMatrixScale(Matrix matrix) {
        matrixPoints[0] = 0;
        matrixPoints[1] = 0;
        matrixPoints[2] = sqrtTwo;
        matrixPoints[3] = sqrtTwo;
        matrix.mapPoints(matrixPoints);
        // The unmapped vector from (0,0) to (√2,√2) has length 2, so halving the mapped length
        // gives 1 for the identity and 3 for a uniform scale of 3.
        return (float) Math.hypot(matrixPoints[2] - matrixPoints[0], matrixPoints[3] - matrixPoints[1]) / 2f;
    }

    public static void applyTrimPath(Path path, TrimPathContent trimPath) {
        if (trimPath == null) {
            return;
        }
        // Start and end arrive as percentages and the offset in degrees, so 25, 75 and 90 become
        // 0.25, 0.75 and 0.25.
        applyTrimPathValues(path, trimPath.getStart().getValue() / 100f, trimPath.getEnd().getValue() / 100f,
                trimPath.getOffset().getValue() / 360f);
    }

    public static void applyTrimPathValues(Path path, float startValue, float endValue, float offsetValue) {
        L.beginSection("applyTrimPathIfNeeded");
        pathMeasure.setPath(path, false);
        float length = pathMeasure.getLength();
        // A start of 1 with an end of 0 leaves the path untouched.
        if (startValue == 1.0f && endValue == 0f) {
            L.endSection("applyTrimPathIfNeeded");
            return;
        }
        // Paths under one unit long, and trims that cover the whole length to within 1%, are left
        // as they are.
        if (length < 1f || Math.abs(endValue - startValue - 1) < .01) {
            L.endSection("applyTrimPathIfNeeded");
            return;
        }
        float start = startValue * length;
        float end = endValue * length;
        float newStart = Math.min(start, end);
        float newEnd = Math.max(start, end);
        float offset = offsetValue * length;
        newStart += offset;
        newEnd += offset;
        // If the trim path has rotated around the path, we need to shift it back.
        if (newStart >= length && newEnd >= length) {
            newStart = GeomUtils.floorMod(newStart, length);
            newEnd = GeomUtils.floorMod(newEnd, length);
        }
        if (newStart < 0) {
            newStart = GeomUtils.floorMod(newStart, length);
        }
        if (newEnd < 0) {
            newEnd = GeomUtils.floorMod(newEnd, length);
        }
        // Equal ends mean an empty trim, so the path is cleared.
        if (newStart == newEnd) {
            path.reset();
            L.endSection("applyTrimPathIfNeeded");
            return;
        }
        // A wrapped range such as 90 to 10, from 190 to 210, becomes -10 to 10; the head up to 10
        // is taken here and the tail 90 to 100 is appended below.
        if (newStart >= newEnd) {
            newStart -= length;
        }
        trimmedPath.reset();
        pathMeasure.getSegment(newStart, newEnd, trimmedPath, true);

        // When the range runs past the end, as in 90 to 110, the part from 0 to 10 is appended.
        if (newEnd > length) {
            segmentPath.reset();
            pathMeasure.getSegment(0, newEnd % length, segmentPath, true);
            trimmedPath.addPath(segmentPath);
        } else if (newStart < 0) {
            segmentPath.reset();
            pathMeasure.getSegment(newStart + length, length, segmentPath, true);
            trimmedPath.addPath(segmentPath);
        }
        // Copies the result into the caller's path, because trimmedPath is reused on the next
        // call.
        path.set(trimmedPath);

        L.endSection("applyTrimPathIfNeeded");
    }

    public static float getDensity() {
        // Read from the system display metrics on first use and cached after that.
        if (density == -1f) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        return density;
    }

    public static int hashFloats(final float x, final float y, final float z, final float w) {
        // Zero components are skipped, so they don't zero out the product; for (1, 2, 0, 0) the
        // result starts at 527 and becomes 31 * 527 * 2 = 32674.
        int result = x != +0.0f ? (int) (527 * x) : 17;
        if (y != 0.0f) {
            result = (int) (31 * result * y);
        }
        if (z != 0.0f) {
            result = (int) (31 * result * z);
        }
        if (w != 0.0f) {
            result = (int) (31 * result * w);
        }
        return result;
    }

    /**
     * Compares (x, y, z) triples in order; equal triples count as greater, since the last step
     * uses >=.
     */
    public static boolean isGreater(int x1, int y1, int z1, int x2, int y2, int z2) {
        if (x1 < x2) {
            return false;
        }
        if (x1 > x2) {
            return true;
        }
        // x1 == x2
        if (y1 < y2) {
            return false;
        }
        if (y1 > y2) {
            return true;
        }
        // x1 == x2 && y1 == y2
        return z1 >= z2;
    }
}
