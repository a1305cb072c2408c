/*
 * A Glide transformation that takes the largest centred square of the source and paints it as an
 * anti-aliased circle on a square ARGB_8888 bitmap, reusing one from Glide's pool when available.
 * The outWidth and outHeight arguments are not used: the result's side equals the source's shorter
 * side.
 */
package cn.com.priratra.xionghaizi.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public final class CropCircleTransformation implements Transformation<Bitmap> {
    private BitmapPool bitmapPool;

    public CropCircleTransformation(Context context) {
        // The public constructor looks up the pool through Glide from the context; the private one
        // takes it directly.
        this(Glide.get(context).getBitmapPool());
    }

    private CropCircleTransformation(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public final Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square. For example, a 300 by 200 source gives size 200, dx 50
        // and dy 0.
        int dx = (source.getWidth() - size) / 2;
        int dy = (source.getHeight() - size) / 2;
        Bitmap result = this.bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null)
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // shift the shader so the centred square of the source is drawn
        if ((dx != 0) || (dy != 0)) {
            Matrix matrix = new Matrix();
            // Translating by minus dx and minus dy puts source pixel (dx, dy) at the canvas
            // origin, so the circle covers the middle square.
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        canvas.drawCircle(size/2.0F, size/2.0F, size/2.0F, paint);
        // The result is wrapped together with the pool so that Glide can return the bitmap to the
        // pool when the resource is released.
        return BitmapResource.obtain(result, this.bitmapPool);
    }

    @Override
    public final String getId() {
        // Glide uses this id in cache keys. It is identical for every instance, so all circle
        // crops of the same source share cached results.
        return "CropCircleTransformation()";
    }
}
