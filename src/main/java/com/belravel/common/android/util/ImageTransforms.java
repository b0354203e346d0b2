/*
 * Supplies Picasso transformations that resize, crop or round a loaded bitmap. fullWidth and
 * topCrop read the view's size when Picasso calls transform and put that size in their keys.
 * Results made for one size are therefore not reused for another. Both return the source untouched
 * while the view has no size. Whenever a new bitmap is made, replace recycles the source.
 */
package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

/** Picasso transformations that fit loaded images to the views that show them. */
public class ImageTransforms {

    /** Scales the image, keeping its shape, to the view's width; unchanged while the view has none. */
    public static Transformation fullWidth(final ImageView view) {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                int width = view.getWidth();
                if (width <= 0 || width == source.getWidth()) {
                    return source;
                }
                // E.g. a 400x300 source for an 800-wide view gives 300 * 800 / 400 = 600; the
                // float keeps the fraction until rounding.
                int height = Math.max(1, Math.round((float) source.getHeight() * width / source.getWidth()));
                return replace(source, Bitmap.createScaledBitmap(source, width, height, true));
            }

            @Override
            public String key() {
                // The width is in the key because the output depends on it.
                return "fullWidth" + view.getWidth();
            }
        };
    }

    /** Cuts the image to the view's shape, keeping its top; unchanged where it is not taller. */
    public static Transformation topCrop(final ImageView view) {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                    return source;
                }
                // This is the height the view's shape has at the source's width. E.g. a 1000x2000
                // source in a 500x250 view gives 1000 * 250 / 500 = 500, so the top 500 rows are
                // kept.
                int height = Math.round((float) source.getWidth() * view.getHeight() / view.getWidth());
                // A source no taller than that shape has nothing to cut.
                if (height <= 0 || height >= source.getHeight()) {
                    return source;
                }
                return replace(source, Bitmap.createBitmap(source, 0, 0, source.getWidth(), height));
            }

            @Override
            public String key() {
                return "topCrop" + view.getWidth() + "x" + view.getHeight();
            }
        };
    }

    /** The largest circle of the image's centre, e.g. for head shots. */
    public static class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            // The offsets centre the square. E.g. 600x400 gives size 400 and offsets 100 and 0.
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
            Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            // When the square covers the whole image, createBitmap may return the source itself.
            // That bitmap is left for replace to recycle.
            if (square != source) {
                square.recycle();
            }
            return replace(source, circle);
        }

        @Override
        public String key() {
            return "circle";
        }
    }

    /**
     * Recycles the source only when a different bitmap is returned, so the result is never a
     * recycled bitmap.
     */
    private static Bitmap replace(Bitmap source, Bitmap result) {
        if (result != source) {
            source.recycle();
        }
        return result;
    }
}
