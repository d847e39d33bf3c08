/*
 * Resource identifier constants; each value is its name's hex suffix in decimal, e.g. 7f100005 is
 * 2131755013.
 */
package app.res;

/**
 * 资源ID
 */
public final class CommonResIds {

	public final static int resId7f100005 = 2131755013;

	public final static int resId7f100199 = 2131755417;

	public final static int resId7f1001a5 = 2131755429;

	public final static int resId7f1001a6 = 2131755430;
}
