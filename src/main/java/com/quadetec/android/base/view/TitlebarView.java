/*
 * Title bar view that inflates its own layout, which holds left, title and right areas plus a
 * status-bar spacer. The constructor binds the child views, caps text widths from the screen size
 * and applies any XML attributes. It also wires the left and right tap areas to a
 * ViewClickListener that setOnViewClick supplies later. The public setters then change text,
 * sizes, icons, background and spacer height at runtime, and hide a text or image when given an
 * empty value.
 */
package com.quadetec.android.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import res.Ids;
import res.Layouts;
import res.Styleables;

import util.DensityUtils;
import util.ScreenUtils;

public class TitlebarView extends RelativeLayout {

	/**
	 * Kept so setRightUrl can hand it to Glide.
	 */
	private Context context;

	private TextView leftText;

	private TextView titleText;

	private TextView rightText;

	private ImageView leftImage;

	private ImageView rightImage;

	private RelativeLayout titleBarLayout;

	private LinearLayout leftLayout;

	private LinearLayout rightLayout;

	private View statusBarView;

	/**
	 * Both click handlers call this without a null check, so setOnViewClick must run before either
	 * side can be tapped.
	 */
	private ViewClickListener viewClickListener;

	public TitlebarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NonConstantResourceId")
	public TitlebarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// The children are inflated into this view first so that bindViews can find them by id.
		LayoutInflater.from(context).inflate(Layouts.titlebarLayout, this);
		bindViews();

		int screenWidth = ScreenUtils.getScreenWidth(context);
		// Subtracts 120 from the dp width. For example, a px2dp result of 360 gives a 240 dp cap,
		// and a narrow screen is clamped to 0 instead of a negative width.
		int maxTextWidthDp = DensityUtils.px2dp(screenWidth) - 120;
		if (maxTextWidthDp < 0) {
			maxTextWidthDp = 0;
		}

		int maxTextWidth = DensityUtils.dp2px(maxTextWidthDp);
		leftText.setMaxWidth(maxTextWidth);
		titleText.setMaxWidth(maxTextWidth);
		rightText.setMaxWidth(maxTextWidth);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.titlebarView, defStyle, 0);
		// Only attributes actually set in XML or a style are visited, so any attribute left unset
		// keeps the value from the inflated layout.
		int N = typedArray.getIndexCount();
		for (int i = 0; i < N; i++) {
			int currentIndex = typedArray.getIndex(i);
			if (currentIndex == Styleables.leftTextColor) {
				leftText.setTextColor(typedArray.getColor(currentIndex, Color.BLACK));
			} else if (currentIndex == Styleables.leftDrawable) {
				leftImage.setImageResource(typedArray.getResourceId(currentIndex, 0));
			} else if (currentIndex == Styleables.leftText) {
				leftText.setText(typedArray.getString(currentIndex));
			} else if (currentIndex == Styleables.titleTextColor) {
				titleText.setTextColor(typedArray.getColor(currentIndex, Color.BLACK));
			} else if (currentIndex == Styleables.titleText) {
				titleText.setText(typedArray.getString(currentIndex));
			} else if (currentIndex == Styleables.rightDrawable) {
				rightImage.setImageResource(typedArray.getResourceId(currentIndex, 0));
			} else if (currentIndex == Styleables.rightText) {
				rightText.setText(typedArray.getString(currentIndex));
			} else if (currentIndex == Styleables.rightTextColor) {
				rightText.setTextColor(typedArray.getColor(currentIndex, Color.BLACK));
			} else if (currentIndex == Styleables.rightTextTint) {
				rightText.setTextColor(typedArray.getColor(currentIndex, Color.BLACK));
			}
		}

		// Recycled only after the loop, because a TypedArray cannot be read once it goes back to
		// the pool.
		typedArray.recycle();
		// The whole left area, not just its icon, triggers onBackClick.
		leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewClickListener.onBackClick();
			}
		});
		rightLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewClickListener.onRightClick();
			}
		});
	}

	private void bindViews() {
		leftText = (TextView) findViewById(Ids.leftText);
		titleText = (TextView) findViewById(Ids.title);
		rightText = (TextView) findViewById(Ids.rightText);
		leftImage = (ImageView) findViewById(Ids.leftImage);
		rightImage = (ImageView) findViewById(Ids.rightImage);
		titleBarLayout = (RelativeLayout) findViewById(Ids.titleBar);
		leftLayout = (LinearLayout) findViewById(Ids.leftLayout);
		rightLayout = (LinearLayout) findViewById(Ids.rightLayout);
		statusBarView = findViewById(Ids.statusBar);
	}

	public void setLeftDrawable(int drawableId) {
		if (leftImage != null) {
			leftImage.setImageResource(drawableId);
		}
	}

	public void setLeftDrawableVisible(boolean isVisible) {
		if (leftImage != null) {
			int value = isVisible ? View.VISIBLE : View.GONE;
			leftImage.setVisibility(value);
		}
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike; either one clears the text and sets GONE, so the
	 * view takes no space.
	 */
	public void setLeftText(String leftTextStr) {
		if (!TextUtils.isEmpty(leftTextStr)) {
			leftText.setText(leftTextStr);
			leftText.setVisibility(View.VISIBLE);
		} else {
			leftText.setText("");
			leftText.setVisibility(View.GONE);
		}
	}

	/**
	 * The value is applied in sp, so it scales with the user's font-size setting.
	 */
	public void setLeftTextSize(int leftTextSizeValue) {
		if (leftText != null) {
			leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, leftTextSizeValue);
		}
	}

	public void setOnViewClick(ViewClickListener clickListener) {
		this.viewClickListener = clickListener;
	}

	public void setRightDrawable(int drawableId) {
		if (rightImage != null) {
			rightImage.setImageResource(drawableId);
		}
	}

	public void setRightDrawableVisible(boolean isVisible) {
		if (rightImage != null) {
			int value = isVisible ? View.VISIBLE : View.GONE;
			rightImage.setVisibility(value);
		}
	}

	public void setRightText(String rightTextStr) {
		if (!TextUtils.isEmpty(rightTextStr)) {
			rightText.setVisibility(View.VISIBLE);
			rightText.setText(rightTextStr);
		} else {
			rightText.setText("");
			rightText.setVisibility(View.GONE);
		}
	}

	public void setRightTextSize(int rightTextSizeValue) {
		if (rightText != null) {
			rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTextSizeValue);
		}
	}

	/**
	 * An empty URL hides the image. Otherwise the image is made visible at once and Glide loads
	 * into it asynchronously.
	 */
	public void setRightUrl(String rightImgUrl) {
		if (rightImage != null) {
			if (TextUtils.isEmpty(rightImgUrl)) {
				rightImage.setVisibility(View.GONE);
			} else {
				rightImage.setVisibility(View.VISIBLE);
				Glide.with(context).load(rightImgUrl).into(rightImage);
			}
		}
	}

	/**
	 * height is in pixels, as LayoutParams expects; setting the params again makes the view lay
	 * out with the new height.
	 */
	public void setStatusBar(int height) {
		if (statusBarView != null) {
			ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
			params.height = height;
			statusBarView.setLayoutParams(params);
		}
	}

	public void setTitle(String titleStr) {
		if (!TextUtils.isEmpty(titleStr)) {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(titleStr);
		} else {
			titleText.setText("");
			titleText.setVisibility(View.GONE);
		}
	}

	/**
	 * Takes a drawable or color resource id and applies it to the inner bar layout, not to this
	 * view.
	 */
	public void setTitleBarBg(int bgResourceId) {
		if (titleBarLayout != null) {
			titleBarLayout.setBackgroundResource(bgResourceId);
		}
	}

	public void setTitleSize(int titleSizeValue) {
		if (titleText != null) {
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSizeValue);
		}
	}

	/**
	 * Receives taps from the left area through onBackClick and from the right area through
	 * onRightClick.
	 */
	public interface ViewClickListener {
		public void onBackClick();

		public void onRightClick();
	}
}
