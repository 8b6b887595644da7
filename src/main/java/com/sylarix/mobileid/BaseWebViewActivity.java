/*
 * Shows a web page or an HTML string in a WebView under the shared title bar, configured entirely
 * from Intent extras. onCreate sets the title and buttons, enables JavaScript and zoom, and loads
 * the url extra or, failing that, the data extra. Each URL passed to the client's override
 * callback is pushed onto urlHistory. The back key uses that stack to jump back to the previously
 * recorded URL rather than one history entry at a time. The inner ChromeClient turns JavaScript
 * alert, confirm and prompt calls into native dialogs, and an anonymous subclass of it drives the
 * progress bar.
 */
package com.sylarix.mobileid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.mobileid.util.DialogUtil;

import java.util.Stack;

public class BaseWebViewActivity extends BaseActivity {

	protected WebView webView;
	/**
	 * Only URLs seen by shouldOverrideUrlLoading are recorded; onKeyDown pops and peeks this stack
	 * to decide how far back to go.
	 */
	protected Stack<String> urlHistory = new Stack<String>();
	private String rightButtonText;
	private String flag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goes through the overridden setContentView, so the title bar exists before setTitle
		// below.
		setContentView(R.layout.d_layout_webview);
		final Intent intent = getIntent();
		boolean showLeftButton = intent.getBooleanExtra("showLeftButton", false);
		// A missing rightButton extra gives null, which leaves the right button hidden.
		setTitle(showLeftButton, intent.getStringExtra("title"), intent.getStringExtra("rightButton"));

		String url = intent.getStringExtra("url");
		String data = intent.getStringExtra("data");
		String encoding = intent.getStringExtra("encoding");
		flag = intent.getStringExtra("flag");
		rightButtonText = intent.getStringExtra("rightButton");

		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
		webView = (WebView) findViewById(R.id.webview);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		// Falls back to UTF-8 when no encoding extra is sent.
		webSettings.setDefaultTextEncodingName(encoding == null ? "UTF-8" : encoding);
		webView.setWebChromeClient(new ChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			// Returning false lets the WebView load the URL itself; the push only records it.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				urlHistory.push(url);
				return false;
			}
		});
		// url wins when both are given, and with neither nothing is loaded; data goes in with no
		// base URL and a null mime type, which the WebView treats as text/html.
		if (url != null && !"".equals(url)) {
			webView.loadUrl(url);
		} else if (data != null && !"".equals(data)) {
			webView.loadDataWithBaseURL(null, data, null, "utf-8", null);
		}
		// Replaces the client set above, keeping its dialog handling and adding progress: the bar
		// shows for any value below 100 and hides at 100.
		webView.setWebChromeClient(new ChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (View.GONE == progressBar.getVisibility())
						progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		} );
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here only when the WebView has history and something was recorded;
		// otherwise it goes to the activity's default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() && !urlHistory.isEmpty()) {
			try {
				WebBackForwardList webBackForwardList = webView.copyBackForwardList();
				// Drops the current page, then peeks at the one to return to. With a single entry,
				// the WebView simply goes back one step.
				urlHistory.pop();
				if (urlHistory.isEmpty()) {
					webView.goBack();
					return true;
				}
				// Example: urlHistory [a, b] and back-forward list [start, a, x, b]; b is popped
				// and a peeked, and the loop calls goBack at i=3 and i=2 before matching a at i=1.
				// The loop reads the snapshot taken before any goBack, so its indices stay fixed
				// while the WebView moves.
				String url = urlHistory.peek();
				int size = webBackForwardList.getSize();
				// 后退直到回到上一个记录的地址
				for (int i = size - 1; i >= 0; i--) {
					String tempUrl = webBackForwardList.getItemAtIndex(i).getUrl().toString();
					if (url.equals(tempUrl)) {
						break;
					}
					if (webView.canGoBack()) {
						webView.goBack();
					}
				}
			} catch (Exception e) {
				// Any failure is only logged, and the key still counts as handled.
				e.printStackTrace();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void handleTitleBarEvent(int button) {
		// The right button's behaviour depends on its label: "删除" asks for confirmation first,
		// "创建" does nothing here, and any other label, null included, closes the screen.
		if (button == BaseActivity.RIGHT_BUTTON) {
			if ("删除".equals(rightButtonText)) {
				// Of the two listeners, the first finishes the activity and the second does
				// nothing, leaving the screen open.
				DialogUtil.showConfirmDialog(this, "确认删除该条公告", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			} else if (!"创建".equals(rightButtonText)) {
				finish();
			}
		}
		if (button == BaseActivity.LEFT_BUTTON) {
			finish();
		}
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();

		// 设置字体大小为系统默认值
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * Most callbacks only pass through to WebChromeClient; onProgressChanged is empty, so progress
	 * is ignored unless a subclass overrides it, as onCreate does.
	 */
	class ChromeClient extends WebChromeClient {
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}

		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		public void onProgressChanged(WebView view, int progress) {
		}

		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

		public void onRequestFocus(WebView view) {
			super.onRequestFocus(view);
		}

		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
		}

		/**
		 * Returning true tells the WebView the alert was handled; result.confirm() runs right
		 * after show(), so the page continues without waiting for the dialog to close.
		 */
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());
			dialog.setTitle("对话框").setMessage(message).setPositiveButton("确定", null);
			// The listener consumes every key, back included, and setCancelable(false) blocks
			// cancelling, so only the positive button closes the dialog.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
					return true;
				}

			});

			dialog.setCancelable(false);
			dialog.create().show();
			result.confirm();
			return true;
		}

		public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result) {
			return super.onJsBeforeUnload(view, url, message, result);
		}

		/**
		 * The page gets its answer only from the dialog: the positive button confirms, and the
		 * neutral button or a cancellation cancels.
		 */
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());
			dialog.setTitle("对话框").setMessage(message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			// Consuming every key means the back key cannot cancel the dialog, so the cancel
			// listener above is not reached that way.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
					return true;
				}
			});

			dialog.create().show();
			return true;
		}

		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
				final JsPromptResult result) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());
			dialog.setTitle("对话框").setMessage(message);
			// Single-line field prefilled with the page's default value; its text at the moment of
			// the positive click is what prompt() returns.
			final EditText et = new EditText(view.getContext());
			et.setSingleLine();
			et.setText(defaultValue);
			dialog.setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm(et.getText().toString());
				}
			}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			// As with confirm, every key is consumed, so the back key cannot close the dialog.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
					return true;
				}
			});

			dialog.create().show();
			return true;
		}
	}

}
