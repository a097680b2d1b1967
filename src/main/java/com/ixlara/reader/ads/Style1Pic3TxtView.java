/*
 * Builds a white, rounded, bordered card of book-promotion views in code and attaches it to a
 * container supplied by the caller. The constructor stores the activity, the container and the
 * listener, and creates a handler that holds a reference to this object. It then starts a
 * background thread running a load task for the given ad position. initView creates the whole view
 * tree with pixel margins and sets fixed default text on every text view. It does not read the
 * ADModel fields. The card stacks a header row, a featured image-and-text block and three
 * text-only rows.
 */
package com.ixlara.reader.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlara.reader.ads.model.ADModel;
import com.ixlara.reader.util.DeviceInfo;

/**
 * Keeps every created view in a field so that code outside initView can reach the views after they
 * are built. Only mViewGroup, the activity and the listener come from the caller.
 */
public class Style1Pic3TxtView {
	
	private Activity mActivity;
	/**
	 * Private, so only this class can reach these containers, unlike the package-visible layouts
	 * and text views declared below.
	 */
	private LinearLayout baseLinearLayout,headLinearLayout,headImgTxtLinearLayout,txtLinearLayout1,
						txtLinearLayout2,txtLinearLayout3;
	/**
	 * Package-visible, as are the text views, image view, models, handler and listener that
	 * follow, so same-package classes such as the load task and handler can read or set them
	 * directly.
	 */
	LinearLayout baseTxtLinearLayout1,baseTxtLinearLayout2,
						baseTxtLinearLayout3,headTxtLinearLayout;
	/**
	 * Each of these gets fixed default text in initView and keeps it until other code replaces it.
	 */
	TextView headTextView,bookName,headEndTextView,bookAuthor,bookBrief,txtName1,txtbrief1,
			txtAuthor1,txtState1,txtName2,txtState2,txtbrief2,txtAuthor2,
			txtName3,txtState3,txtbrief3,txtAuthor3;
	ImageView imageView;
	/**
	 * Four ad models reachable from the package; initView never reads them, so they have no effect
	 * on the built views.
	 */
	ADModel model1,model2,model3,model4;
	ViewGroup mViewGroup;
	ADListener mAdListener;
	/**
	 * Field initializers run before the constructor body, so this handler already exists when the
	 * load thread is started below.
	 */
	Handler mHandler = new Style1Pic3TxtHandler(this);
	/**
	 * Returns at once without building any views. ad_position is not stored here; it is only
	 * passed on to the load task, whose results come back after the constructor has returned.
	 */
	public Style1Pic3TxtView(Activity activity,ViewGroup mViewGroup,String ad_position,ADListener listener) {
		this.mAdListener = listener;
		this.mViewGroup = mViewGroup;
		this.mActivity = activity;
		// loads the ad data off the UI thread
		new Thread(new Style1Pic3TxtLoadTask(this, activity, ad_position)).start();
	}
	
	/**
	 * Creates the full card and adds it to mViewGroup as its last step, so the container receives
	 * a finished tree. Because it attaches views to a container, Android requires that it run on
	 * the thread that owns that container's view hierarchy. Each call creates a new card and
	 * replaces the view fields.
	 */
	final void initView(){
		baseLinearLayout = new LinearLayout(mActivity);
		baseLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// These are FrameLayout parameters, so the 20 px side margins and 10 px vertical margins
		// only take effect if mViewGroup honors FrameLayout.LayoutParams.
		FrameLayout.LayoutParams baseParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,Gravity.CENTER);
		baseParams.leftMargin = 20;
		baseParams.rightMargin = 20;
		baseParams.topMargin=10;
		baseParams.bottomMargin=10;
		baseLinearLayout.setLayoutParams(baseParams);
		// ARGB with alpha 0x1f (31 of 255), which is about 12% black. The same color is used for
		// the dividers below.
		int strokeColor = Color.parseColor("#1f000000");
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.WHITE);
		// The radius and the stroke width are raw pixels, not density-scaled, so the border looks
		// thinner on denser screens.
		gd.setCornerRadius(5);
		gd.setStroke(2, strokeColor);
		baseLinearLayout.setBackgroundDrawable(gd);
		
		headLinearLayout  = new LinearLayout(mActivity);
		headLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Fixed height of 100 px. The two header texts share this row.
		LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 100);
		headLinearLayout.setLayoutParams(headParams);
		
		headTextView = new TextView(mActivity);
		headTextView.setText("重磅热读");
		headTextView.setTextSize(17);
		headTextView.setTextColor(Color.parseColor("#de000000"));
		// Width 0 with weight 1, matched by the second header text, splits the row width equally
		// between the two texts.
		LinearLayout.LayoutParams headTxtParams = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,1);
		headTxtParams.gravity=Gravity.CENTER;
		headTxtParams.leftMargin=10;
		headTextView.setLayoutParams(headTxtParams);
		headLinearLayout.addView(headTextView);
		
		headEndTextView = new TextView(mActivity);
		headEndTextView.setText("查看更多");
		LinearLayout.LayoutParams headEndParams = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,1);
		headEndParams.gravity=Gravity.CENTER;
		headEndParams.rightMargin=10;
		headEndTextView.setLayoutParams(headEndParams);
		headEndTextView.setTextColor(Color.parseColor("#8a000000"));
		// Right gravity pushes the text to the right edge of its half of the row. The layout
		// gravity only centers the view vertically in the row.
		headEndTextView.setGravity(Gravity.RIGHT);
		headLinearLayout.addView(headEndTextView);
		
		
		headImgTxtLinearLayout =  new LinearLayout(mActivity);
		headImgTxtLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Height is the value from DeviceInfo.getScaledWidth plus 24 px. Weight 17 is the only
		// weight among the card's children, so any spare vertical space in the card goes to this
		// block.
		LinearLayout.LayoutParams headImgParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,(DeviceInfo.getScaledWidth(mActivity)+24),17);
		headImgTxtLinearLayout.setLayoutParams(headImgParams);
		
		imageView = new ImageView(mActivity);
		// Requests half the screen width plus 5 px, for example 365 px on a 720 px screen. The
		// image and the text column carry weights 3 and 4, so LinearLayout adds or removes the
		// leftover row width between them in a 3:4 ratio after measuring their requested widths.
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DeviceInfo.getScreenWidth(mActivity)/2+5,LayoutParams.FILL_PARENT,3);
		imageParams.leftMargin=20;
		imageParams.topMargin=12;
		imageParams.bottomMargin=12;
		// FIT_XY stretches the image to the view bounds without keeping its aspect ratio.
		imageView.setScaleType(ScaleType.FIT_XY);
		imageView.setLayoutParams(imageParams);
		headImgTxtLinearLayout.addView(imageView);
		
		headTxtLinearLayout = new LinearLayout(mActivity);
		headTxtLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// FILL_PARENT in both directions with weight 4. Its final width comes from the weight
		// share explained at the image view.
		LinearLayout.LayoutParams headTxtParams1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,4);
		headTxtLinearLayout.setLayoutParams(headTxtParams1);
		
		bookName = new TextView(mActivity);
		LinearLayout.LayoutParams bookNameParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bookNameParams.leftMargin=12;
		bookNameParams.topMargin=12;
		bookName.setLayoutParams(bookNameParams);
		bookName.setTextSize(15);
		// setLines fixes the height at exactly one line. No ellipsize is set, so longer text is
		// clipped rather than ended with an ellipsis. The same holds for every single-line text
		// view below.
		bookName.setLines(1);
		bookName.setText("BookName");
		bookName.setTextColor(Color.BLACK);
		headTxtLinearLayout.addView(bookName);
		
		bookAuthor = new TextView(mActivity);
		LinearLayout.LayoutParams bookAuthorParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bookAuthorParams.leftMargin=12;
		bookAuthor.setLayoutParams(bookAuthorParams);
		bookAuthor.setTextSize(13);
		bookAuthor.setLines(1);
		bookAuthor.setText("bookAuthor");
		bookAuthor.setTextColor(Color.parseColor("#8a000000"));
		headTxtLinearLayout.addView(bookAuthor);
		
		bookBrief = new TextView(mActivity);
		LinearLayout.LayoutParams bookBriefParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bookBriefParams.leftMargin=12;
		bookBriefParams.rightMargin=12;
		bookBriefParams.topMargin=18;
		bookBrief.setLayoutParams(bookBriefParams);
		bookBrief.setTextSize(13);
		// Reserves exactly four lines of height whether the text is shorter or longer.
		bookBrief.setLines(4);
		bookBrief.setText("bookBrief");
		bookBrief.setTextColor(Color.parseColor("#8a000000"));
		headTxtLinearLayout.addView(bookBrief);
		
		headImgTxtLinearLayout.addView(headTxtLinearLayout);
		
		// First of three rows built the same way: a vertical box holding a horizontal line of
		// title, author and status, then one brief line, then a 1 px divider. Only the default
		// texts differ between the rows.
		baseTxtLinearLayout1 = new LinearLayout(mActivity);
		baseTxtLinearLayout1.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams baseTxt1Params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		baseTxt1Params.leftMargin=12;
		baseTxt1Params.rightMargin=12;
		baseTxt1Params.topMargin=15;
		baseTxt1Params.bottomMargin=15;
		baseTxtLinearLayout1.setLayoutParams(baseTxt1Params);
		
		txtLinearLayout1 = new LinearLayout(mActivity);
		// Horizontal, so title, author and status sit side by side at their natural widths. A long
		// title can push the status past the right edge.
		txtLinearLayout1.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams txtLinear1Params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		txtLinearLayout1.setLayoutParams(txtLinear1Params);
		
		txtName1 = new TextView(mActivity);
		LinearLayout.LayoutParams txtName1Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtName1Params.leftMargin=12;
		txtName1Params.bottomMargin=12;
		txtName1.setLayoutParams(txtName1Params);
		txtName1.setTextSize(16);
		txtName1.setLines(1);
		txtName1.setText("女总裁的王牌高手");
		txtName1.setTextColor(Color.BLACK);
		txtLinearLayout1.addView(txtName1);
		
		txtAuthor1 = new TextView(mActivity);
		LinearLayout.LayoutParams txtAuthor1Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtAuthor1Params.leftMargin=12;
		txtAuthor1Params.bottomMargin=12;
		txtAuthor1.setLayoutParams(txtAuthor1Params);
		txtAuthor1.setTextSize(14);
		txtAuthor1.setLines(1);
		txtAuthor1.setText("莫言");
		txtAuthor1.setTextColor(Color.BLACK);
		txtLinearLayout1.addView(txtAuthor1);
		
		txtState1 = new TextView(mActivity);
		LinearLayout.LayoutParams txtState1Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtState1Params.bottomMargin=20;
		txtState1.setLayoutParams(txtState1Params);
		txtState1.setTextSize(14);
		txtState1.setLines(1);
		txtState1.setText("／连载");
		// Fully opaque because the alpha byte is ff, unlike the translucent black used for
		// secondary text such as the brief below.
		txtState1.setTextColor(Color.parseColor("#ff0196aa"));
		txtLinearLayout1.addView(txtState1);
		
		baseTxtLinearLayout1.addView(txtLinearLayout1);
		
		txtbrief1 = new TextView(mActivity);
		LinearLayout.LayoutParams txtbrief1Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtbrief1Params.bottomMargin=20;
		txtbrief1Params.leftMargin=12;
		txtbrief1.setLayoutParams(txtbrief1Params);
		txtbrief1.setTextSize(14);
		txtbrief1.setLines(1);
		txtbrief1.setText("txtbrief1   txtbrief1   txtbrief1");
		txtbrief1.setTextColor(Color.parseColor("#8a000000"));
		baseTxtLinearLayout1.addView(txtbrief1);
		
		// A plain View with a 1 px height and a translucent background acts as the divider between
		// rows.
		View line1=new View(mActivity);
		LinearLayout.LayoutParams lineParams1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		line1.setLayoutParams(lineParams1);
		line1.setBackgroundColor(Color.parseColor("#1f000000"));
		baseTxtLinearLayout1.addView(line1);
		
		baseTxtLinearLayout2 = new LinearLayout(mActivity);
		baseTxtLinearLayout2.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams baseTxt2Params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		baseTxt2Params.leftMargin=12;
		baseTxt2Params.rightMargin=12;
		baseTxt2Params.topMargin=15;
		baseTxt2Params.bottomMargin=15;
		baseTxtLinearLayout2.setLayoutParams(baseTxt2Params);
		
		txtLinearLayout2 = new LinearLayout(mActivity);
		txtLinearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams txtLinear2Params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		txtLinearLayout2.setLayoutParams(txtLinear2Params);
		
		txtName2 = new TextView(mActivity);
		LinearLayout.LayoutParams txtName2Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtName2Params.leftMargin=12;
		txtName2Params.bottomMargin=12;
		txtName2.setLayoutParams(txtName2Params);
		txtName2.setTextSize(16);
		txtName2.setLines(1);
		txtName2.setText("女总裁的王牌高手2");
		txtName2.setTextColor(Color.BLACK);
		txtLinearLayout2.addView(txtName2);
		
		txtAuthor2 = new TextView(mActivity);
		LinearLayout.LayoutParams txtAuthor2Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtAuthor2Params.leftMargin=12;
		txtAuthor2Params.bottomMargin=12;
		txtAuthor2.setLayoutParams(txtAuthor2Params);
		txtAuthor2.setTextSize(14);
		txtAuthor2.setLines(1);
		txtAuthor2.setText("莫言2");
		txtAuthor2.setTextColor(Color.BLACK);
		txtLinearLayout2.addView(txtAuthor2);
		
		txtState2 = new TextView(mActivity);
		LinearLayout.LayoutParams txtState2Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtState2Params.bottomMargin=20;
		txtState2.setLayoutParams(txtState2Params);
		txtState2.setTextSize(14);
		txtState2.setLines(1);
		txtState2.setText("／连载2");
		txtState2.setTextColor(Color.parseColor("#ff0196aa"));
		txtLinearLayout2.addView(txtState2);
		
		baseTxtLinearLayout2.addView(txtLinearLayout2);
		
		txtbrief2 = new TextView(mActivity);
		LinearLayout.LayoutParams txtbrief2Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtbrief2Params.bottomMargin=20;
		txtbrief2Params.leftMargin=12;
		txtbrief2.setLayoutParams(txtbrief2Params);
		txtbrief2.setTextSize(14);
		txtbrief2.setLines(1);
		txtbrief2.setText("txtbrief22222222");
		txtbrief2.setTextColor(Color.parseColor("#8a000000"));
		baseTxtLinearLayout2.addView(txtbrief2);
			
		View line2=new View(mActivity);
		LinearLayout.LayoutParams lineParams2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		line2.setLayoutParams(lineParams2);
		line2.setBackgroundColor(Color.parseColor("#1f000000"));
		baseTxtLinearLayout2.addView(line2);
		
		// Third row. It repeats the first two rows, except that no divider is added after its
		// brief line.
		baseTxtLinearLayout3 = new LinearLayout(mActivity);
		baseTxtLinearLayout3.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams baseTxt3Params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		baseTxt3Params.leftMargin=12;
		baseTxt3Params.rightMargin=12;
		baseTxt3Params.topMargin=15;
		baseTxt3Params.bottomMargin=15;
		baseTxtLinearLayout3.setLayoutParams(baseTxt3Params);
		
		txtLinearLayout3 = new LinearLayout(mActivity);
		txtLinearLayout3.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams txtLinear3Params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		txtLinearLayout3.setLayoutParams(txtLinear3Params);
		
		txtName3 = new TextView(mActivity);
		LinearLayout.LayoutParams txtName3Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtName3Params.leftMargin=12;
		txtName3Params.bottomMargin=12;
		txtName3.setLayoutParams(txtName3Params);
		txtName3.setTextSize(16);
		txtName3.setLines(1);
		txtName3.setText("女总裁的王牌高手3");
		txtName3.setTextColor(Color.BLACK);
		txtLinearLayout3.addView(txtName3);
		
		txtAuthor3 = new TextView(mActivity);
		LinearLayout.LayoutParams txtAuthor3Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtAuthor3Params.leftMargin=12;
		txtAuthor3Params.bottomMargin=12;
		txtAuthor3.setLayoutParams(txtAuthor3Params);
		txtAuthor3.setTextSize(14);
		txtAuthor3.setLines(1);
		txtAuthor3.setText("莫言3");
		txtAuthor3.setTextColor(Color.BLACK);
		txtLinearLayout3.addView(txtAuthor3);
		
		txtState3 = new TextView(mActivity);
		LinearLayout.LayoutParams txtState3Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtState3Params.bottomMargin=20;
		txtState3.setLayoutParams(txtState3Params);
		txtState3.setTextSize(14);
		txtState3.setLines(1);
		txtState3.setText("／连载3");
		txtState3.setTextColor(Color.parseColor("#ff0196aa"));
		txtLinearLayout3.addView(txtState3);
		
		baseTxtLinearLayout3.addView(txtLinearLayout3);
		
		txtbrief3 = new TextView(mActivity);
		LinearLayout.LayoutParams txtbrief3Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtbrief3Params.bottomMargin=20;
		txtbrief3Params.leftMargin=12;
		txtbrief3.setLayoutParams(txtbrief3Params);
		txtbrief3.setTextSize(14);
		txtbrief3.setLines(1);
		txtbrief3.setText("txtbrief333333");
		txtbrief3.setTextColor(Color.parseColor("#8a000000"));
		baseTxtLinearLayout3.addView(txtbrief3);
		
		// The order of these calls sets the vertical order: header, featured block, then rows one
		// to three.
		baseLinearLayout.addView(headLinearLayout);
		baseLinearLayout.addView(headImgTxtLinearLayout);
		baseLinearLayout.addView(baseTxtLinearLayout1);
		baseLinearLayout.addView(baseTxtLinearLayout2);
		baseLinearLayout.addView(baseTxtLinearLayout3);
		// Attaching after the whole tree is built means the container gains one complete child. If
		// initView runs twice, the container holds two cards.
		mViewGroup.addView(baseLinearLayout);
		
	}

}
