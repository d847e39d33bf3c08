/*
 * Each constant equals the like-named view id in the base package's R class, so other code can
 * reach the title bar's views through one class.
 */
package res;

import com.quadetec.android.base.R;

/**
 * 标题栏视图ID
 */
public final class Ids {

	public final static int leftText = R.id.leftText;

	public final static int title = R.id.title;

	public final static int rightText = R.id.rightText;

	public final static int leftImage = R.id.leftImage;

	public final static int rightImage = R.id.rightImage;

	public final static int titleBar = R.id.titleBar;

	public final static int leftLayout = R.id.leftLayout;

	public final static int rightLayout = R.id.rightLayout;

	public final static int statusBar = R.id.statusBar;
}
