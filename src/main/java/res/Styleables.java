/*
 * titlebarView is the attribute array for obtainStyledAttributes, and each int is an index into
 * the TypedArray it returns, e.g. getColor(leftTextColor, fallback) reads the left text colour.
 * The indices hold only for a TypedArray obtained with this same array.
 */
package res;

import com.quadetec.android.base.R;

/**
 * 标题栏属性数组及其下标
 */
public final class Styleables {

	public final static int[] titlebarView = R.styleable.TitlebarView;

	public final static int leftTextColor = R.styleable.TitlebarView_leftTextColor;

	public final static int leftDrawable = R.styleable.TitlebarView_leftDrawable;

	public final static int leftText = R.styleable.TitlebarView_leftText;

	public final static int titleTextColor = R.styleable.TitlebarView_titleTextColor;

	public final static int titleText = R.styleable.TitlebarView_titleText;

	public final static int rightDrawable = R.styleable.TitlebarView_rightDrawable;

	public final static int rightText = R.styleable.TitlebarView_rightText;

	public final static int rightTextColor = R.styleable.TitlebarView_rightTextColor;

	public final static int rightTextTint = R.styleable.TitlebarView_rightTextTint;
}
