/*
 * Loads and resizes bitmaps in two stages. The decode methods first read only the image bounds and
 * pick a power-of-two sample size with calculateInSampleSize, so the decoded image is no smaller
 * than needed. They then decode the image and let createScaleBitmap stretch it to the exact
 * requested size. setImageBitmap applies the same scaling to an ImageView, using the view's
 * current size.
 */
package com.valrelia.android.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class BitmapUtils {

    /**
     * Example: a 4000x3000 image with a 500x500 request gives halves of 2000 and 1500. 2000/1>500
     * and 1500/1>500 raise the size to 2, and 1000 and 750 raise it to 4. Then 500>500 fails, so 4
     * is returned and the image decodes at 1000x750. Images already within the request return 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static void setImageBitmap(final ImageView imageView,
            Bitmap bitmap) {
        if(imageView == null || bitmap == null){
            return;
        }
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        imageView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        LogUtils.i("imageview", "width: "
                                + imageView.getWidth());
                        LogUtils.i("imageview",
                                "height: " + imageView.getHeight());
                    }
                });
        // Width and height are read now, not in the listener. Before layout they are 0, and
        // createScaleBitmap then returns the bitmap unscaled.
        imageView.setImageBitmap(BitmapUtils.createScaleBitmap(
                bitmap, imageView.getWidth(), imageView.getHeight()));
    }

    public static Bitmap createScaleBitmap(Bitmap bitmap, int dstWidth,
            int dstHeight) {
        if (bitmap == null) {
            return null;
        }
        if (dstHeight <= 0 || dstWidth <= 0) {
            return bitmap;
        }
        Bitmap result = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight,
                false);
        // The source is recycled only when a new bitmap was made, so callers must not use the
        // passed bitmap afterward. With a non-positive size, the original is returned untouched.
        if (bitmap != result) {
            bitmap.recycle();
        }
        return result;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res,
            int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        // The final scale ignores aspect ratio, so 1000x750 becomes exactly 500x500; a failed
        // decode yields null.
        return createScaleBitmap(
                BitmapFactory.decodeResource(res, resId, options), reqWidth,
                reqHeight);
    }

    public static Bitmap decodeSampledBitmapFromFile(String pathName,
            int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        return createScaleBitmap(BitmapFactory.decodeFile(pathName, options),
                reqWidth, reqHeight);
    }

}
