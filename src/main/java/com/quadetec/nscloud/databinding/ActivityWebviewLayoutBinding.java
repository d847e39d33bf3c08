// Written as the data binding generator would for res/layout/activity_webview_layout.xml
// (the build has no Android Gradle plugin to generate it).
package com.quadetec.nscloud.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.quadetec.android.base.view.TitlebarView;

/**
 * Exposes the layout's four views that have ids as public fields; the Impl fills them from the
 * array that mapBindings builds.
 */
public abstract class ActivityWebviewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final Button reloadButton;

  @NonNull
  public final TitlebarView titlebar;

  @NonNull
  public final WebView webView;

  /**
   * _localFieldCount is how many observable fields the binding tracks; the Impl passes 0, as the
   * layout binds no variables.
   */
  protected ActivityWebviewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout container, Button reloadButton, TitlebarView titlebar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    // The fields are final, so the views stay fixed for the binding's life.
    this.container = container;
    this.reloadButton = reloadButton;
    this.titlebar = titlebar;
    this.webView = webView;
  }
}
