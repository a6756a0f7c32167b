package com.lantemex.sizing;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Stateless helper for choosing decode sample sizes and scale factors within the largest texture
 * size the device reports.
 */
public final class ImageSizeCalculator {

	private ImageSizeCalculator() {
		
	}
	
	private static final int defaultMaxSize = 2048;
	  
	// Largest texture size supported by OpenGL, never below defaultMaxSize
	private static ImageSize maxTextureSize;
	  
	static {
	    // The query runs once, when the class loads. If it leaves the array untouched, the value
	    // read back is 0.
	    int[] maxTextureSize = new int[1];
	    GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);

	    // A query result of 0 or 1024 still gives 2048 x 2048 here.
	    int max = Math.max( maxTextureSize[0], defaultMaxSize );
	    ImageSizeCalculator.maxTextureSize = new ImageSize(max, max);
	  }
	
	
	/**
	 * Takes the width and height of the target, using those of defaultSize where they are not positive.
	 */
	public static ImageSize resolveTargetSize(ImageAware sizeSpec, ImageSize defaultSize) {
		int width = sizeSpec.getWidth();
		if (width <= 0) {
			width = defaultSize.getWidth();
		}
		
		int height = sizeSpec.getHeight();
		if (height <= 0) {
			height = defaultSize.getHeight();
		}
		
		return new ImageSize(width, height);
	}

	/**
	 * Computes the sample size for decoding an image of imageSize for targetSize.
	 * FIT_INSIDE goes by the larger of the width and height ratios, CROP by the smaller one;
	 * with powerOfTwoScaling the sample size is a power of two.
	 * The result is at least 1 and is raised until the image fits the maximum texture size.
	 *
	 * @return sample size for this image.
	 */
	public static int computeSampleSize(ImageSize imageSize,
			ImageSize targetSize, ViewScaleType scaleType,
			boolean powerOfTwoScaling) {
		
		int width = imageSize.getWidth();
		int height = imageSize.getHeight();
		// On the non-power-of-two paths the target width and height must be positive, or the
		// integer division throws ArithmeticException.
		int targetWidth = targetSize.getWidth();
		int targetHeight = targetSize.getHeight();

		int sampleSize = 1;
		switch (scaleType) {
		case FIT_INSIDE:
			if (powerOfTwoScaling) {
				// Halving first makes each test ask whether one more doubling would still leave a
				// side above the target. For 4000x3000 into 1000x1000: 2000 > 1000 gives 2, then
				// 1000 and 750 stop it, so the image decodes at 2000x1500.
				int halfWidth = width / 2;
				int halfHeight = height / 2;
				while ((halfWidth / sampleSize) > targetWidth 
						|| (halfHeight / sampleSize) > targetHeight) { 
					sampleSize *= 2; 
				}
			}
			else {
				sampleSize = Math.max(width / targetWidth, height / targetHeight);
			}
			break;
		case CROP:
			if (powerOfTwoScaling) {
				// Unlike FIT_INSIDE, this stops once either side would reach the target. 4000x1000
				// into 1000x1000 stays at 1 here but becomes 2 under FIT_INSIDE.
				int halfWidth = width / 2;
				int halfHeight = height / 2;
				while ((halfWidth / sampleSize) > targetWidth
						&& (halfHeight / sampleSize) > targetHeight) { 
					sampleSize *= 2;
				}
			}
			else {
				sampleSize = Math.min(width / targetWidth, height / targetHeight);
			}
			break;
		}

		// Integer division gives 0 when the image is smaller than the target, e.g. 500 / 1000.
		if (sampleSize < 1) {
			sampleSize = 1;
		}
		// The texture limit is applied last, so it can raise the sample size beyond what the scale
		// type chose.
		sampleSize = adjustSampleSize(width, height, sampleSize, powerOfTwoScaling);

		return sampleSize;
	}

	// Raises the sample size until the image fits the maximum texture size
	private static int adjustSampleSize(int width, int height, int sampleSize,
			boolean powerOfTwoScaling) {
		// With a 2048 limit, a 5000x3000 image goes 1 -> 2 -> 4 (1250 fits) with powers of two, or
		// 1 -> 2 -> 3 (1666 fits) without.
		while (true) {
			if ((width / sampleSize) > maxTextureSize.getWidth() ||
					(height / sampleSize) > maxTextureSize.getHeight()) {
				
				if (powerOfTwoScaling) {
					sampleSize *= 2;
				}
				else {
					sampleSize++;
				}
				continue;
			}
			break;
		}
		return sampleSize;
	}
	
	/**
	 * Returns the smallest sample size at which the image fits the maximum texture size.
	 */
	public static int computeMaxSampleSize(ImageSize imageSize) {
		int width = imageSize.getWidth();
		int height = imageSize.getHeight();
		int maxWidth = maxTextureSize.getWidth();
		int maxHeight = maxTextureSize.getHeight();

		// The ceil rounds up, e.g. 5000 / 2048 = 2.44 becomes 3. A 0x0 image gives 0.
		int widthRatio = (int) Math.ceil(width / (float) maxWidth);
		int heightRatio = (int) Math.ceil(height / (float) maxHeight);

		return Math.max(widthRatio, heightRatio);
	}
	
	
	/** 
	 * Computes the factor by which an image of imageSize is scaled for targetSize, keeping its aspect ratio.
	 * Without powerOfTwoScaling it only scales down; with it, it scales whenever both dimensions differ.
	 * Otherwise 1.0F is returned.
	 *
	 * @return scaling factor
	 */
	public static float computeScale(ImageSize imageSize,
			ImageSize targetSize, ViewScaleType scaleType,
			boolean powerOfTwoScaling) {
		
		int width = imageSize.getWidth();
		int height = imageSize.getHeight();
		int targetWidth = targetSize.getWidth();
		int targetHeight = targetSize.getHeight();

		float widthRatio = (float) width / targetWidth;
		float heightRatio = (float) height / targetHeight;
		
		// The side with the governing ratio keeps its target, and the other side is recomputed
		// from the image's aspect ratio. For 4000x3000 into 1000x1000 with FIT_INSIDE,
		// targetHeight becomes 3000 / 4 = 750 and the scale is 1000 / 4000 = 0.25.
		if ((scaleType == ViewScaleType.FIT_INSIDE && widthRatio >= heightRatio) ||
				(scaleType == ViewScaleType.CROP && widthRatio < heightRatio)) {
			
			targetHeight = (int) (height / widthRatio);
		}
		else {
			targetWidth = (int) (width / heightRatio);
		}

		float scale = 1;
		// Without powerOfTwoScaling both sides must shrink. With it, any change on both sides
		// counts, including enlargement.
		if ((targetWidth < width && targetHeight < height && !powerOfTwoScaling)
				|| (targetWidth != width && targetHeight != height && powerOfTwoScaling)) {
			
			scale = (float) targetWidth / width;
		}

		return scale;
	} 
}
