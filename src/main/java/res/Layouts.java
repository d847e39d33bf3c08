/*
 * Holds the title bar layout's id from the base package's R class.
 */
package res;

import com.quadetec.android.base.R;

/**
 * 布局ID
 */
public final class Layouts {

	public final static int titlebarLayout = R.layout.titlebar_layout;
}
