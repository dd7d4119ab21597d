/*
 * Builds the onboarding pages and routes user actions to helper listener classes that share its
 * package-private fields. initViews inflates navigation_page_v2 into this layout, looks up every
 * view, sets the starting visibilities and attaches the click and touch listeners. It then posts
 * ShowPageRunnable to page1Img1. Each static animate method gives a view one non-repeating
 * TranslateAnimation and hands the page, views and step number to a listener object, through which
 * the animations chain. The host supplies a Handler with setHandler and a flag with setAgreed.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;

/**
 * Three-page intro inflated from navigation_page_v2. Page 1 starts visible and pages 2 and 3 start
 * gone.
 */
public final class NavigationPageView extends LinearLayout {
	/**
	 * Set at the start of initViews, before inflation. Listeners read it, for example for the
	 * toast in AgreementClickListener.
	 */
	Context context;
	private View pageView;

	FrameLayout page1Layout;
	FrameLayout page2Layout;
	LinearLayout page3Layout;
	
	ImageView page1Image;
	ImageView page2Img;

	FrameLayout nextButton;
	ImageView page1Img1;
	ImageView page1Img2;
	ImageView page2Text;
	ImageView page2Img2;
	ImageView page2Img3;
	ImageView page2Img4;
	ImageView page2Img5;
	ImageView page2Img6;

	private TextView dealText;

	/**
	 * AgreementClickListener sends a message only while this box is checked.
	 */
	CheckBox agreeCheckBox;
	/**
	 * Stays null until setHandler is called; until then, taps on the jump image send nothing.
	 */
	Handler handler;
	boolean agreed = false;

	/**
	 * Holds nine ids. imageViews is sized from this array, so this field must be declared first,
	 * and adding an id grows both arrays.
	 */
	private int[] imageIds = { R.id.navigation_page_3_v2_img1,
			R.id.navigation_page_3_v2_img2, R.id.navigation_page_3_v2_img3,
			R.id.navigation_page_3_v2_img4, R.id.navigation_page_3_v2_img5,
			R.id.navigation_page_3_v2_img6, R.id.navigation_page_3_v2_img7,
			R.id.navigation_page_3_v2_img8, R.id.navigation_page_3_v2_img9 };
	ImageView[] imageViews = new ImageView[imageIds.length];
	ImageView jumpImage;

	public NavigationPageView(Context context) {
		super(context);

		initViews(context);
	}

	private void initViews(Context pageContext) {
		context = pageContext;
		// With a root given and attach set, inflate adds the layout to this view and returns this
		// view, so the lookups below search this page's children.
		pageView = LayoutInflater.from(context).inflate(
				R.layout.navigation_page_v2, this);
		agreeCheckBox = (CheckBox) pageView
				.findViewById(R.id.navigation_page_3_v2_checkbox);
		dealText = (TextView) pageView
				.findViewById(R.id.navigation_page_3_v2_deal);

		page1Layout = (FrameLayout) pageView
				.findViewById(R.id.navigation_page_1);
		page1Layout.setVisibility(View.VISIBLE);
		page2Layout = (FrameLayout) pageView
				.findViewById(R.id.navigation_page_2);
		page2Layout.setVisibility(View.GONE);
		page3Layout = (LinearLayout)pageView.findViewById(R.id.navigation_page_3);
		page3Layout.setVisibility(View.GONE);
		
		page1Image = (ImageView) pageView.findViewById(R.id.navigation_page_1_v2_img);
		page1Image.setVisibility(View.GONE);
		page2Img = (ImageView) pageView.findViewById(R.id.navigation_page_2_v2_img);
		page2Img.setVisibility(View.GONE);
		
		nextButton = (FrameLayout) pageView
				.findViewById(R.id.navigation_page_3_v2_next);
		
		
		
		page1Img1 = (ImageView)pageView.findViewById(R.id.navigation_page_1_v2_img1);
		page1Img2 = (ImageView)pageView.findViewById(R.id.navigation_page_1_v2_img2);

		page2Text = (ImageView)pageView.findViewById(R.id.navigation_page_2_v2_text);
		page2Img2 = (ImageView)pageView.findViewById(R.id.navigation_page_2_v2_img2);
		page2Img3 = (ImageView)pageView.findViewById(R.id.navigation_page_2_v2_img3);
		page2Img4 = (ImageView)pageView.findViewById(R.id.navigation_page_2_v2_img4);
		page2Img5 = (ImageView)pageView.findViewById(R.id.navigation_page_2_v2_img5);
		page2Img6 = (ImageView)pageView.findViewById(R.id.navigation_page_2_v2_img6);
		for (int i = 0; i < imageIds.length; i++) {
			imageViews[i] = (ImageView) pageView.findViewById(imageIds[i]);
		}

		jumpImage = (ImageView) pageView
				.findViewById(R.id.navigation_page_v2_jump);
		jumpImage.setVisibility(View.GONE);
		jumpImage.setOnClickListener(new AgreementClickListener(this));
		nextButton.setOnClickListener(new NextButtonClickListener(this));
		
		// Posting delays ShowPageRunnable until after layout, when the getTop, getRight and
		// getBottom values read by the animate methods are no longer 0.
		page1Img1.post(new ShowPageRunnable(this));
		
		
		page1Image.setOnTouchListener(new CardTouchListener(this));
		page2Img.setOnTouchListener(new SecondCardTouchListener(this));
		dealText.setOnClickListener(new UserAgreementClickListener(this));
	}

	// Hides both views and slides the first one up from its top offset into place.
	static void animateSlideUp(NavigationPageView page, View view, View other) {
		int top = view.getTop();
		// INVISIBLE rather than GONE keeps both views in the layout, so their positions stay valid
		// for the listener's next step.
		view.setVisibility(View.INVISIBLE);
		other.setVisibility(View.INVISIBLE);
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, top, 0.0F);
		animation.setDuration(1000L);
		animation.setRepeatCount(0);
		view.setAnimation(animation);
		animation.startNow();
		animation.setAnimationListener(new SlideInAnimListener(page, view, other, animation));
	}

	// Slides the view upward out of sight by its bottom coordinate.
	static void animateSlideOut(NavigationPageView page, View view, View next, int step) {
		int bottom = view.getBottom();
		// Example: a bottom of 600 moves the view from its place to 600 px above it over one
		// second. FadeOutAnimListener then receives next, the view and the step.
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -bottom);
		animation.setDuration(1000L);
		animation.setRepeatCount(0);
		view.setAnimation(animation);
		animation.startNow();
		animation.setAnimationListener(new FadeOutAnimListener(page, next, view, animation, step));
	}

	// Shows the view and moves it into place from a start offset chosen by the type (1 to 7).
	static void animateEnter(NavigationPageView page, View view, int type) {
		view.setVisibility(View.VISIBLE);
		TranslateAnimation animation = null;
		if (type == 1) {
			int top = view.getTop();
			animation = new TranslateAnimation(0.0F, 0.0F, top, 0.0F);
		} else if (type == 2) {
			int top = view.getTop();
			animation = new TranslateAnimation(0.0F, 0.0F, -top, 0.0F);
		} else if (type == 3) {
			int top = view.getTop();
			int right = view.getRight();
			// Example: a top of 100 and a right of 300 start the view 300 px to the right of its
			// place and 100 px below it.
			animation = new TranslateAnimation(right, 0.0F, top, 0.0F);
		} else if (type == 4) {
			int top = view.getTop();
			int right = view.getRight();
			animation = new TranslateAnimation(-right, 0.0F, top, 0.0F);
		} else if (type == 5) {
			int bottom = view.getBottom();
			animation = new TranslateAnimation(-bottom, 0.0F, bottom, 0.0F);
		} else if (type == 6) {
			int top = view.getTop();
			int right = view.getRight();
			// Shifting right left by one doubles it, so a right of 300 starts the view 600 px to
			// the right and top px above its place.
			animation = new TranslateAnimation(right << 1, 0.0F, -top, 0.0F);
		} else if (type == 7) {
			int top = view.getTop();
			animation = new TranslateAnimation(0.0F, 0.0F, top, 0.0F);
		}
		// Any type outside 1 to 7 leaves animation null, and this call then throws a
		// NullPointerException.
		animation.setDuration(1000L);
		animation.setRepeatCount(0);
		view.setAnimation(animation);
		animation.startNow();
		animation.setAnimationListener(new PageStepListener(page, view, type));
	}

	// Shows the view and slides it in horizontally from its right coordinate.
	static void animateSlideInFromRight(NavigationPageView page, View view, int step) {
		view.setVisibility(View.VISIBLE);
		int right = view.getRight();
		TranslateAnimation animation = new TranslateAnimation(right, 0.0F, 0.0F, 0.0F);
		// Runs five times faster than the other helpers; AnimEndHandler receives the step.
		animation.setDuration(200L);
		animation.setRepeatCount(0);
		view.setAnimation(animation);
		animation.startNow();
		animation.setAnimationListener(new AnimEndHandler(page, view, step));
	}
	
	public final void setHandler(Handler pageHandler) {
		handler = pageHandler;
	}
	
	public final void setAgreed(boolean value) {
		agreed = value;
	}
}
