/*
 * Tests the geometry and path helpers against real Android graphics: integer and float
 * interpolation, clamping, floor division and modulo, three-part version comparison, conversion of
 * Lottie shape data into a Path, trimming a path with an offset, and key path resolution. The
 * length helper sums every contour of a path. The shape and trim checks therefore compare the
 * total drawn length, which stays right even when a trim splits the path into two pieces.
 */
package app.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.value.LottieValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PathHelpersTest {

    /** The length of every contour of the path. */
    private static float length(Path path) {
        // With forceClosed false, open contours are measured as drawn, without an added closing
        // segment. The do-while measures the first contour before nextContour advances, so an
        // empty path simply gives 0.
        PathMeasure measure = new PathMeasure(path, false);
        float length = 0;
        do {
            length += measure.getLength();
        } while (measure.nextContour());
        return length;
    }

    private static Path line(float length) {
        Path path = new Path();
        path.lineTo(length, 0);
        return path;
    }

    @Test
    public void mathsRoundsAndClampsAtItsEdges() {
        // Interpolating from 0 to 3 at 0.5 gives 1.5, and the int overload returns 1.
        assertEquals(1, GeomUtils.lerp(0, 3, 0.5f));
        assertEquals(2.5f, GeomUtils.lerp(0f, 10f, 0.25f), 0f);
        assertEquals(10, GeomUtils.clamp(12, 0, 10));
        assertEquals(0f, GeomUtils.clamp(-1f, 0f, 1f), 0f);
        // Floor division rounds toward negative infinity: -7 / 2 is -3.5 and becomes -4, where
        // Java's / operator gives -3. floorMod takes the sign of the divisor, so -7 mod 3 is 2 and
        // 7 mod -3 is -2.
        assertEquals(-4, GeomUtils.floorDiv(-7, 2));
        assertEquals(3, GeomUtils.floorDiv(7, 2));
        assertEquals(2, GeomUtils.floorMod(-7, 3));
        assertEquals(-2, GeomUtils.floorMod(7, -3));
        assertEquals(90, GeomUtils.floorMod(-10.5f, 100f));
        try {
            // A zero divisor raises ArithmeticException, as plain integer division does.
            GeomUtils.floorDiv(1, 0);
            fail();
        } catch (ArithmeticException expected) {
        }
    }

    @Test
    public void versionsCompareEachPartInTurnAndEqualCountsAsGreater() {
        // Parts are compared in turn, and equal versions count as greater. A lower first part
        // decides the result even when the later parts are higher, as 3.9.9 against 4.0.0 shows.
        assertTrue(PathUtils.isGreater(4, 2, 0, 4, 2, 0));
        assertTrue(PathUtils.isGreater(4, 3, 0, 4, 2, 9));
        assertFalse(PathUtils.isGreater(4, 2, 0, 4, 2, 1));
        assertFalse(PathUtils.isGreater(3, 9, 9, 4, 0, 0));
    }

    @Test
    public void shapeDataBecomesAClosedPath() {
        List<CubicCurveData> curves = new ArrayList<>();
        // The curves run 30 along x and then 40 up to (30, 40). Because the shape is closed, a
        // 50-long line returns to the origin, giving 30 + 40 + 50 = 120.
        curves.add(new CubicCurveData(new PointF(0, 0), new PointF(30, 0), new PointF(30, 0)));
        curves.add(new CubicCurveData(new PointF(30, 0), new PointF(30, 40), new PointF(30, 40)));
        Path path = new Path();
        // This stray line to (99, 99) would add about 140 if kept, so a total of 120 shows that
        // shapeToPath replaces the path's previous contents.
        path.lineTo(99, 99);
        GeomUtils.shapeToPath(new ShapeData(new PointF(0, 0), true, curves), path);
        assertEquals(120f, length(path), 0.01f);
    }

    @Test
    public void trimKeepsTheSpanAndWrapsItAroundTheStart() {
        Path path = line(100);
        // A start of 0.2 and an end of 0.6 keep 40 of 100. An offset of 0.6 moves the span to
        // 0.8–1.2, which wraps into 0.8–1.0 plus 0.0–0.2, still 40 long. An offset of -0.3 wraps
        // the same way from -0.1 to 0.3.
        PathUtils.applyTrimPathValues(path, 0.2f, 0.6f, 0f);
        assertEquals(40f, length(path), 0.01f);
        path = line(100);
        PathUtils.applyTrimPathValues(path, 0.2f, 0.6f, 0.6f);
        assertEquals(40f, length(path), 0.01f);
        path = line(100);
        PathUtils.applyTrimPathValues(path, 0.2f, 0.6f, -0.3f);
        assertEquals(40f, length(path), 0.01f);
        path = line(100);
        // Equal start and end leave an empty path.
        PathUtils.applyTrimPathValues(path, 0.5f, 0.5f, 0f);
        assertTrue(path.isEmpty());
        path = line(100);
        // A start of 1 and an end of 0 keep the full 100.
        PathUtils.applyTrimPathValues(path, 1f, 0f, 0f);
        assertEquals(100f, length(path), 0.01f);
        // A path only 0.5 long is left whole, instead of being cut to 0.2.
        path = line(0.5f);
        PathUtils.applyTrimPathValues(path, 0.2f, 0.6f, 0f);
        assertEquals(0.5f, length(path), 0.01f);
    }

    /**
     * A stub content whose only meaningful behaviour is its name, which is what key path matching
     * reads.
     */
    private static KeyPathElementContent content(String name) {
        return new KeyPathElementContent() {
            public String getName() {
                return name;
            }

            public void setContents(List<Content> before, List<Content> after) {
            }

            public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath current) {
            }

            public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
            }
        };
    }

    @Test
    public void onlyContentMatchingTheKeyPathIsResolved() {
        List<KeyPath> resolved = new ArrayList<>();
        KeyPathElementContent shape = content("Shape");
        // Depth 1 points at "Shape", so only content with that name is accepted. Its resolved key
        // path is the current path extended with the name and bound to that content.
        GeomUtils.addResolvedKeyPath(new KeyPath("Layer", "Shape"), 1, resolved, new KeyPath("Layer"), shape);
        GeomUtils.addResolvedKeyPath(new KeyPath("Layer", "Shape"), 1, resolved, new KeyPath("Layer"), content("Other"));
        assertEquals(1, resolved.size());
        assertEquals("[Layer, Shape]", resolved.get(0).keysToString());
        assertTrue(resolved.get(0).getResolvedElement() == shape);
    }
}
