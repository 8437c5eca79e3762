/*
 * Rotates a view about the Y axis, or the X axis, around a fixed pivot while moving it along the
 * camera's depth axis, giving a 3D flip. Each frame interpolates the angle and builds a matrix
 * with a Camera created in initialize. The matrix's perspective terms are then rescaled by screen
 * density, and the matrix is shifted so the rotation centres on pivotX and pivotY in the view's
 * own pixels.
 */
package app.quasavel.ui;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final float pivotX;
    private final float pivotY;
    private final float depth;
    private final boolean reverseDepth;
    private Camera mCamera;
    /**
     * Both constructors overwrite this with the display density, so the 1.0 default is never used
     * in a frame.
     */
    float density = 1.0f;
    private boolean rotateY = true;

    public FlipAnimation(Context context, float fromDegrees, float toDegrees, float pivotX, float pivotY,
                         float depth, boolean reverseDepth) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.reverseDepth = reverseDepth;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public FlipAnimation(Context context, float fromDegrees, float toDegrees, float pivotX, float pivotY,
                         float depth, boolean reverseDepth, boolean rotateY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.reverseDepth = reverseDepth;
        this.rotateY = rotateY;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is created here, so applyTransformation relies on initialize having run
        // first, which the Animation framework does before drawing.
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear in the interpolated time. For example, 0 to 180 degrees at time 0.25 gives 45.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        float centerX = pivotX;
        float centerY = pivotY;
        Camera camera = mCamera;
        Matrix matrix = t.getMatrix();
        // save and restore stop each frame's translate and rotate from adding onto the camera
        // state left by the previous frame.
        camera.save();
        // With reverseDepth, z grows from 0 to depth over the animation; otherwise it shrinks from
        // depth to 0. For a depth of 300, both give 150 at time 0.5.
        if (reverseDepth) {
            // reverse depth
            camera.translate(0, 0, depth * interpolatedTime);
        } else {
            camera.translate(0, 0, depth * (1.0f - interpolatedTime));
        }

        if (rotateY) {
            camera.rotateY(degrees);
        } else {
            camera.rotateX(degrees);
        }

        camera.getMatrix(matrix);
        camera.restore();
        float[] mValues = new float[9];
        matrix.getValues(mValues);
        // Entries 6 and 7 are the matrix's perspective terms. Dividing them by the density, for
        // example 3.0, scales the perspective distortion down in step with density-scaled pixel
        // sizes.
        mValues[6] = mValues[6] / this.density;
        mValues[7] = mValues[7] / this.density;
        matrix.setValues(mValues);
        // The pre-translate moves the pivot to the origin before the camera transform and the
        // post-translate moves it back, so the rotation turns about the pivot.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
