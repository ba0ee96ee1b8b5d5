/*
 * Loads images into ImageViews through Glide, each with a placeholder, an error drawable and the
 * shared fade-in animator, and can reshape the decoded bitmap with the nested BitmapTransformation
 * subclasses for circle, rounded-corner, blur and rotation effects. The static display methods
 * build their request through initGlide, which binds it to the view's Context. The cache helpers
 * walk Glide's photo cache directory, add up the file lengths and format the byte count with a
 * unit. Blur transformations share one RenderScript context, kept in a static field and created
 * lazily under the class lock.
 */
package com.dalritro.blap.utils;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageView;

import com.dalritro.blap.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;

import java.io.File;
import java.math.BigDecimal;

/**
 * 自定义的图片显示类
 */
public class GlideUtilsB {
	//动画效果
	private static ViewPropertyAnimation.Animator animationObject = new ViewPropertyAnimation.Animator() {
		@Override
		public void animate(View view) {
			// Alpha is set to 0 first, but the animator starts at 0.5, so the view goes from
			// hidden to half-opaque on the first frame and then fades to fully opaque over 500 ms.
			view.setAlpha(0f);
			ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0.5f,1f);
			fadeAnim.setDuration(500);
			fadeAnim.start();
		}
	};

	/**
	 * Appends an image-processing query asking for width and height 256; DiskCacheStrategy.SOURCE
	 * caches the data as downloaded rather than the decoded, view-sized result.
	 */
	public static void displayImage(String url, ImageView imageView) {
		initGlide(imageView.getContext()).load(url + "?x-oss-process=image/resize,w_256,h_256")
				.placeholder(R.drawable.ic_default_pic)
				.error(R.drawable.ic_default_pic).animate(animationObject)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
	}

	/**
	 * Unlike the other display methods, no placeholder or error drawable is set, and the size
	 * argument does not affect the request.
	 */
	public static void displayCustomQualityImage(String url, ImageView imageView, int size) {
		String format = "";
		initGlide(imageView.getContext()).load(url + format)
				.animate(animationObject)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);

	}

	/**
	 * Concatenating with "" turns a null url into the string "null" before Glide sees it.
	 */
	public static void displayProductDetailImage(String url, ImageView imageView) {
		initGlide(imageView.getContext()).load(url+"")
				.placeholder(R.drawable.zwsb)
				.error(R.drawable.zwsb).animate(animationObject)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
	}

	/**
	 * Loads the URL exactly as given, with no resize query, and uses zwsb as both placeholder and
	 * error image.
	 */
	public static void displayWideImage(String url, ImageView imageView) {
		initGlide(imageView.getContext()).load(url)
				.placeholder(R.drawable.zwsb)
				.error(R.drawable.zwsb).animate(animationObject)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
	}
	
	
	/**
	 * asGif makes Glide decode the data as an animated GIF; a source that is not a GIF fails the
	 * load, so zwsb is shown.
	 */
	public static void displayGifImage(String url, ImageView imageView) {
		initGlide(imageView.getContext()).load(url)
				.asGif()
				.placeholder(R.drawable.zwsb).error(R.drawable.zwsb)
				.animate(animationObject)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(imageView);
	}

    //载入比较小的图加载做缩略图
	public static void myUrlAvatar(ImageView iv, int smallResId, String url) {
		// The thumbnail request loads the local drawable smallResId alongside the URL; Glide shows
		// it until the full image arrives. No disk cache strategy is set, so Glide's default
		// applies.
		initGlide(iv.getContext()).load(url)
				.thumbnail(initGlide(iv.getContext()).load(smallResId))
				.placeholder(R.drawable.zwsb).error(R.drawable.zwsb)
				.animate(animationObject).into(iv);

	}
	
	
	/**
	 * @param sizeMultiplier   范围 0-1
	 */
	public static void displayThumbnail(String url, ImageView imageView,float sizeMultiplier) {
		// Loads the same URL a second time at sizeMultiplier times the target size, e.g. 0.1 on a
		// 400x400 view gives a 40x40 preview first; Glide throws IllegalArgumentException for
		// values outside 0 to 1.
		initGlide(imageView.getContext()).load(url)
				//载入一个比原始加载小的的图片作为略缩图(sizeMultiplier).
				.thumbnail(sizeMultiplier)
				.placeholder(R.drawable.zwsb).error(R.drawable.zwsb)
				.animate(animationObject).into(imageView);
	}

	
	//------------------------  Cache ----------------
	 /**
     * 获取缓存，具体样式我们可以根据自己的要求来定
     */
    public static String getCacheSize(Context context) {

        // Any exception from resolving or walking the cache directory is printed and swallowed,
        // and an empty string is returned instead of a size.
        try {
            return getFormatSize(getFolderSize(new File(Glide.getPhotoCacheDir(context).getPath())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    // 取得文件夹大小
    public static long getFolderSize(File file) throws Exception {

        // Sums file lengths recursively. listFiles returns null for a path that is not a readable
        // directory; the exception that follows is caught here, so that level reports what it had
        // summed so far, and an outer loop still continues with its other entries.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String getFormatSize(double size) {
        // Each step divides by 1024 and returns at the first unit whose value is below 1. Example:
        // 1,572,864 bytes gives 1536 KB, then 1.5 MB, so "1.50MB"; 500 bytes returns the raw
        // double as "500.0Byte".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString makes HALF_UP round the printed decimal, so 1.005
            // becomes 1.01. The TB branch below passes the double directly and rounds its exact
            // binary value.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
    
    //显示成圆形图像
  	public static class GlideCircleTransform extends BitmapTransformation {
  		public GlideCircleTransform(Context mContext) {
  			super(mContext);
  		}

  		@Override
  		protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
  			// outWidth and outHeight are ignored; the result is always a square whose side is the
  			// source's shorter edge.
  			return circleCrop(pool, toTransform);
  		}

  		private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
  			if (source == null)
  				return null;

  			// Centres the square crop: a 300x200 source gives size 200, x = 50 and y = 0.
  			int size = Math.min(source.getWidth(), source.getHeight());
  			int x = (source.getWidth() - size) / 2;
  			int y = (source.getHeight() - size) / 2;

  			Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
  			// ARGB_4444 keeps an alpha channel so the corners outside the circle can stay
  			// transparent. The pool may have no bitmap of this size and config, hence the fallback
  			// to a new one.
  			Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_4444);
  			if (result == null) {
  				result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
  			}
  			Canvas canvas = new Canvas(result);
  			Paint paint = new Paint();
  			// With a CLAMP shader the squared pixels map one to one onto the canvas, so the circle
  			// of radius size/2 centred at (r, r) shows exactly the cropped square.
  			paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
  			paint.setAntiAlias(true);
  			float r = size / 2f;
  			canvas.drawCircle(r, r, r, paint);
  			return result;
  		}

  		@Override
  		public String getId() {
  			// Glide uses this id as the cache key for the transformation; the class name alone is
  			// enough because every circle crop is identical.
  			return getClass().getName();
  		}
  	}

  	//显示圆角图像
  	public static class GlideRoundTransform extends BitmapTransformation {

  		/**
  		 * Corner radius in pixels, set once by the constructor.
  		 */
  		private float radius = 0f;
		/**
		 * Reused by every transform call on this instance; roundCrop points them at the new bitmap
		 * and source with setBitmap and setShader each time.
		 */
		Paint paint = new Paint();
		Canvas canvas = new Canvas();
		public GlideRoundTransform(Context context) {
  			// Delegates with a default corner of 4 dp.
  			this(context, 4);
  		}
  		
  		public GlideRoundTransform(Context context, int dp) {
  			super(context);
  			// Converts dp to pixels with the system display density, e.g. density 3.0 and dp 4
  			// give a 12 px radius.
  			this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
  		}

  		@Override
  		protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
  			// The result keeps the source's width and height; outWidth and outHeight are ignored.
  			return roundCrop(pool, toTransform);
  		}

  		private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
  			if (source == null)
  				return null;

			// ARGB_8888 keeps alpha for the transparent corners; a new bitmap is created when the
			// pool has none of this size.
			Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
			if (result == null) {
  				result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
  			}

		canvas.setBitmap(result);
		paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
		canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
  		}

  		@Override
  		public String getId() {
  			// The rounded radius makes transforms with different radii cache under different keys,
  			// e.g. 12.0 px gives the class name followed by "12".
  			return getClass().getName() + Math.round(radius);
  		}
  		
  	}
    
  	 //显示模糊图像
  	private static RenderScript sharedBlurRs;

  	/**
  	 * synchronized ensures concurrent callers create only one context; the application context is
  	 * used because the static field outlives any Activity.
  	 */
  	private static synchronized RenderScript getSharedRenderScript(Context context) {
  		if (sharedBlurRs == null) {
  			sharedBlurRs = RenderScript.create(context.getApplicationContext());
  		}
  		return sharedBlurRs;
  	}

  	/**
  	 * An inner, non-static class, so it needs an enclosing GlideUtilsB instance; that is why the
  	 * Load*Blur methods that create it are instance methods.
  	 */
  	public class BlurTransformation extends BitmapTransformation {
 
    	    private RenderScript rs;
 
    	    public BlurTransformation(Context context) {
    	        super(context);
 
    	        // One RenderScript context is shared by all transformation instances.
    	        rs = getSharedRenderScript(context);
    	    }
 
    	    /**
    	     * TargetApi only suppresses the lint check; ScriptIntrinsicBlur exists from API 17, so
    	     * this transform needs such a device at run time.
    	     */
    	    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    		@Override
    	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    	        // Makes a new mutable ARGB_8888 copy, since the blur writes back into it and U8_4
    	        // expects four bytes per pixel; the copy does not come from the pool.
    	        Bitmap blurredBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);
 
    	        // Allocate memory for Renderscript to work with
    	        Allocation input = Allocation.createFromBitmap(rs, blurredBitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
    	        // Output has the same type, and so the same size and element, as the input.
    	        Allocation output = Allocation.createTyped(rs, input.getType());
 
    	        // Load up an instance of the specific script that we want to use.
    	        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
    	        // ScriptIntrinsicBlur accepts radii above 0 up to 25; the radius below is fixed,
    	        // which is what lets getId return a constant.
    	        script.setInput(input);
 
    	        // Set the blur radius
    	        script.setRadius(10);
 
    	        // Start the ScriptIntrinisicBlur
    	        script.forEach(output);
 
    	        // Copy the output to the blurred bitmap
    	        output.copyTo(blurredBitmap);
    	        // Frees the native objects of this call; the shared rs is left alive because other
    	        // instances use it.
    	        input.destroy();
    	        output.destroy();
    	        script.destroy();
 
    	        // The input is left to Glide, which returns it to the pool.
 
    	        return blurredBitmap;
    	    }
 
    	    @Override
    	    public String getId() {
    	        // A constant key is only valid while the radius is fixed; if the radius changes,
    	        // the id must change too, or Glide may serve bitmaps blurred with the old radius.
    	        return "blur";
    	    }
   	}
 
 
  	//显示旋转效果
  	public class RotateTransformation extends BitmapTransformation {
  		/**
  		 * Angle in degrees passed to Matrix.postRotate.
  		 */
  		private float rotateRotationAngle = 0f;
 
  		public RotateTransformation(Context context, float rotateRotationAngle) {
  			super(context);
 
  			this.rotateRotationAngle = rotateRotationAngle;
  		}
 
  		@Override
  		protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
  			Matrix matrix = new Matrix();
  			matrix.postRotate(rotateRotationAngle);
  			// The result is sized to the rotated bounds: a 200x100 source at 90 degrees gives
  			// 100x200, and 45 degrees gives a larger box; filtering is on to smooth the
  			// resampling.
  			return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
  		}
 
  		@Override
  		public String getId() {
  			// The angle in the id keeps each angle's results apart in the cache, e.g.
  			// "rotate90.0".
  			return "rotate" + rotateRotationAngle;
  		}
   	}

	private static RequestManager initGlide(Context context){
		// Glide.with ties the request to the lifecycle of the given context when it is an
		// Activity.
		return Glide.with(context);
	}

	/**
	 * get() blocks until the load ends, and Glide refuses to run it on the main thread, so call
	 * this from a background thread. Any failure, including interruption or a failed load, yields
	 * null.
	 */
	public static Bitmap getImageBitmap(Context context, String url, int width, int height) {
		Bitmap bitmap = null;
		try {
			bitmap = Glide.with(context)
					.load(url)
					.asBitmap()
					.into(width, height)
					.get();
		} catch (Exception e) {
			return null;
		}
		return bitmap;
	}

	// type 为 null 或 LOAD_BITMAP 时按普通图片载入，LOAD_GIF 时按动图载入
	public void LoadFragmentBitmap(Fragment fragment, String url,ImageView imageview,
								   int defaultResId, int errorResId, String type) {
		// A type string that is neither LOAD_BITMAP nor LOAD_GIF matches neither branch, so
		// nothing is loaded; the GIF branch sets no placeholder or error drawable.
		if(type!=null&&!type.equals(LOAD_BITMAP)) {
			if(type.equals(LOAD_GIF)){
				Glide.with(fragment).load(url).asGif().crossFade().into(imageview);
			}
		}
		else {
			Glide.with(fragment).load(url).placeholder(defaultResId).error(errorResId).crossFade().into(imageview);
		}
	}

	//载入圆形图像  activity
	public static void LoadContextCircleBitmap(Context context,String url,ImageView imageview){
		// A new transform is built for each call, but since all share the same getId, cached
		// results are reused.
		Glide.with(context).load(url).bitmapTransform(new GlideCircleTransform(context)).into(imageview);
	}

	//载入圆形图像  fragment
	public void LoadfragmentCircleBitmap(Fragment context,String url,ImageView imageview){
		Glide.with(context).load(url).bitmapTransform(new GlideCircleTransform(context.getActivity())).into(imageview);
	}

	//载入圆形图像  fragment
	public void LoadSupportv4FragmentCircleBitmap(android.support.v4.app.Fragment context, String url, ImageView imageview){
		Glide.with(context).load(url).bitmapTransform(new GlideCircleTransform(context.getActivity())).into(imageview);

	}

	//载入圆边图像   activity
	public static void LoadContextRoundBitmap(Context context, String url, ImageView imageview, int round){
		// A negative round selects the default 4 dp; zero or more is used as dp, so 0 gives square
		// corners.
		if(round<0)
			Glide.with(context).load(url).bitmapTransform(new GlideRoundTransform(context)).into(imageview);
		else {
			Glide.with(context).load(url).bitmapTransform(new GlideRoundTransform(context,round)).into(imageview);
		}

	}

	//载入圆边图像  fragment
	public void LoadfragmentRoundBitmap(Fragment context, String url, ImageView imageview, int round){
		if(round<0)
			Glide.with(context).load(url).bitmapTransform(new GlideRoundTransform(context.getActivity())).into(imageview);
		else {
			Glide.with(context).load(url).bitmapTransform(new GlideRoundTransform(context.getActivity(),round)).into(imageview);
		}

	}

	//载入圆边图像  fragment
	public void LoadSupportv4FragmentRoundBitmap(android.support.v4.app.Fragment context, String url, ImageView imageview, int round){
		if(round<0)
			Glide.with(context).load(url).bitmapTransform(new GlideRoundTransform(context.getActivity())).into(imageview);
		else {
			Glide.with(context).load(url).bitmapTransform(new GlideRoundTransform(context.getActivity(),round)).into(imageview);
		}

	}

	/**
	 * Instance method because BlurTransformation is an inner class; the same holds for the rotate
	 * loaders below.
	 */
	public void LoadContextBlurBitmap(Context context, String url, ImageView imageview){
		Glide.with(context).load(url).bitmapTransform(new BlurTransformation(context)).into(imageview);
	}

	public void LoadFragmentBlurBitmap(Fragment context, String url, ImageView imageview){
		Glide.with(context).load(url).bitmapTransform(new BlurTransformation(context.getActivity())).into(imageview);
	}

	public void LoadSupportv4FragmentBlurBitmap(android.support.v4.app.Fragment context, String url, ImageView imageview){
		Glide.with(context).load(url).bitmapTransform(new BlurTransformation(context.getActivity())).into(imageview);
	}

	/**
	 * The Float is unboxed in the RotateTransformation constructor, so a null angle throws
	 * NullPointerException.
	 */
	public void LoadContextRotateBitmap(Context context, String url, ImageView imageview,Float angle){
		Glide.with(context).load(url).bitmapTransform(new RotateTransformation(context, angle)).into(imageview);
	}

	public void LoadFragmentRotateBitmap(Fragment context, String url, ImageView imageview,Float angle){
		Glide.with(context).load(url).bitmapTransform(new RotateTransformation(context.getActivity(), angle)).into(imageview);
	}

	public void LoadSupportv4FragmentRotateBitmap(android.support.v4.app.Fragment context, String url, ImageView imageview, Float angle){
		Glide.with(context).load(url).bitmapTransform(new RotateTransformation(context.getActivity(), angle)).into(imageview);
	}


	/**
	 * Public and non-final, and compared by value in LoadFragmentBitmap, so reassigning either
	 * changes which type strings are recognised.
	 */
	public static String LOAD_GIF="GLIDEUTILS_GLIDE_LOAD_GIF";
	public static String LOAD_BITMAP="GLIDEUTILS_GLIDE_LOAD_BITMAP";
}
