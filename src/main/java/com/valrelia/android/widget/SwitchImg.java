/*
 * Provides a two-state image toggle view. init decodes one bitmap per state from the img_show and
 * img_hide attributes. onMeasure sizes the view to the show bitmap plus padding, and onDraw paints
 * the bitmap for the current status. A finger lift or setStatus changes status, notifies the
 * listener and redraws.
 */
package com.valrelia.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.Utils;

public class SwitchImg extends View
{
   public static int SHOW = 1,HIDE = 0;
   private Paint mPaint;
   private int paddingLeft, paddingRight, paddingTop, paddingBottom;// 四个方向的留白
   private Bitmap mBitmapShow,mBitmapHide;
   private int mBitmapWidth, mBitmapHeight;
   /**
    * Holds SHOW or HIDE; it starts hidden, and onDraw treats any value other than SHOW as hidden.
    */
   public int status = HIDE;
   private OnStatusChangeListener onStatusChangeListener;
   
	public OnStatusChangeListener getOnStatusChangeListener() {
	  return onStatusChangeListener;
	}
	
	public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
	 this.onStatusChangeListener = onStatusChangeListener;
	}

   public SwitchImg(Context context)
   {
      this(context, null);
   }

   // 构造函数（初始化一些数据）
   public SwitchImg(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      init(context, attrs);
   }

   // 初始化一些参数
   private void init(Context context, AttributeSet attrs)
   {
	  this.setClickable(true);
    	  
      // 获得画笔
      mPaint = new Paint();
      
      Resources res = context.getResources();
      
      // Each attribute is read through its own TypedArray and recycled right after its resource ID
      // is used.
      TypedArray typedArray = Utils.getDynamicTA(context, attrs, CalravikSDKR.attr.img_show);
      
      mBitmapShow = BitmapFactory.decodeResource(res,Utils.getResourceId(typedArray,0,0));
      
      typedArray.recycle();
      
      typedArray = Utils.getDynamicTA(context, attrs, CalravikSDKR.attr.img_hide);
      
      mBitmapHide = BitmapFactory.decodeResource(res,Utils.getResourceId(typedArray,0,0));
      
      typedArray.recycle();
      
      // The size comes only from the show bitmap; the hide bitmap is drawn at the same origin
      // without scaling.
      mBitmapWidth = mBitmapShow.getWidth();
      mBitmapHeight = mBitmapShow.getHeight();
      
   }

   /**
    * The measure specs are ignored, so the view always takes bitmap size plus padding; for
    * example, a 48×48 bitmap with 8px padding on every side measures 64×64. The padding cached
    * here is what onDraw uses as the draw offset.
    */
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
      // 获得4个方向的留白
      paddingLeft = this.getPaddingLeft();
      paddingRight = this.getPaddingRight();
      paddingTop = this.getPaddingTop();
      paddingBottom = this.getPaddingBottom();

      setMeasuredDimension(mBitmapWidth + paddingLeft + paddingRight, mBitmapHeight + paddingTop + paddingBottom);

   }

   @Override
   protected void onDraw(Canvas canvas)
   {     
	  if(status == SHOW)
	      canvas.drawBitmap(mBitmapShow, paddingLeft, paddingTop, mPaint);
	  else
		  canvas.drawBitmap(mBitmapHide, paddingLeft, paddingTop, mPaint);	  
    
      
   }

   @Override
   public boolean onTouchEvent(MotionEvent event)
   {
      int action = event.getAction();
      switch (action)
      {
      // Toggles only on the finger lift, so one tap flips the state once.
      case MotionEvent.ACTION_UP:
    	  if(status == SHOW)
    		  status = HIDE;
    	  else
    		  status = SHOW;
    	  
    	  if(onStatusChangeListener != null)
    	       onStatusChangeListener.OnStatusChange(this, status);
    	  
          invalidate();
          
      } 
      
      // Calling super keeps the normal click handling that setClickable enables; returning true
      // keeps the later events of the gesture, including the lift, coming to this view.
      super.onTouchEvent(event);
      return true;
   }   

   /**
    * The listener is notified even when the new status equals the old one.
    */
   public void setStatus(int status){
	   this.status = status;
	   
	   if(onStatusChangeListener != null)
	        onStatusChangeListener.OnStatusChange(this, status);
	   
	   invalidate();
   }
   
   
   public interface  OnStatusChangeListener {
	   void OnStatusChange(View view,int status);
	   
	   
   }
   
}
