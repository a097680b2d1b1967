/*
 * Applies rotation, translation, scale and alpha to a view through a zero-duration Animation with
 * fill-after, so the stored values are re-applied each time the view draws. attachTo keeps one
 * instance per view in a weak map and reuses it only while it is still the view's current
 * animation. Each translation or rotation setter records the old on-screen bounds, changes the
 * value, then invalidates the union of the old and new bounds in the parent, so both the area the
 * view left and the area it entered are redrawn. buildMatrix composes rotation about the pivot,
 * then scale about the pivot, then translation.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {
   /**
    * Weak keys let views be collected, and the cached value reaches its view only through a
    * WeakReference, so the cache does not keep the key alive.
    */
   private static final WeakHashMap animationsByView = new WeakHashMap();
   private final Camera camera = new Camera();
   private final WeakReference viewRef;
   private final RectF bounds = new RectF();
   private final RectF tempBounds = new RectF();
   private final Matrix matrix = new Matrix();
   private float rotationX;
   private float rotationY;
   private float rotationZ;
   private float pivotX;
   private float pivotY;
   private float alpha = 1.0F;
   private float translationX;
   private float translationY;
   private float scaleX = 1.0F;
   private float scaleY = 1.0F;
   private boolean pivotSet;
   /**
    * Reads the API level from the string Build.VERSION.SDK; the flag is true below 11.
    */
   public static final boolean IS_PRE_HONEYCOMB = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;

   public static ViewTransformAnimation attachTo(View view) {
      ViewTransformAnimation anim = (ViewTransformAnimation)animationsByView.get(view);
      // A new instance is made when none is cached, when the view is null, or when the view has
      // since been given another animation. A null view gets an instance cached under a null key
      // that draws nothing.
      if (anim == null || view == null || anim != view.getAnimation()) {
         anim = new ViewTransformAnimation(view);
         animationsByView.put(view, anim);
      }

      return anim;
   }

   private ViewTransformAnimation(View view) {
      // Zero duration with fill-after keeps the transformation applied after the animation ends,
      // so the set values persist.
      this.setDuration(0L);
      this.setFillAfter(true);
      if (view != null) {
         view.setAnimation(this);
      }

      this.viewRef = new WeakReference(view);
   }

   public float getTranslationX() {
      return this.translationX;
   }

   public void setRotationZ(float rotationZ) {
      if (this.rotationZ != rotationZ) {
         // Bounds must be captured before the field changes, because captureBounds builds the
         // matrix from the current fields.
         this.captureBounds();
         this.rotationZ = rotationZ;
         this.invalidateBounds();
      }

   }

   public void setTranslationX(float translationX) {
      if (this.translationX != translationX) {
         this.captureBounds();
         this.translationX = translationX;
         this.invalidateBounds();
      }

   }

   public float getTranslationY() {
      return this.translationY;
   }

   public void setTranslationY(float translationY) {
      if (this.translationY != translationY) {
         this.captureBounds();
         this.translationY = translationY;
         this.invalidateBounds();
      }

   }

   private void captureBounds() {
      View view = (View)this.viewRef.get();
      if (view != null) {
         this.computeBounds(this.bounds, view);
      }

   }

   public void setAlpha(float alpha) {
      // Alpha does not move the view, so invalidating the view itself is enough and no bounds are
      // tracked.
      if (this.alpha != alpha) {
         this.alpha = alpha;
         View view = (View)this.viewRef.get();
         if (view != null) {
            view.invalidate();
         }
      }

   }

   /**
    * interpolatedTime is ignored: the stored alpha and matrix are written into the Transformation
    * on every frame.
    */
   protected void applyTransformation(float interpolatedTime, Transformation transformation) {
      View view = (View)this.viewRef.get();
      if (view != null) {
         transformation.setAlpha(this.alpha);
         this.buildMatrix(transformation.getMatrix(), view);
      }

   }

   private void invalidateBounds() {
      View view = (View)this.viewRef.get();
      if (view != null) {
         // A detached view has no parent to invalidate.
         if (view.getParent() == null) {
            return;
         }

         RectF bounds = this.tempBounds;
         this.computeBounds(bounds, view);
         // The union is rounded outward with floor and ceil so that partly covered pixels at the
         // edges are included in the dirty rect.
         bounds.union(this.bounds);
         ((View)view.getParent()).invalidate((int)Math.floor((double)bounds.left), (int)Math.floor((double)bounds.top), (int)Math.ceil((double)bounds.right), (int)Math.ceil((double)bounds.bottom));
      }

   }

   private void buildMatrix(Matrix matrix, View view) {
      float width = (float)view.getWidth();
      float height = (float)view.getHeight();
      // The pivot defaults to the view's centre unless pivotSet is true.
      float px = this.pivotSet ? this.pivotX : width / 2.0F;
      float py = this.pivotSet ? this.pivotY : height / 2.0F;
      float rx = this.rotationX;
      float ry = this.rotationY;
      float rz = this.rotationZ;
      if (rx != 0.0F || ry != 0.0F || rz != 0.0F) {
         Camera camera = this.camera;
         camera.save();
         camera.rotateX(rx);
         camera.rotateY(ry);
         camera.rotateZ(-rz);
         camera.getMatrix(matrix);
         camera.restore();
         // The camera rotates about the origin, so preTranslate moves the pivot to the origin and
         // postTranslate moves it back, making the view turn about the pivot.
         matrix.preTranslate(-px, -py);
         matrix.postTranslate(px, py);
      }

      float sx = this.scaleX;
      float sy = this.scaleY;
      if (sx != 1.0F || sy != 1.0F) {
         matrix.postScale(sx, sy);
         // postScale scales about the origin, and this shift keeps the pivot fixed. For example,
         // width 100, pivot 50 and scale 2 give a shift of -(0.5 × 100) = -50, so the point at 50
         // maps to 100 - 50 = 50.
         matrix.postTranslate(-(px / width) * (sx * width - width), -(py / height) * (sy * height - height));
      }

      // Translation is applied last, so it is in unscaled pixels.
      matrix.postTranslate(this.translationX, this.translationY);
   }

   /**
    * Maps the view's local rect through the current transform into the shared matrix field, then
    * offsets it by the view's left and top to get parent coordinates.
    */
   private void computeBounds(RectF bounds, View view) {
      bounds.set(0.0F, 0.0F, (float)view.getWidth(), (float)view.getHeight());
      Matrix matrix = this.matrix;
      matrix.reset();
      this.buildMatrix(matrix, view);
      matrix.mapRect(bounds);
      bounds.offset((float)view.getLeft(), (float)view.getTop());
      // Keeps left ≤ right and top ≤ bottom before the rect is used in union and invalidate.
      if (bounds.right < bounds.left) {
         float f = bounds.right;
         bounds.right = bounds.left;
         bounds.left = f;
      }

      if (bounds.bottom < bounds.top) {
         float f = bounds.top;
         bounds.top = bounds.bottom;
         bounds.bottom = f;
      }

   }
}
