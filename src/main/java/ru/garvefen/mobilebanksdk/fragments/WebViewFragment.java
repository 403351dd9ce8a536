/*
 * Base for screens that show a page in a WebView with JavaScript enabled; subclasses call loadUrl
 * after onViewCreated has bound the views. While a page loads, either an inline progress view
 * replaces the WebView or a caller-supplied ProgressDialog stays up, and onPageFinished hides
 * both. An untrusted certificate without a host mismatch is first checked against the app's
 * ACLTrustManager. If that check passes, the load proceeds and the page reloads; otherwise a
 * yes/no dialog lets the user proceed or cancel.
 */
package ru.garvefen.mobilebanksdk.fragments;

import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;

import java.lang.reflect.Field;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.holders.TrustManagerHolder;
import ru.garvefen.mobilebanksdk.net.impl.ACLTrustManager;

public abstract class WebViewFragment extends CommonMBFragment {

	private WebView webView;
	private View progress;
	private ProgressDialog progressDialog;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_web_view, container, false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		bindView(v);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				showProgress(false);
			}

			@Override
			public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
				// Only an untrusted-issuer error with no hostname mismatch takes the trust manager
				// path; every other error goes straight to the dialog.
				if (error.getPrimaryError() == SslError.SSL_UNTRUSTED && !error.hasError(SslError.SSL_IDMISMATCH)) {
					// Check the untrusted certificate against the app's own trust manager before asking the user
					SslCertificate cert = error.getCertificate();
					try {
						// SslCertificate does not expose its X509Certificate publicly, so the
						// private field is read by reflection.
						Field reflectionField = cert.getClass().getDeclaredField("mX509Certificate");
						reflectionField.setAccessible(true);
						X509Certificate certificate = (X509Certificate) reflectionField.get(cert);

						TrustManager trustManager = TrustManagerHolder.get().getTrustManager();
						if (trustManager instanceof ACLTrustManager) {
							ACLTrustManager aclTrustManager = (ACLTrustManager) trustManager;
							// checkServerTrusted throws when the chain is rejected, and so does a
							// missing field or failed cast. Any such failure, or a trust manager
							// of another type, falls through to the user dialog.
							aclTrustManager.checkServerTrusted(new X509Certificate[]{certificate}, "generic");
							handler.proceed();
							showProgress(true);

							// Progress is shown before the reload so the next onPageFinished hides
							// it again.
							webView.reload();
							return;
						}
					} catch (Exception ignored) {

					}
				}

				DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.proceed();
						showProgress(true);

						webView.reload();
					}
				};

				DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining or dismissing the dialog cancels the load and restores the
						// WebView in place of the progress view.
						handler.cancel();
						showProgress(false);
					}
				};

				DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						handler.cancel();
						showProgress(false);
					}
				};

				DialogHelper.showYesNoDialog(getContext(), R.string.error, R.string.error_ssl_untrusted, positiveClickListener, negativeClickListener, cancelListener);
			}
		});
	}

	private void bindView(View v) {
		webView = v.findViewById(R.id.web_view);
		progress = v.findViewById(R.id.progress);
	}
	
	private void showProgress(boolean show) {
		// The WebView and the progress view always take opposite visibility; the dialog is
		// dismissed only when hiding.
		webView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
		progress.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		if (!show && progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	protected void loadUrl(String url, ProgressDialog progressDialog) {
		// Replaces any earlier dialog; with a null dialog the inline progress view is used
		// instead.
		this.progressDialog = progressDialog;
		
		if (progressDialog == null) {
			showProgress(true);
		}
		
		// Must run after onViewCreated, since webView is null until bindView has run.
		webView.loadUrl(url);
	}
	
	protected void loadUrl(String url) {
		loadUrl(url, null);
	}
}
