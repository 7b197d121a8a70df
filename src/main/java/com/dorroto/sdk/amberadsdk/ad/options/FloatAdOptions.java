/*
 * Immutable display settings for a floating ad: size limits, a corner anchor and X/Y offsets from
 * that corner. The Builder starts from 180×180, BOTTOM_RIGHT, 20 and 70, and build() copies its
 * values into final fields. getBiddingEcpmFactor has no branch for this class, so a factor is
 * always taken from the global config or the 1.0 default.
 */
package com.dorroto.sdk.amberadsdk.ad.options;

public class FloatAdOptions extends AbsAdOptions {
    public final int maxWidth;
    public final int maxHeight;
    public final Gravity gravity;
    public final int xMargin;
    public final int yMargin;

    public enum Gravity {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    private FloatAdOptions(Builder builder) {
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;

        gravity = builder.mGravity;
        xMargin = builder.xMargin;
        yMargin = builder.yMargin;
    }

    public static final class Builder {
        public int maxWidth = 180;
        public int maxHeight = 180;

        public Gravity mGravity = Gravity.BOTTOM_RIGHT;
        public int xMargin = 20;
        public int yMargin = 70;

        /**
         * 设置展示的宽高限制
         * @param width 宽
         * @param height 高
         */
        public Builder loadSize(int width, int height) {
            // No checks are made, so zero or negative sizes pass through unchanged.
            this.maxWidth = width;
            this.maxHeight = height;
            return this;
        }

        /**
         * 设置展示位置
         * @param gravity 位置
         * @param xMargin 以位置为基准的X轴偏移量
         * @param yMargin 以位置为基准的Y轴偏移量
         */
        public Builder showLocation(Gravity gravity, int xMargin, int yMargin) {
            this.mGravity = gravity;
            this.xMargin = xMargin;
            this.yMargin = yMargin;
            return this;
        }

        /**
         * 设置展示位置，保留当前位置
         * @param xMargin 以当前位置为基准的X轴偏移量
         * @param yMargin 以当前位置为基准的Y轴偏移量
         */
        public Builder showLocation(int xMargin, int yMargin) {
            // This overload keeps whatever gravity is already set, so call order matters:
            // showLocation(TOP_LEFT, 0, 0) followed by showLocation(5, 5) keeps TOP_LEFT with
            // offsets 5 and 5.
            this.xMargin = xMargin;
            this.yMargin = yMargin;
            return this;
        }

        public final FloatAdOptions build() {
            return new FloatAdOptions(this);
        }
    }
}
