/*
 * GridView that measures to the full height of all its rows instead of a bounded, scrolling
 * height.
 */
package com.evvenix.module.user.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Description: 覆写GridView的onMeasure方法
 */

public class MyGridView extends GridView {
     public MyGridView(Context context, AttributeSet attrs)
	  {
	    	super(context, attrs);
	  }
	
	 public MyGridView(Context context) 
	  {
       super(context);
	  }
	
	 public MyGridView(Context context,AttributeSet attrs,int defStyle)
	  {
       super(context, attrs, defStyle);
	  }
	

	  @Override
	   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	 {

	    // MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 is the largest size
	    // that fits; AT_MOST with it lets every row count toward the height.
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	            MeasureSpec.AT_MOST);

	   super.onMeasure(widthMeasureSpec, expandSpec);

	  }

}
