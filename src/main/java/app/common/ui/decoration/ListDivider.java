/*
 * Reserves a gap after each list row except the adapter's last and paints a rectangle of the set
 * colour into it, unless that colour is fully transparent. The Builder gathers orientation, size,
 * colour and insets, and the private constructor copies them into final fields once.
 */
package app.common.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list divider: a line of a size and colour between the rows, inset at its two ends; made by
 * the Builder.
 */
public class ListDivider extends RecyclerView.ItemDecoration {
    private final boolean vertical;
    private final int size;
    private final int start;
    private final int end;
    private final Paint paint = new Paint();

    private ListDivider(Builder builder) {
        // Any orientation other than VERTICAL is treated as horizontal.
        vertical = builder.orientation == LinearLayoutManager.VERTICAL;
        size = builder.size;
        start = builder.start;
        end = builder.end;
        paint.setColor(builder.color);
    }

    /**
     * A row is the last when its adapter position equals the item count minus one; with 5 items,
     * position 4.
     */
    private static boolean isLast(View child, RecyclerView parent) {
        return parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last row gets no offset, so no gap is left after the end of the list.
        if (isLast(view, parent)) return;
        if (vertical) {
            // A vertical list puts the gap below each row, and a horizontal list puts it to the
            // right.
            outRect.bottom = size;
        } else {
            outRect.right = size;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A colour whose alpha is 0, such as color(0), draws nothing and leaves only the gap from
        // getItemOffsets.
        if (paint.getAlpha() == 0) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            if (vertical) {
                // For a row spanning x 0 to 1080 with its bottom at 200, size 2 and insets 16 and
                // 16 give a line over x 16 to 1064 and y 200 to 202.
                c.drawRect(child.getLeft() + start, child.getBottom(), child.getRight() - end, child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop() + start, child.getRight() + size, child.getBottom() - end, paint);
            }
        }
    }

    public static class Builder {
        private final int orientation;
        /**
         * Fields left unset stay 0: no size means no gap and no visible line.
         */
        private int size;
        private int color;
        private int start;
        private int end;

        /** LinearLayoutManager.VERTICAL or HORIZONTAL, as the list's. */
        public Builder(int orientation) {
            this.orientation = orientation;
        }

        /** The line's size across the list, in px. */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /** The line's colour; 0 leaves a gap only. */
        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /** Insets at the line's start and end, in px. */
        public Builder insets(int start, int end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public ListDivider build() {
            return new ListDivider(this);
        }
    }
}
