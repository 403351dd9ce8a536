/*
 * Runs a card-authentication step for a payment and returns its answer to the caller. A caller
 * launches it with a D3SReq. The view then authorizes using that request's ACS URL, MD, PaReq and
 * term URL. When the view reports completion, the MD and PaRes go back as extras with RESULT_OK.
 * If no request was passed, the activity finishes at once without setting a result, so the caller
 * gets Android's default RESULT_CANCELED.
 */
package ru.garvefen.mobilebanksdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.D3SReq;
import ru.garvefen.mobilebanksdk.ui.views.Secure3DView;
import ru.garvefen.mobilebanksdk.ui.views.Secure3dAuthorizationListener;

public class Secure3dActivity extends NavigationDrawerActivity {
  /**
   * Kept private: both launch helpers and createBundleForStart store the request under this key,
   * and onCreate reads it back.
   */
  private static final String EXTRA_D3REQ = "extra_d3sreq";
  /**
   * Public so the caller's onActivityResult can read the MD and PaRes from the returned intent.
   */
  public static final String EXTRA_MD = "md";
  public static final String EXTRA_PARES = "pares";
  private static final String TAG = "Secure3dActivity";
  private Secure3DView secure3DView;
  private D3SReq d3SReq;

  public static void startForResult(Activity activity, int requestCode, D3SReq d3SReq) {
    Intent intent = new Intent(activity, Secure3dActivity.class);
    intent.putExtra(EXTRA_D3REQ, d3SReq);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Fragment variant: Android delivers the result to the fragment's own onActivityResult, not only
   * to its host activity.
   */
  public static void startForResult(Fragment fragment, int requestCode,   D3SReq d3SReq) {
    Intent intent = new Intent(fragment.getActivity(), Secure3dActivity.class);
    intent.putExtra(EXTRA_D3REQ, d3SReq);
    fragment.startActivityForResult(intent, requestCode);
  }

  /**
   * Gives only the extras, for callers that build their own launch intent; the key matches what
   * onCreate reads.
   */
  public static Bundle createBundleForStart(D3SReq d3SReq) {
    Bundle bundle = new Bundle();
    bundle.putSerializable(EXTRA_D3REQ, d3SReq);
    return bundle;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_secure3d);
    d3SReq = (D3SReq) getIntent().getSerializableExtra(EXTRA_D3REQ);
    // With nothing to authorize, the activity closes before any listener is attached or any result
    // is set.
    if (d3SReq == null) {
      finish();
      return;
    }
    // Hides the toolbar navigation button, whose click NavigationDrawerActivity would otherwise
    // route to onBackPressed.
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    bindView();
    // The listener is attached before authorize starts, so a completion callback cannot arrive
    // with no one listening.
    secure3DView.setAuthorizationListener(new Secure3dAuthorizationListener() {
      @Override
      public void onAuthorizationCompleted(String md, String pares) {
        handleAuthorizationCompleted(md, pares);
      }

      @Override
      public void onAuthorizationStarted(Secure3DView view) {
        Log.d(TAG, "onAuthorizationStarted: ");
      }
    });
    Log.d(TAG,"onCreate: " + d3SReq.getAcsUrl());
    Log.d(TAG,"onCreate: " + d3SReq.getTermUrl());
    secure3DView.authorize(d3SReq.getAcsUrl(), d3SReq.getMd(),
                           d3SReq.getPaReq(), d3SReq.getTermUrl());
  }

  private void handleAuthorizationCompleted(String md, String pares) {
    Intent intent = new Intent();
    intent.putExtra(EXTRA_MD, md);
    intent.putExtra(EXTRA_PARES, pares);
    setResult(RESULT_OK, intent);
    finish();
  }

  private void bindView() {
    secure3DView = (Secure3DView) findViewById(R.id.secure3d);
  }
}
